package com.obdetia.combination.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileDownloader {

	/**
	 * Copies until end of stream and then closes both streams. A failure is printed, the file
	 * deleted, and the error thrown.
	 */
	public static void copyStreamToFile(InputStream fis, File file) throws IOException {
		OutputStream os = null;
		try {
			// Create an output stream from the file.
			os = new FileOutputStream(file);

			// Create a byte array to hold bytes read in.
			byte[] buffer = new byte[8192];

			// Get the number of bytes read.
			int bytesRead;

			// Keep reading bytes from the file input stream, writing them to
			// the byte array buffer until there are no more bytes to read.
			while ((bytesRead = fis.read(buffer, 0, buffer.length)) != -1) {

				os.write(buffer, 0, bytesRead);
			}

			// Close the input and output streams.
			os.close();
			fis.close();
		} catch (Exception e) {
			e.printStackTrace();
			file.delete();
			throw e;
		} finally {
			try { if (os != null) os.close(); } catch (Exception ignored) {}
			try { fis.close(); } catch (Exception ignored) {}
		}
	
	}

	/**
	 * Runs on an AsyncTask; the callback fires on the main thread only when a path results.
	 */
	public final void downloadAsync(String subPath, final String fileName,
			String type, final DownloadCallback callback) {
		new VideoDownloadTask(this, fileName, callback, type, subPath).execute();
	}
}
