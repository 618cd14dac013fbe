package com.obdetia.combination.util.b;

import com.obdetia.combination.response.MoearItem;
import com.obdetia.combination.util.AppUtils;
import com.obdetia.combination.util.FileUtils;
import com.obdetia.combination.util.b.a.TaskErrorException;
import com.obdetia.combination.util.download.support.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.ProxySelector;
import java.net.SocketTimeoutException;
import java.util.zip.ZipException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SystemDefaultRoutePlanner;

public final class DownloadTask extends NetworkTask {

	DefaultHttpClient httpClient;

	public DownloadTask(MoearItem item, String savePath, String url,
			TaskCallback callback) {
		this.savePath = savePath;
		this.item=item;
		this.url = url;
		this.callback = callback;
		if (httpClient == null) {
			httpClient = new DefaultHttpClient();
			httpClient.setRoutePlanner(new SystemDefaultRoutePlanner(ProxySelector.getDefault()));
		}
	}

	@Override
	public void run() {
		try {
			request = new HttpGet(url);

			String str = "要下载的地址：" + url;
			HttpResponse response = httpClient.execute(request);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				
				InputStream is = null;
				HttpEntity entity = response.getEntity();
				is = entity.getContent();

				if (null != is) {
					// 把文件存储到本地
					try {
						OutputStream baos = new FileOutputStream(new File(savePath));
						try {
							byte buf[] = new byte[1024 * 32];
							int len = 0;
							while ((len = is.read(buf)) > 0) {
								baos.write(buf, 0, len);
							}
						} finally {
							baos.close();
						}
					} finally {
						is.close();
					}
					
					url.split("\\/");
					String filename = "filename: " + item.getBookId() + ".zip";
					File zipFile =AppUtils.moveToDownloadDir(new  File(StorageUtils.dataDir+item.getBookId() + ".zip"));
					try {
						str = "是否存在："+zipFile.exists();
						AppUtils.unzip(zipFile, StorageUtils.dataDir);
					} catch (ZipException e) {
						e.printStackTrace();
						throw e;
					} catch (IOException e) {
						e.printStackTrace();
						throw e;
					}
					str = "加密之前的文件夹："+StorageUtils.dataDir + zipFile.getName().split("\\.")[0] + "/";
					FileUtils.deleteFilesRecursively(StorageUtils.dataDir + zipFile.getName().split("\\.")[0] + "/");
					FileUtils.deleteFile(zipFile.getPath());//删除下载下来的压缩包文件
					if (this.callback != null) {
						callback.onDownloaded(item);
						return;
					}
					

				} else {
					TaskErrorException error = new TaskErrorException(
							8, "read data error.");
				}
			} else {
				TaskErrorException error = new TaskErrorException(
						8, "read data error.");
			}
		} catch (IllegalArgumentException e) {
			TaskErrorException error = new TaskErrorException(
					8, "connect error.");
		} catch (ConnectTimeoutException e) {
			TaskErrorException error = new TaskErrorException(
					6, "connect time out.");
		} catch (SocketTimeoutException e) {
			TaskErrorException error = new TaskErrorException(
					6, "read time out.");
		} catch (UnsupportedEncodingException e) {
			TaskErrorException error = new TaskErrorException(
					6, "encode error.");
		} catch (HttpHostConnectException e1) {
			TaskErrorException error = new TaskErrorException(
					2, "connect error.");
		} catch (ClientProtocolException e) {
			TaskErrorException error = new TaskErrorException(
					7, "client protol error.");
			e.printStackTrace();
		} catch (IOException e) {
			TaskErrorException error = new TaskErrorException(
					8, "data read error.");
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}

		super.run();
	}
}
