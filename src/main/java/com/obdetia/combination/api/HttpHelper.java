/*
 * Sends blocking HTTP POST requests and returns the response body as text. postJson posts
 * serialized params as a json= field and returns the body that readStream collects; on a non-200
 * status or an I/O error it returns a ResponseBean JSON that carries that status or -200 instead.
 * postFiles uploads one file's raw bytes and returns the body, or "" on failure.
 */
package com.obdetia.combination.api;

import android.text.TextUtils;

import com.obdetia.combination.response.ResponseBean;
import com.obdetia.combination.util.AppUtils;
import com.obdetia.combination.util.JsonUtil;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;

public final class HttpHelper {

	/**
	 * json请求
	 */
	public static String postJson(String url, RequestParams params) {
		String result = "";
		HttpURLConnection conn = null;
		InputStream is = null;
		try {
			String strParams = AppUtils.getResultText(params).trim();
			if (!TextUtils.isEmpty(strParams)) {
				// Turns arrays that were serialized as quoted strings back into arrays, e.g.
				// {"ids":"[1,2]"} becomes {"ids":[1,2]}.
				strParams = strParams.replace("\"[", "[");// 去掉双引号
				strParams = strParams.replace("]\"", "]");// 去掉双引号
				url += "?";
				strParams = "json=" + strParams;
			}
			URL finalURL = new URL(url);
			conn = (HttpURLConnection) finalURL.openConnection();
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setDoOutput(true);
			conn.setConnectTimeout(6000);// 连接超时
			conn.setReadTimeout(6000);// 数据超时
			conn.setUseCaches(false);
			conn.getOutputStream().write(strParams.getBytes("utf-8"));
			int responseCode = conn.getResponseCode();
			// Only 200 counts as success; any other status, e.g. 404, comes back as ResponseBean
			// JSON with resultCode 404 rather than the server's body.
			if (responseCode == 200) {
				is = conn.getInputStream();
				result = readStream(is);
			} else {
				ResponseBean bean = new ResponseBean();
				bean.setResultCode(responseCode);
				result = JsonUtil.toJson(bean);
			}
		} catch (IOException e) {
			e.printStackTrace();
			ResponseBean bean = new ResponseBean();
			// -200 marks an I/O failure such as a 6000 ms timeout; it cannot clash with a real
			// HTTP status, which is always positive.
			bean.setResultCode(-200);
			result = JsonUtil.toJson(bean);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return result;
	}

	/**
	 * 从输入流读取数据
	 */
	private static String readStream(InputStream in) throws IOException {
		StringBuilder sb = new StringBuilder();
		BufferedReader r = new BufferedReader(new InputStreamReader(in), 2048);
		// Lines are joined with no separator, so a body "a\nb" comes back as "ab"; the reader
		// decodes with the platform default charset.
		for (String line = r.readLine(); line != null; line = r.readLine()) {
			sb.append(line);
		}
		in.close();
		return sb.toString();
	}

	/**
	 * 以二进制流上传第一个文件的内容
	 */
	public static String postFiles(String url, Map<String, File> params) {
		String result = "";
		if (params != null && params.keySet().iterator().hasNext()) {
			// Only the first key the map's iterator yields is uploaded, so which file is sent
			// depends on the map's ordering.
			byte[] data = AppUtils.readFileBytes(params.get(params.keySet().iterator().next()));
			URL re = null;
			URLConnection rec = null;
			BufferedOutputStream out = null;
			BufferedReader read = null;
			try {
				re = new URL(url);
				rec = re.openConnection();
				rec.setRequestProperty("Content-Type", "binary/octet-stream");
				rec.setDoOutput(true);
				rec.setDoInput(true);

				out = new BufferedOutputStream(rec.getOutputStream());
				out.write(data, 0, data.length);
				out.flush();

				String sCurrentLine;
				read = new BufferedReader(new InputStreamReader(rec.getInputStream()));
				while ((sCurrentLine = read.readLine()) != null) {
					result += sCurrentLine;
				}
			} catch (Exception e) {
				System.out.println("发送 POST 请求出现异常！" + e);
				e.printStackTrace();
			} finally {
				try {
					if (out != null) {
						out.close();
					}
					if (read != null) {
						read.close();
					}
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		}
		return result;

	}

}
