/*
 * Loads an item list as a Category on a background thread, starting from the XML bundled in the
 * app's assets under cambkids/xml. The asset is copied into the app's xml directory and the copy
 * is parsed. If opening or copying throws, it reuses a cached copy under AppUtils.xmlDir or
 * downloads the file from the server into that path. onPostExecute reports a non-null category to
 * onItemsLoaded and null to onFailure.
 */
package com.obdetia.combination.util;

import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.obdetia.combination.app.App;
import com.obdetia.combination.model.Category;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 从assets读取分类列表项目的任务
 * 
 */
final class ItemListLoadTask extends AsyncTask {
    private final String fileName;

    private final ItemListCallback callback;
    
    ItemListLoadTask(final String fileName,
    		final ItemListCallback callback) {
        this.fileName = fileName;
        this.callback = callback;
    }

    /**
     * 加载列表项目，本地读取失败时从网络下载
     */
    private Category loadItems() {
    	
    	String filePath = null;
        try {
            final Category result = null;
            // An empty name falls through to return result, which is null, so the callback gets
            // onFailure without any fallback.
            if (TextUtils.isEmpty(fileName)) {
                // 文件名为空时返回null，由onPostExecute回调失败
            } else {
            	// :) 从本地asset中加载
            	AssetManager asset = App.getInstance().getApplicationContext().getResources().getAssets();	//获取assets资源管理器
            	
            	//读取assets中的xml文件
				filePath = "cambkids/xml/" + fileName;
				
				String string = "本地保存 filePath: " + filePath;
				
            	// AssetManager.open throws IOException for an asset that does not exist, which
            	// moves control to the fallback below.
            	InputStream input = asset.open(filePath);
            	
            	File file = new File(AppUtils.appDir + "/xml/" + fileName);
				
				// :) 将asset资源拷贝到应用的xml目录中
				ItemListLoader.copyStream(input,file);
				// readItemsFile returns null instead of throwing on a bad file, so a copy that
				// does not parse skips the fallback.
				return ItemListLoader.readItemsFile(file);
            }
            
            return result;
        } catch (Exception e) {
            try {
            	filePath = AppUtils.xmlDir + fileName;
                String string = "在线下载 filePath = " + filePath;
                
            	File file = new File(filePath);
            	// A cached file is used only if it is non-empty and parses; otherwise it is
            	// deleted so the download below writes a fresh one.
            	if (file.exists()) {
					if (file.length() > 0) {
						Category cached = ItemListLoader.readItemsFile(file);
						if (cached != null) {
							return cached;
						}
						file.delete();
					} else {
						file.delete();
					}
				}
                
                
                // The download URL and the cache file share the same file name.
                final String urlStr = "http://www.books.example/kidfrt/"+fileName;
                
                String string2 = "urlStr  =  " + urlStr;
                
                final URL url = new URL(urlStr);
                final InputStream input = url.openConnection().getInputStream();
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
                } finally {
                    input.close();
                }
                // An unparsable download gives null, which onPostExecute reports as a failure.
                return ItemListLoader.readItemsFile(file); 
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Reached only when the fallback itself threw.
        return null;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return this.loadItems();
    }

    @Override
    protected final void onPostExecute(Object result) {
        // doInBackground only returns a Category or null, so the cast holds.
        final Category category = (Category) result;
        if (category != null) {
            this.callback.onItemsLoaded(category);
        } else {
            this.callback.onFailure();
        }
    }
}
