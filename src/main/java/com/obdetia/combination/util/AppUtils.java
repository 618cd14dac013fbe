/*
 * Static helpers used across the app: dip-to-pixel conversion, a code derived from the current or
 * queried time, count and timestamp formatting, a device UUID, stream and file reading, zip
 * extraction and grade-name mapping. Storage paths under external storage are fixed when the class
 * loads. parseTimestamp reads dates through a per-thread SimpleDateFormat, and generateTimeCode
 * uses it when AppConstants.currentQuery is set. Several helpers print or swallow failures and
 * return an empty string, zero or null instead, while unzip throws IOException.
 */
package com.obdetia.combination.util;

import android.content.Context;
import android.content.res.Resources;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;

import com.obdetia.combination.constants.AppConstants;
import com.obdetia.combination.api.RequestParams;
import com.obdetia.combination.util.download.support.CommandRunner;
import com.obdetia.combination.util.download.support.StorageUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class AppUtils {

	/**
	 * 将DIP 转换成 像素个数
	 * 
	 * @param pixels
	 * @return
	 */
	public static int dipToPx(final Resources resources,
			final int pixels) {
		// applyDimension scales by the display density and the cast truncates: at density 1.5, 3
		// dip is 4.5 and returns 4.
		return (int) TypedValue
				.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, pixels, resources.getDisplayMetrics());
	}

	/**
	 * 生成时间戳码
	 * 
	 * @return
	 */
	public static String generateTimeCode() {
		Calendar calendar = Calendar.getInstance(); // 当前时间
		// A non-empty AppConstants.currentQuery in yyyy-MM-dd HH:mm:ss form replaces the current
		// time; if it does not parse, parseTimestamp gives 0 and the code is built from the epoch
		// in local time.
		if (!TextUtils.isEmpty(AppConstants.currentQuery))
			calendar.setTime(new Date(parseTimestamp(AppConstants.currentQuery) * 1000L));
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);

		int yearProduct;
		// Odd hours multiply the year by the month, even hours by the day.
		if ((hour & 1) != 0) {//hour is odd number
			yearProduct = year * month;
		}else{
			yearProduct = year * day;
		}

		//day is odd number
		int dayProduct = (day & 1) != 0 ? month * day : yearProduct * hour;

		// The hour is scaled only after both products are built, so dayProduct uses the raw hour;
		// hours 0 to 4 are squared, and the last branch covers 19 to 23 because HOUR_OF_DAY never
		// reaches 24.
		if(hour<=4){
			hour = hour*hour;
		}else if(hour>4&& hour<=8){
			hour = hour*2;
		}else if(hour>8&& hour<=12){
			hour = hour*3;
		}else if(hour>12&& hour<=18){
			hour = hour*4;
		}else if(hour>18&& hour<=24){
			hour = hour * 5;
		}

		// Joins scaled hour, year product, day and day product: for year 2000, month 3, day 15,
		// hour 13, odd 13 gives 2000*3 = 6000, odd 15 gives 3*15 = 45, and 13 scales to 52, so the
		// result is 5260001545.
		String time = String.valueOf(hour)+String.valueOf(yearProduct);
		time = time+String.valueOf(day)+String.valueOf(dayProduct);
		Log.e("jdoe",time);
		return time;
	}

	/**
	 * 格式阅读数
	 * 
	 * @param count
	 * @return
	 */
	public static String formatCount(final int count) {
		String strCount = null;
		DecimalFormat decimalFormat = new DecimalFormat("#.00");
		// Counts from 10000 are shown in 万 and from 1000000 in 百万, with two decimals: 12345 gives
		// 1.23万 and 2500000 gives 2.50百万; lower values, negatives included, are printed as-is.
		if (count >= 10000 && count < 1000000) {
			strCount = String.valueOf(decimalFormat.format(count / 10000.0));
			strCount += "万";
		} else if (count >= 1000000) {
			strCount = String.valueOf(decimalFormat.format(count / 1000000.0));
			strCount += "百万";
		} else {
			strCount = String.valueOf(count);
		}

		return strCount;
	}

	/**
	 * 
	 * 格式化时间戳
	 * 
	 * @param timestamp
	 * @return
	 */
	public static String formatTimestamp(long timestamp) {
		Calendar calendar = Calendar.getInstance();
		// Takes seconds since the epoch and formats them in the default time zone.
		calendar.setTime(new Date(timestamp * 1000L));
		SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		return sdf.format(calendar.getTime());
	}

	/**
	 * 生成设备码
	 * 
	 * @param context
	 * @return
	 */
	public static String getDeviceUuid(Context context) {
		final TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		final String tmDevice, tmSerial, androidId;
		// Prefixing an empty string turns a null id into the text null, so hashCode never fails;
		// the UUID's high bits come from the Android ID hash, and its low bits combine the device
		// id hash shifted left 32 with the SIM serial hash.
		tmDevice = "" + tm.getDeviceId();
		tmSerial = "" + tm.getSimSerialNumber();
		androidId = ""
				+ android.provider.Settings.Secure.getString(
						context.getContentResolver(),
						android.provider.Settings.Secure.ANDROID_ID);
		UUID deviceUuid = new UUID(androidId.hashCode(),
				((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
		return deviceUuid.toString();
	}// getDeviceUuid

	/**
	 * 获取输出结果字符串
	 * 
	 * @param params
	 * @return
	 */
	public static String getResultText(final RequestParams params) {
		String resultStr = "";
		// Null or empty params give an empty string; otherwise their query string is returned.
		if (params != null && params.size() != 0) {
			resultStr = params.toQueryString();
			String str = "resultStr = " + resultStr;
		}
		return resultStr;
	}

	/**
	 * 读取指定inStream 并生成字符串
	 * @param inStream
	 * @return
	 */
	public static String readStreamToString(InputStream inStream) {
		try {
			StringBuilder strBuilder = new StringBuilder();
			// readLine drops line terminators, so lines are joined with nothing between them; on
			// success the stream is closed, and any failure is printed and yields an empty string.
			BufferedReader binReader = new BufferedReader(new InputStreamReader(
					inStream), 2048);
			String line = binReader.readLine();
			while (line != null) {
				strBuilder.append(line);
				line = binReader.readLine();
			}
			inStream.close();
			return strBuilder.toString();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Built once at class load; the directories under appDir end with a separator so a file name
	 * can be appended directly.
	 */
	public final static String rootDir = Environment
			.getExternalStorageDirectory()
			+ "/cambkids/type7";
	public final static String appDir = rootDir + "/cambkids";
	public final static String imageDir = appDir + "/image/"; // 封面，头像，首页图，activity专有图片
	public final static String ebookImageDir = appDir + "/image/ebook/"; // book image files
	public final static String xmlDir = appDir + "/xml/"; // 文章xml目录
	public final static String audioDir = appDir + "/audio/"; // 音频文件目录
	public final static String ebookAudioDir = appDir + "/audio/ebook/"; // book audio files
	public final static String videoDir = appDir + "/video/"; // 视频文件
	
	/**
	 * Returns seconds since the epoch for a yyyy-MM-dd HH:mm:ss string in the default time zone,
	 * or 0 when it does not parse.
	 */
	public static long parseTimestamp(String date){
		Date parse = null;
		try {
			parse = dateFormatHolder.get().parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return parse != null ? parse.getTime()/1000L : 0;
	}

	/**
	 * SimpleDateFormat is not thread-safe, so each thread gets its own instance from
	 * DateFormatHolder.
	 */
	private final static ThreadLocal<SimpleDateFormat> dateFormatHolder = new DateFormatHolder();
	
	/**
	 * unzip a file and output to the outputDir
	 * @param albumFile
	 * @param outputDir
	 * @throws IOException
	 */
	public static void unzip(File albumFile, String outputDir) throws IOException {
		File output = new File(outputDir);

		if(!output.exists()){
			output.mkdirs();
			CommandRunner.execute("chmod 755 " + outputDir);//对output 目录加权限
		}

		ZipFile zipFile = new ZipFile(albumFile);
		try {
		// Each entry's canonical path must equal basePath or lie under it: an entry named ../a.txt
		// resolves outside and stops extraction with an IOException, leaving entries already
		// written on disk.
		String basePath = output.getCanonicalPath();
		
		for (Enumeration<?> entries = zipFile.entries(); entries
				.hasMoreElements();) {
			ZipEntry entry = (ZipEntry) entries.nextElement();

			InputStream in = zipFile.getInputStream(entry);
			OutputStream os = null;
			try {
			String newFilePath = outputDir  + File.separator + entry.getName();
			// When every character fits in ISO-8859-1, reads the path's characters back as
			// ISO-8859-1 bytes and decodes them as GB2312; this applies to outputDir as well.
			if (newFilePath.equals(new String(newFilePath.getBytes("8859_1"), "8859_1"))) {
				newFilePath = new String(newFilePath.getBytes("8859_1"),"GB2312");
			}
			File out = new File(newFilePath);
			String outPath = out.getCanonicalPath();
			if (!outPath.equals(basePath)
					&& !outPath.startsWith(basePath + File.separator)) {
				in.close();
				zipFile.close();
				throw new IOException("Zip entry outside of target directory: " + entry.getName());
			}
			// createNewFile needs the parent directory to exist, so a file entry relies on its
			// directory having been made already, for example by an earlier directory entry.
			if (!out.exists()) {
				if (entry.isDirectory()) {
					out.mkdirs();
					continue;
				}
				out.createNewFile();
			}

			os = new FileOutputStream(out);
			byte[] buff = new byte[1024*1024];
			int len;
			while ((len = in.read(buff)) > 0) {
				os.write(buff, 0, len);
			}
			in.close();
			os.close();
			} finally {
				// Runs for every entry, including directories that continue early, so each entry
				// stream gets closed; closing again after the explicit closes above has no further
				// effect.
				try {
					in.close();
				} finally {
					if (os != null) {
						os.close();
					}
				}
			}
		}
		} finally {
			zipFile.close();
		}

	}
	
	public static boolean isBlankOrNull(String str) {
	    // The literal text null also counts as blank.
	    return str == null || "null".equals(str) || TextUtils.isEmpty(str);
	}
	
	public static File moveToDownloadDir(File temp) {
		// Keeps the name up to the first question mark, so a.mp4?v=2 moves to a.mp4 under
		// StorageUtils.dataDir; the returned File names the target whether or not renameTo
		// succeeded.
		String name = temp.getName().split("\\?")[0];
		File result = new File(StorageUtils.dataDir + name);
		temp.renameTo(result);
		return result;
	}
	
	/**
	 * get the content of the file as a byte array
	 * @param file
	 * @return
	 */
	public static byte[] readFileBytes(File file){
		try {
			// Returns null for a missing file, an empty file or a read error.
			return readAllBytes(new FileInputStream(file));
		} catch (FileNotFoundException e) {
			e.getMessage();
		}
		return null;
	}
	
	/**
	 * returns byte array, null if the stream is empty
	 * @param stream
	 * @return
	 */
	private static byte[] readAllBytes(InputStream stream){
		byte[] result = null;
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		BufferedInputStream inStream = new BufferedInputStream(stream);
		try {
			byte[] buffer = new byte[1024];
			int len;
			while((len = inStream.read(buffer)) != -1){
				outStream.write(buffer, 0, len);
			}
			result = outStream.toByteArray();
			// An empty stream yields null rather than an empty array; closing inStream below also
			// closes the caller's stream.
			result = result.length == 0 ? null : result;
		} catch (IOException e) {
			e.getMessage();
		} finally {
			try {
				outStream.close();
			} catch (IOException e) {
				e.getMessage();
			}
			try {
				inStream.close();
			} catch (IOException e) {
				e.getMessage();
			}
		}
		return result;
	}
	
	public static String emptyIfNull(String str) {
		return isBlankOrNull(str) ? "" : str;
	}
	
	public static String zeroIfNull(String str) {
		return isBlankOrNull(str) ? "0" : str;
	}

	public static boolean isDigits(String str) {
        // The pattern allows zero digits, so an empty string counts as digits; only ASCII 0 to 9
        // match.
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }
	
	public static String normalizeGrade(String gradeName) {
		// Checks grades one to six in order and returns the first one contained, so a name holding
		// several yields the lowest; no match gives an empty string.
		if(gradeName.contains("一年级")) return "一年级";
		else if(gradeName.contains("二年级")) return "二年级";
		else if(gradeName.contains("三年级")) return "三年级";
		else if(gradeName.contains("四年级")) return "四年级";
		else if(gradeName.contains("五年级")) return "五年级";
		else if(gradeName.contains("六年级")) return "六年级";
		return "";
	}
	
	public static String gradeNameFromNumber(String number) {
		// Maps 1 to 6 to grade names by exact match; any other value gives an empty string.
		if(number.equals("1")) return"一年级";
		else if(number.equals("2")) return"二年级";
		else if(number.equals("3")) return"三年级";
		else if(number.equals("4")) return"四年级";
		else if(number.equals("5")) return"五年级";
		else if(number.equals("6")) return"六年级";
		return "";
	}
	
	public static String gradeNumberFromName(String gradeName) {
		if(gradeName.equals("一年级")) return"1";
		else if(gradeName.equals("二年级")) return"2";
		else if(gradeName.equals("三年级")) return"3";
		else if(gradeName.equals("四年级")) return"4";
		else if(gradeName.equals("五年级")) return"5";
		else if(gradeName.equals("六年级")) return"6";
		return "";
	}
	
	
	public static String[] sampleApkUrls = new String[]{
		"http://img.yingyonghui.com/apk/16457/com.rovio.angrybirdsspace.ads.1332528395706.apk",
		"http://img.yingyonghui.com/apk/15951/com.galapagossoft.trialx2_winter.1328012793227.apk",
		"http://cdn1.down.apk.gfan.com/asdf/Pfiles/2012/3/26/181157_0502c0c3-f9d1-460b-ba1d-a3bad959b1fa.apk",
		"http://static.nduoa.com/apk/258/258681/com.gameloft.android.GAND.GloftAsp6.asphalt6.apk",
		"http://cdn1.down.apk.gfan.com/asdf/Pfiles/2011/12/5/100522_b73bb8d2-2c92-4399-89c7-07a9238392be.apk",
		"http://file.m.163.com/app/free/201106/16/com.gameloft.android.TBFV.GloftGTHP.ML.apk"
};
}
