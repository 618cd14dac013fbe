/*
 * Turns vocabulary XML into a VocabularyItem made of FlashCardItems. loadVocabulary starts a
 * VocabularyLoadTask, which copies the XML into app storage with copyStream and then calls
 * readVocabulary. readVocabulary reads the file as text and hands it to parseVocabulary. Read and
 * parse errors give null instead of an exception.
 */
package com.obdetia.combination.util;

import com.obdetia.combination.response.FlashCardItem;
import com.obdetia.combination.response.VocabularyItem;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * 词汇表XML解析工具
 *
 */
public final class VocabularyXmlUtil {
	
	/**
	 * Copies in 8192-byte chunks and closes both streams once the copy ends. A failed copy is
	 * printed, its file deleted, and the error thrown to the caller.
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
			// Output and input are closed in separate tries, so a failing output close does not
			// skip the input close.
			try
			{
				if (output != null)
				{
					output.close();
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			try
			{
				input.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * 解析XML文件
	 * @param xmlString
	 */
	private static VocabularyItem parseVocabulary(String xmlString) throws DocumentException {
		VocabularyItem vocabulary = new VocabularyItem();
		List<FlashCardItem> flashCards = new ArrayList<FlashCardItem>();

		SAXReader saxReader = new SAXReader();
		// 外部实体一律解析为空内容
		saxReader.setEntityResolver(new EntityResolver() {
			@Override
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
		// Because of the resolver above, the parse never opens files or network connections named
		// by a DOCTYPE or entity.
		Document doc = saxReader.read(new StringReader(xmlString));
		Element vocab = doc.getRootElement();
		// Only direct card children of the root are read, each becoming one FlashCardItem in
		// document order; with no cards the list is empty.
		List<Element> xmlFlashCards = vocab.elements("card");

		for (Iterator<Element> i = xmlFlashCards.iterator(); i.hasNext();) {
			Element xmlFlashCard = i.next();

			List<Element> xmlFlashCardNode = xmlFlashCard.elements();
			FlashCardItem item = new FlashCardItem();

			// Children are matched by name: unknown names are ignored, a missing one leaves that
			// field unset, and a repeated one overwrites the earlier value.
			for (Iterator<Element> j = xmlFlashCardNode.iterator(); j.hasNext();) {
				Element xmlFlashCardSub = j.next();

				String nodeName = xmlFlashCardSub.getName();

				if ("word".equals(nodeName)) {
					item.setWord(xmlFlashCardSub.getText());
				} else if ("sen".equals(nodeName)) {
					item.setSen(xmlFlashCardSub.getText());
				} else if ("wordaudio".equals(nodeName)) {
					item.setWordaudio(xmlFlashCardSub.getText());
				} else if ("image".equals(nodeName)) {
					item.setImage(xmlFlashCardSub.getText());
				} else if ("sex".equals(nodeName)) {
					// A non-numeric sex value throws NumberFormatException, which makes
					// readVocabulary return null for the whole file.
					item.setSex(Integer.parseInt(xmlFlashCardSub.getText()));
				} else if ("chinese".equals(nodeName)) {
					item.setChinese(xmlFlashCardSub.getText());
				}
			}

			flashCards.add(item);
		}

		vocabulary.setItems(flashCards);
		return vocabulary;
	}

	public static void loadVocabulary(String bookName, String fileName, VocabularyCallback listener) {
		// bookName becomes the task's folder name; the call returns at once and the result arrives
		// through the listener on the UI thread.
		new VocabularyLoadTask(fileName, listener,bookName).execute();
	}

	/**
	 * 读取XML文件
	 * @param filePath
	 * @return
	 */
	static VocabularyItem readVocabulary(File filePath) {
		// Returns null on any read or parse error. The platform default charset is used.
		VocabularyItem vocabulary = null;
		BufferedReader vocabularyReader = null;
		
		try {
			// Lines are rejoined with '\n', so any line ending becomes \n. An empty file gives an
			// empty string, which fails to parse and yields null.
			vocabularyReader = new BufferedReader(new InputStreamReader(new FileInputStream(filePath)));
			StringBuilder tmp = new StringBuilder();
			String line;
			
			while ((line = vocabularyReader.readLine()) != null) {
				tmp.append(line).append('\n');
			}
			
			vocabulary = parseVocabulary(tmp.toString());

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (vocabularyReader != null) {
				try {
					vocabularyReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return vocabulary;
	}
}
