/*
 * Turns page XML into a ChapterList and supplies the copy, read and start helpers that
 * PageLoadTask uses. Each page element under the root becomes one ReadRecord; its title, content
 * and image children fill a Bookmark, a Book and a Section from named child elements, while sound,
 * duration and chinese set record fields directly. readPageFile returns null on any read or parse
 * error, and copyStream deletes the target and rethrows so the task can fall back.
 */
package com.obdetia.combination.util;

import com.obdetia.combination.model.Book;
import com.obdetia.combination.model.Bookmark;
import com.obdetia.combination.model.ChapterList;
import com.obdetia.combination.model.ReadRecord;
import com.obdetia.combination.model.Section;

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
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public final class PageLoader {

    /**
     * 解析pages节点下的各page
     */
    @SuppressWarnings("unchecked")
    private static ChapterList parsePages(final String xmlStr)
            throws DocumentException, SAXException {
        // Records are added in the order the page elements appear; a root with no page children
        // gives an empty list rather than null.
        final ChapterList total = new ChapterList();
        final StringReader xmlReader = new StringReader(xmlStr);
        final SAXReader xmlParser = new SAXReader();
        // :) 禁止解析外部实体
        xmlParser.setFeature("http://xml.org/sax/features/external-general-entities", false);
        xmlParser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        final Document doc = xmlParser.read(xmlReader);
        // :) 生成根节点pages的实例
        final Element root = doc.getRootElement();
        final List<ReadRecord> chapters = new ArrayList<ReadRecord>();
        // :) 获取根节点下page节点列表
        final List<Element> pages = root.elements("page");
        // :) 分离每个page节点
        for (Element item : pages) {
            // Every child element is visited; a tag that appears twice in one page keeps the
            // values from its last occurrence.
            final List<Element> chapterNodes = item.elements();
            final ReadRecord chapterItem = new ReadRecord();
            // :) 解析每个page节点的子节点
            for (Element obj : chapterNodes) {
                final String name = obj.getName();
                // From title, the string text passed through ContentDecoder.decode becomes the
                // label, fontsize the anchor, height endPos, left pageNumber, top colorId and
                // width startPos. A missing child or non-numeric text throws, and readPageFile
                // then returns null for the whole file.
                if ("title".equals(name)) {
                    final Bookmark bookmark = new Bookmark();
                    bookmark.setLabel(ContentDecoder.decode(obj.element("string").getText()));
                    bookmark.setAnchor(obj.element("fontsize").getText());
                    bookmark.setEndPos(Integer.parseInt(obj.element("height")
                            .getText()));
                    bookmark.setPageNumber(Integer.parseInt(obj.element("left")
                            .getText()));
                    bookmark.setColorId(Integer.parseInt(obj.element("top")
                            .getText()));
                    bookmark.setStartPos(Integer.parseInt(obj.element("width")
                            .getText()));
                    chapterItem.setBookmark(bookmark);
                } else if ("content".equals(name)) {
                    // From content, the decoded string becomes the title, fontsize the author,
                    // height pageCount, left lastPage, top progress and width year; missing or
                    // non-numeric values fail the whole file.
                    final Book book = new Book();
                    book.setTitle(ContentDecoder.decode(obj.element("string").getText()));
                    String string = "string  =  " +obj.element("string").getText();
                    
                    book.setAuthor(obj.element("fontsize").getText());
                    book.setPageCount(Integer.parseInt(obj.element("height")
                            .getText()));
                    book.setLastPage(Integer.parseInt(obj.element("left")
                            .getText()));
                    book.setProgress(Integer.parseInt(obj.element("top")
                            .getText()));
                    book.setYear(Integer.parseInt(obj.element("width")
                            .getText()));
                    chapterItem.setBook(book);
                } else if ("image".equals(name)) {
                    // From image, height becomes startIndex, left endIndex, top length, url the
                    // title and width sectionId; unlike title and content, no text goes through
                    // ContentDecoder.
                    final Section section = new Section();
                    section.setStartIndex(Integer.parseInt(obj.element("height")
                            .getText()));
                    section.setEndIndex(Integer.parseInt(obj.element("left")
                            .getText()));
                    section.setLength(Integer.parseInt(obj.element("top")
                            .getText()));
                    section.setTitle(obj.element("url").getText());
                    section.setSectionId(Integer
                            .parseInt(obj.element("width").getText()));
                    chapterItem.setSection(section);
                } else if ("sound".equals(name)) {
                    chapterItem.setChapterTitle(obj.getText());
                } else if ("duration".equals(name)) {
                    // The text must be a plain integer: "12" sets 12, while empty or spaced text
                    // throws and fails the whole file.
                    chapterItem.setWordOffset(Integer.parseInt(obj.getText()));
                } else if ("chinese".equals(name)) {
                    // Removes any literal CDATA markers still left in the text and turns each
                    // "<br/>" into "@", so "one<br/>two" is stored as "one@two".
                    chapterItem.setNote(obj.getText().replace("<![CDATA[", "")
                            .replace("]]>", "").replace("<br/>", "@"));
                }
            }
            chapters.add(chapterItem);
        }
        total.setChapters(chapters);
        return total;
    }
    
    /**
     * Copies the stream into the file with an 8 KB buffer. On success the output is closed and set
     * to null so the catch cannot close it again; on failure an open output is closed, with its
     * close error ignored, the partial file is deleted and the original exception rethrown. The
     * finally block closes the input on every path.
     */
    public static void copyStream (InputStream in , File file) throws IOException
    {  
        OutputStream out = null;
        try   
        {  
          out = new FileOutputStream(  file ) ;  
          byte  buf []= new byte[1024*8] ;  
          int  len ;  
          while ( ( len = in.read( buf , 0 , buf.length ) ) != -1 ){  
            out.write(buf, 0, len );  
          }  
          out.close();   
          out = null;
        }   
        catch ( Exception e )   
        {  
          e.printStackTrace() ;  
          if (out != null) {
            try {
              out.close();
            } catch (IOException ignored) {
            }
          }
          file.delete();
          throw e;
        }  
        finally
        {
          if (in != null) {
            try {
              in.close();
            } catch (IOException e) {
              e.printStackTrace();
            }
          }
        }
    }  

    /**
     * Returns at once; isChapterPage becomes the task's ebook flag, which picks the source folder,
     * and the callback runs later on the main thread.
     */
    public static void loadPages(String bookId, 
            String fileName,
            PageLoadCallback downloadCallback ,boolean isChapterPage) {
        new PageLoadTask(fileName, downloadCallback , isChapterPage , bookId).execute();
    }
    
    /**
     * Reads the file line by line in the default charset, ending each line with '\n', and parses
     * the result. Any read or parse error is printed and gives null.
     */
    static ChapterList readPageFile(final File file) {
        ChapterList total = null;
        BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(
			        new FileInputStream(file)));

            final StringBuilder xml = new StringBuilder();
            String row = null;
            while ((row = reader.readLine()) != null) {
                xml.append(row).append('\n');
            }
            total = PageLoader.parsePages(xml.toString());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
        	if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
        }
        return total;
    }
}
