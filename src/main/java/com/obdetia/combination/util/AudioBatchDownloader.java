package com.obdetia.combination.util;

import java.io.Closeable;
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
public final class AudioBatchDownloader {

	/**
	 * Same chunked copy as VocabularyXmlUtil.copyStream. A failure deletes the file and is thrown.
	 */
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
			closeQuietly(output);
			closeQuietly(input);
		}
	}

	private static void closeQuietly(Closeable c)
	{
		if (c == null)
			return;
		try
		{
			c.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Starts one task per name. Each success triggers its own callback, and a failed name produces
	 * none.
	 */
	public void downloadAll(List<String> fileList, AudioCallback listener,String baseUrl) {
		for (String s : fileList) {
			AudioDownloadTask task = new AudioDownloadTask(s, listener,baseUrl);

			task.execute();
		}
	}
}
