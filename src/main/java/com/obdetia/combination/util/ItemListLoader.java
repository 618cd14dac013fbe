/*
 * Turns item-list XML into a Category and supplies the helpers that ItemListLoadTask uses.
 * loadItems starts the task, the task copies the asset with copyStream, and readItemsFile reads
 * the copy and passes it to parseItems. readItemsFile returns null on any error, while copyStream
 * deletes the target and rethrows so the task can fall back to the cache or the network.
 */
package com.obdetia.combination.util;

import com.obdetia.combination.model.BookItem;
import com.obdetia.combination.model.Category;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * 读取分类列表项目的工具类
 * 
 */
public final class ItemListLoader {
    
    /**
     * Needs a root with a title attribute and an items child of item elements. For each item, a
     * child named string sets title, audio author, image publisher, A coverUrl, B summary, C tags,
     * D status and answer subtitle; unknown tags are skipped, and a tag that appears twice keeps
     * its last text. Items are appended in document order.
     */
    @SuppressWarnings("unchecked")
    private static Category parseItems(final String xmlStr) throws DocumentException, SAXException {
        final Category category = new Category();
        final StringReader xmlReader = new StringReader(xmlStr);
        final SAXReader xmlParser = new SAXReader();
        // :) 禁止解析外部实体
        xmlParser.setFeature("http://xml.org/sax/features/external-general-entities", false);
        xmlParser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        final Document doc = xmlParser.read(xmlReader);
        // :) 生成根节点的实例
        final Element root = doc.getRootElement();
        
        // A missing title attribute or items child throws, and readItemsFile then returns null for
        // the whole file.
        Attribute title = root.attribute("title");
		category.setName(title.getText());
        
        // :) 获取根节点下item节点列表
        final List<Element> items = root.element("items").elements("item");
        // :) 分离每个item节点
        for (Element item : items) {
            final List<Element> itemNodes = item.elements();
            final BookItem bookItem = new BookItem();
            // :) 解析每个item节点的子节点
            for (Element obj : itemNodes) {
                final String name = obj.getName();
                
                String filePath2 = "name = "+name;
                
                if ("string".equals(name)) {
                	bookItem.setTitle(obj.getText());
                } else if ("audio".equals(name)) {
                	bookItem.setAuthor(obj.getText());
                } else if ("image".equals(name)) {
                	bookItem.setPublisher(obj.getText());
                } else if ("A".equals(name)) {
                	bookItem.setCoverUrl(obj.getText());
                } else if ("B".equals(name)) {
                	bookItem.setSummary(obj.getText());
                } else if ("C".equals(name)) {
                	bookItem.setTags(obj.getText());
                } else if ("D".equals(name)) {
                	bookItem.setStatus(obj.getText());
                } else if ("answer".equals(name)) {
                	bookItem.setSubtitle(obj.getText());
                }
			}
            category.getItems().add(bookItem);
        }
        
		return category;
    }
    

    /**
     * The nested finally blocks close the output before the input on every path, even when read or
     * write throws. Any exception, including one from a close, deletes the target file and is
     * rethrown. Rethrowing the caught Exception fits the IOException clause because Java's precise
     * rethrow sees that only IOException can reach it.
     */
    public static void copyStream (InputStream in , File file) throws IOException
    {  
        try   
        {  
          try {
            OutputStream out = new FileOutputStream(  file ) ;  
            try {
              byte  buf []= new byte[1024*8] ;  
              int  len ;  
              while ( ( len = in.read( buf , 0 , buf.length ) ) != -1 ){  
                out.write(buf, 0, len );  
              }  
            } finally {
              out.close();   
            }
          } finally {
            in.close();  
          }
        }   
        catch ( Exception e )   
        {  
          e.printStackTrace() ;  
          // A failed copy leaves no file and is passed on, so the caller falls back.
          file.delete();
          throw e;
        }  
    } 
    

    /**
     * Returns at once; the result arrives later through the callback on the main thread.
     */
    public static void loadItems(final String fileName,ItemListCallback callback) {
        new ItemListLoadTask(fileName, callback).execute();
    }
    
    /**
     * Reads the file line by line in the default charset, ending each line with '\n', and parses
     * the text. Any read or parse error is printed and null is returned.
     */
    static Category readItemsFile(final File file) {
        Category category = null;
        BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));

            final StringBuilder xml = new StringBuilder();
            String row = null;
            while ((row = reader.readLine()) != null) {
                xml.append(row).append('\n');
            }
            category = parseItems(xml.toString());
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
        return category;
    }

}
