/*
 * Starts one MediaDownloadTask per file name, and copies streams into files for those tasks.
 */
package com.obdetia.combination.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * 课文录音批量下载工具
 * 
 */
public final class MediaBatchDownloader {

	public static void copyStream(InputStream input, File outFile) throws IOException
	{
		OutputStream output = null;
		try
		{
			output = new FileOutputStream(outFile);

			byte[] buffer = new byte[8192];

			int bytesRead = 0;

			while ((bytesRead = input.read(buffer, 0, 8192)) != -1)
			{
				output.write(buffer, 0, bytesRead);

			}

			// The streams are closed here and again in finally; closing an already closed stream
			// has no effect, so the second close is harmless.
			output.close();
			input.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// A failed copy leaves no file and is passed on, so the caller falls back.
			outFile.delete();
			throw e;
		}
		finally
		{
			try { if (output != null) output.close(); } catch (Exception ignored) {}
			try { input.close(); } catch (Exception ignored) {}
		}
	}
	
	/**
	 * Each name gets its own task, so each file is reported separately as it finishes, and a
	 * failed name does not stop the rest.
	 */
	public void downloadAll(String bookName, String mediaType, List<String> fileList, MediaCallback listener, String baseUrl, boolean inEbook, boolean ebookUrl) {
		for (String s : fileList) {
			MediaDownloadTask task = new MediaDownloadTask(s, listener, ebookUrl, mediaType, bookName, inEbook, baseUrl);

			task.execute();
		}
	}
}
