/*
 * Turns ebook XML files into a ChapterList. loadBook starts a BookLoadTask, which copies the XML
 * into app storage with copyStream and then calls readBook. readBook reads the file into a string,
 * and parseBook maps each page element to one ReadRecord. Any read or parse error, including a
 * missing child element or a non-numeric number field, ends in a null result rather than an
 * exception.
 */
package com.obdetia.combination.util;

import com.obdetia.combination.model.Book;
import com.obdetia.combination.model.ChapterList;
import com.obdetia.combination.model.Section;
import com.obdetia.combination.model.ReadRecord;
import com.obdetia.combination.model.Bookmark;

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

public final class BookXmlParser {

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
			// Each stream is closed in its own try, so a failure closing the output still lets the
			// input be closed.
			try
			{
				if (output != null) output.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			try
			{
				if (input != null) input.close();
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
	private static ChapterList parseBook(String xmlString) throws DocumentException {
		ChapterList chapterList = new ChapterList();
		List<ReadRecord> readRecords = new ArrayList<ReadRecord>();

		SAXReader saxReader = new SAXReader();
		// 外部实体一律解析为空内容
		saxReader.setEntityResolver(new EntityResolver() {
			@Override
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
		// The parse never reaches the file system or network for external references, because the
		// resolver above answers each one with empty content.
		Document doc = saxReader.read(new StringReader(xmlString));
		Element articles = doc.getRootElement();
		// Only direct page children of the root are read; any other root children are skipped.
		List<Element> pages = articles.elements("page");

		for (Iterator<Element> i = pages.iterator(); i.hasNext();) {
			Element page = i.next();

			List<Element> pageNode = page.elements();
			// Each page gets a new record; if a child name repeats within one page, the later one
			// overwrites the earlier value.
			ReadRecord record = new ReadRecord();

			for (Iterator<Element> j = pageNode.iterator(); j.hasNext();) {
				Element pageSub = j.next();

				String nodeName = pageSub.getName();

				if ("title".equals(nodeName)) {
					// 目录
					Bookmark bookmark = new Bookmark();
					// element(...) gives null for a missing child, so getText throws a
					// NullPointerException, and parseInt throws on non-numeric text; either one
					// ends the whole parse in readBook's catch.
					bookmark.setLabel(ContentDecoder.decode(pageSub.element("string").getText()));
					bookmark.setAnchor(pageSub.element("fontsize").getText());
					bookmark.setEndPos(Integer.parseInt(pageSub.element("height").getText()));
					bookmark.setPageNumber(Integer.parseInt(pageSub.element("left").getText()));
					bookmark.setColorId(Integer.parseInt(pageSub.element("top").getText()));
					bookmark.setStartPos(Integer.parseInt(pageSub.element("width").getText()));

					record.setBookmark(bookmark);
				} else if ("content".equals(nodeName)) {
					// 课文 
					Book item = new Book();
					
					item.setTitle(ContentDecoder.decode(pageSub.element("string").getText()));
					
					String ss = "string  =  " + pageSub.element("string").getText();
					
					item.setAuthor(pageSub.element("fontsize").getText());
					item.setPageCount(Integer.parseInt(pageSub.element("height").getText()));
					item.setLastPage(Integer.parseInt(pageSub.element("left").getText()));
					item.setProgress(Integer.parseInt(pageSub.element("top").getText()));
					item.setYear(Integer.parseInt(pageSub.element("width").getText()));

					record.setBook(item);
				} else if ("image".equals(nodeName)) {
					// 图片
					Section item = new Section();
					
					item.setEndIndex(Integer.parseInt(pageSub.element("height").getText()));
					item.setStartIndex(Integer.parseInt(pageSub.element("left").getText()));
					item.setLength(Integer.parseInt(pageSub.element("top").getText()));
					item.setTitle(pageSub.element("url").getText());
					item.setSectionId(Integer.parseInt(pageSub.element("width").getText()));

					record.setSection(item);
				} else if ("sound".equals(nodeName)) {
					// 句子录音
					record.setChapterTitle(pageSub.getText());
				} else if ("duration".equals(nodeName)) {
					// 句子录音时长
					record.setWordOffset(Integer.parseInt(pageSub.getText()));
				} else if ("chinese".equals(nodeName)) {
					// 中文
					record.setNote(pageSub.getText().replace("<![CDATA[", "").replace("]]>", "").replace("<br/>", "@"));
				}
			}

			// Every page adds a record, even a page with none of the known children.
			readRecords.add(record);
		}

		chapterList.setChapters(readRecords);
		return chapterList;
	}

	public static void loadBook(String fileName, BookCallback listener) {
		// Returns at once; the result arrives later through the listener on the UI thread.
		new BookLoadTask(fileName, listener).execute();
	}

	/**
	 * 读取XML文件
	 * @param filePath
	 * @return
	 */
	static ChapterList readBook(File filePath) {
		// Returns null on any read or parse error. The platform default charset is used.
		ChapterList chapterList = null;
		BufferedReader bookReader = null;
		
		try {
			// Lines are rejoined with '\n', so \r\n endings become \n and the text always ends
			// with a newline. An empty file gives an empty string, which fails to parse and so
			// returns null.
			bookReader = new BufferedReader(new InputStreamReader(new FileInputStream(filePath)));
			StringBuilder tmp = new StringBuilder();
			String line;
			
			while ((line = bookReader.readLine()) != null) {
				tmp.append(line).append('\n');
			}
			
			chapterList = parseBook(tmp.toString());

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (bookReader != null) {
				try {
					bookReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return chapterList;
	}
}
