/*
 * Loads a book's item list as a Category on a background thread. It opens the XML in the book's
 * storage folder (under ebook/xml when the ebook flag is set, otherwise under xml), copies it into
 * the app's xml directory and parses the copy. If any of those steps throws, it reuses a cached
 * copy under AppUtils.xmlDir, or downloads the file from the server into that path and parses it.
 * onPostExecute then hands a non-null result to onItemsLoaded and null to onFailure.
 */
package com.obdetia.combination.util;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.obdetia.combination.model.Category;
import com.obdetia.combination.util.download.support.StorageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

final class ItemListFetchTask extends AsyncTask {
    private final String fileName;

    private final ItemListFetchCallback callback;

    private final boolean ebook;

    private final String bookId;

    ItemListFetchTask(final String fileName, final ItemListFetchCallback callback,
            final boolean ebook, final String bookId) {
        this.fileName = fileName;
        this.callback = callback;
        this.ebook = ebook;
        this.bookId = bookId;
    }

    /**
     * 加载列表项目，本地读取失败时从网络下载
     */
    private Category loadItems() {

        String filePath = null;
        try {
            Category category = null;
            // An empty or null name returns null straight away, so the callback gets onFailure and
            // no fallback is tried.
            if (TextUtils.isEmpty(fileName)) {
                return null;
            } else {

                // The ebook flag only picks the source subfolder; the copy always goes to
                // AppUtils.appDir/xml under the same file name.
                if (ebook) {

                    filePath = StorageUtils.dataDir + bookId + "/ebook/xml/" + fileName;
                    String string = "本地保存 filePath: " + filePath;
                    

                    File file = new File(filePath);

                    // A missing book file throws FileNotFoundException here, which sends control
                    // to the cache and network fallback below.
                    InputStream input = new FileInputStream(file);
                    file = new File(AppUtils.appDir + "/xml/" + fileName);

                    // :) 将本地文件拷贝到应用的xml目录中
                    ItemListFetcher.copyStream(input, file);
                    // readItemsFile catches its own errors and returns null, so an unparsable copy
                    // ends in onFailure without trying the fallback.
                    category = ItemListFetcher.readItemsFile(file);
                } else {
                    filePath = StorageUtils.dataDir + bookId + "/xml/" + fileName;
                    String string = "本地保存 filePath: " + filePath;

                    File file = new File(filePath);

                    InputStream input = new FileInputStream(file);
                    file = new File(AppUtils.appDir + "/xml/" + fileName);

                    // :) 将本地文件拷贝到应用的xml目录中
                    ItemListFetcher.copyStream(input, file);
                    category = ItemListFetcher.readItemsFile(file);
                }
            }

            return category;
        } catch (Exception e) {
            // Reached when the storage file is missing or the copy threw; copyStream has already
            // deleted any partial copy.
            try {

                filePath = AppUtils.xmlDir + fileName;
                String string = "在线下载 filePath = " + filePath;

                File file = new File(filePath);
                // A cached file is reused only if it is non-empty and parses; a zero-length or
                // unparsable file is deleted so the download below recreates it.
                if (file.exists()) {
                    if (file.length() > 0) {
                        Category cached = ItemListFetcher.readItemsFile(file);
                        if (cached != null) {
                            return cached;
                        }
                        file.delete();
                    } else {
                        file.delete();
                    }
                }

                // The server path is the fixed base followed by the bare file name, with the same
                // name as the local cache file.
                final String urlStr = "http://www.books.example/kidfrt/" + fileName;

                String string2 = "urlStr  =  " + urlStr;

                final URL url = new URL(urlStr);
                final InputStream input = url.openConnection().getInputStream();
                try {
                    final OutputStream output = new FileOutputStream(file);
                    try {
                        final byte[] buffer = new byte[1024 * 10];
                        int len;
                        // The copy loop ends when read returns -1 at end of stream, or 0.
                        while ((len = input.read(buffer)) > 0) {
                            output.write(buffer, 0, len);
                        }
                    } finally {
                        output.close();
                    }
                } finally {
                    input.close();
                }
                // A download that does not parse yields null here, which onPostExecute reports as
                // a failure.
                return ItemListFetcher.readItemsFile(file);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Reached only when the fallback itself threw, for example on a network error.
        return null;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return this.loadItems();
    }

    @Override
    protected final void onPostExecute(Object result) {
        // doInBackground only ever returns a Category or null, so this cast cannot fail.
        final Category category = (Category) result;
        if (category != null) {
            this.callback.onItemsLoaded(category);
        } else {
            this.callback.onFailure();
        }
    }
}
