/*
 * Loads a book's page XML as a ChapterList on a background thread. When the ebook flag is set it
 * reads from the book's xml folder, otherwise from its ebook/xml folder, copies that file into the
 * app's xml directory and parses the copy. If any step throws, it reuses a cached copy under
 * AppUtils.xmlDir or downloads the file from the server's ebook/xml path into it. onPostExecute
 * sends a non-null result to onPageLoaded and null to onFailure.
 */
package com.obdetia.combination.util;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.obdetia.combination.model.ChapterList;
import com.obdetia.combination.util.download.support.StorageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

final class PageLoadTask extends AsyncTask {
    private final String fileName;

    private final PageLoadCallback callback;
    
    private final boolean ebook;
    
    
    private final String bookId;

    PageLoadTask(final String fileName,
    		final PageLoadCallback callback,
    		final boolean ebook , final String bookId) {
        this.fileName = fileName;
        this.callback = callback;
        this.ebook = ebook;
        this.bookId = bookId;
    }

    /**
     * 加载页面，本地读取失败时从网络下载
     */
    private ChapterList loadPage() {
    	String filePath = null;
        try {
            
            // An empty name gives null and therefore onFailure, without trying the fallback.
            if (TextUtils.isEmpty(fileName)) {
                return null;
            } else {
            	
            	
            	if (ebook) {
            		
            		filePath = StorageUtils.dataDir + bookId + "/xml/" + fileName;
            		File file = new File (filePath);
            		
            		// A missing source file throws here and moves control to the fallback.
            		InputStream input =  new FileInputStream(file);
            		file = new File (AppUtils.appDir + "/xml/" + fileName);
            		
            		// :) 将本地文件拷贝到应用的xml目录中
    				PageLoader.copyStream(input,file);
    				// readPageFile returns null instead of throwing, so a copy that does not parse
    				// ends in onFailure without a fallback.
    				return PageLoader.readPageFile(file);
            		
				} else {
					filePath = StorageUtils.dataDir + bookId + "/ebook/xml/" + fileName;
            		
            		File file = new File (filePath);
            		
            		InputStream input =  new FileInputStream(file);
            		file = new File (AppUtils.appDir + "/xml/" + fileName);
            		
            		// :) 将本地文件拷贝到应用的xml目录中
    				PageLoader.copyStream(input,file);
    				return PageLoader.readPageFile(file);
				}
            }
        } catch (Exception e) {
            try {
            	
            	filePath = AppUtils.xmlDir + fileName;
                String string = "在线下载 filePath = " + filePath;
                
            	File file = new File(filePath);
            	// The cached file is returned only if it is non-empty and parses; otherwise it is
            	// deleted before the download.
            	if (file.exists()) {
					if (file.length() > 0) {
						ChapterList cached = PageLoader.readPageFile(file);
						if (cached != null) {
							return cached;
						}
						file.delete();
					} else {
						file.delete();
					}
				}
                
            	
            	
            	
            	
                // The download always comes from the ebook/xml path, whichever folder the local
                // read used.
                final String urlStr = "http://www.books.example/ebook/xml/"+fileName;
                final URL url = new URL(urlStr);
                final InputStream input = url.openConnection().getInputStream();
                // complete becomes true only once every byte has been written and the output
                // closed, so any failure in between deletes the partial file in the finally block.
                boolean complete = false;
                try {
                    final OutputStream output = new FileOutputStream(file);
                    try {
                        final byte[] buffer = new byte[1024 * 10];
                        int len;
                        while ((len = input.read(buffer)) > 0) {
                            output.write(buffer, 0, len);
                        }
                    } finally {
                        output.close();
                    }
                    complete = true;
                } finally {
                    if (!complete) {
                        file.delete();
                    }
                    input.close();
                }
                // A download that does not parse gives null, which is reported as a failure.
                return PageLoader.readPageFile(file); 
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Runs only when the fallback threw too, since a successful fallback has already
            // returned; both stack traces are then printed.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return this.loadPage();
    }

    @Override
    protected final void onPostExecute(Object result) {
        // doInBackground only returns a ChapterList or null, so the cast holds.
        final ChapterList total = (ChapterList) result;
        if (total != null) {
            this.callback.onPageLoaded(total);
        } else {
            this.callback.onFailure();
        }
    }
}
