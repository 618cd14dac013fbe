package com.obdetia.combination.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;

/**文件操作
 */
public final class FileUtils {
	/**
	 * 获取应用缓存目录下的路径，不存在则创建
	 * 
	 * @param appName
	 * @return
	 */
	public static String getCacheDirPath(Context context, String appName) {

		StringBuilder sBuilder = new StringBuilder(context.getCacheDir()
				.getAbsolutePath());
		sBuilder.append("/").append(appName).append("/");
		String dir = sBuilder.toString();
		File file = new File(dir);
		if (!file.exists()) {
			file.mkdirs();
		}
		return dir;
	}

	/**
	 * 把流写入文件
	 * 
	 * @param stream
	 *            流资源
	 * @param f
	 *            目标文件
	 */
	public static void copyStream(InputStream stream, File f) {
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(f);
			byte[] buffer = new byte[8192];
			int count = 0;
			while ((count = stream.read(buffer, 0, buffer.length)) != -1) {
				fos.write(buffer, 0, count);
			}
			fos.close();
			stream.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try { if (fos != null) fos.close(); } catch (Exception ignored) {}
			try { stream.close(); } catch (Exception ignored) {}
		}
	}

	/**
	 * 写入内容到文件
	 * 
	 * @param filePath
	 *            路径
	 * @param str
	 *            写入的内容
	 * @throws IOException
	 */
	public static void writeText(String filePath, String str)
			throws IOException {
		File myFilePath = new File(filePath);
		if (!myFilePath.exists()) {
			myFilePath.createNewFile();
		}
		if (!(str.equals(""))) {
			FileWriter fw = new FileWriter(myFilePath);
			fw.write(str);
			fw.close();
		}
	}

	/**
	 * 删除文件
	 * 
	 * @param filePath
	 *            文件路径
	 * @return
	 */
	public static boolean deleteFile(String filePath) {
		File file = new File(filePath);
		return file.delete();
	}

	/**
	 * 复制文件
	 * 
	 * @param oldPath
	 * @param newPath
	 * @throws IOException
	 */
	public static void copyFile(String oldPath, String newPath)
			throws IOException {
		File oldFile = new File(oldPath);
		if (oldFile.exists()) {
			InputStream inStream = new FileInputStream(oldPath);
			FileOutputStream fs = new FileOutputStream(newPath);
			inStream.available();
			byte[] buffer = new byte[1444];
			int i;
			while ((i = inStream.read(buffer)) != -1) {
				fs.write(buffer, 0, i);
			}
			inStream.close();
			fs.close();
		}
	}

	/**
	 * 删除指定目录的所有文件及文件夹
	 * 
	 * @param dirPath
	 * @return
	 */
	public static boolean deleteDirectory(String dirPath) {
		// * 确保目录中的所有文件都被删除
		clearDirectory(dirPath);
		return new File(dirPath).delete();
	}


	/**
	 * 清空指定目录所有文件及文件夹
	 * 
	 * @param dirPath
	 */
	public static void clearDirectory(String dirPath) {
		File file1 = new File(dirPath);
		if (file1.exists() && file1.isDirectory()) {
			String[] diritem = file1.list();
			File temp1 = null;
			for (int i = 0; i < diritem.length; i++) {
				if (dirPath.endsWith(File.separator)) {

					temp1 = new File(dirPath + diritem[i]);
				} else {

					temp1 = new File(dirPath + File.separator + diritem[i]);
				}
				// 删除文件
				if (temp1.isFile()) {
					String filePath = "删除：" + temp1.getName();
					temp1.delete();
				}
				// 删除文件夹
				if (temp1.isDirectory()) {
					// 先删除文件夹里面的文件
					clearDirectory(dirPath + File.separator + diritem[i]);
					// 再删除空文件夹
					deleteDirectory(dirPath + File.separator + diritem[i]);
				}
			}
		}
	}

	/**
	 * 递归处理目录中除 xml、txt、mp3 以外的文件
	 * 
	 * @param filePath
	 */
	public static void deleteFilesRecursively(String filePath) {
		File[] files;
		try {
			files = new File(filePath).listFiles();
			if (files.length > 0) {
				for (int i = 0; i < files.length; i++) {
					if (!files[i].isDirectory()) {
						String fileName = files[i].getName();
						if (!fileName.contains("xml")
								&& !fileName.contains("txt")
								&& !fileName.contains("mp3")) {
							String file = files[i].getPath();
							
							FileHeaderXor.xorFileHeader(file);

						}
					} else {
						deleteFilesRecursively(files[i].getPath());
					}
				}
			}
		} catch (Exception e) {

		}

	}

}
