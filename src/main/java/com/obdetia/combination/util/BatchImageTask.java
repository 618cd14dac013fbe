/*
 * Loads one image for a batch, first from unpacked local subject data and otherwise from an image
 * cache or the network. The local route picks a folder from the subject flag or the resource type,
 * copies the file to a cache path, passes that copy through FileHeaderXor.xorFileHeader and
 * decodes it. Any exception there falls back to a cached download, which is fetched and saved when
 * absent. The result reaches the callback on the main thread, and the URL then leaves the
 * downloader's pending list.
 */
package com.obdetia.combination.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.obdetia.combination.util.download.support.StorageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

final class BatchImageTask extends AsyncTask {
    final BatchImageDownloader loader;
    private final String url;
    private final BatchBitmapCallback callback;
    private final boolean hasSubject;
    private final String subjectPath;
    private final String resourceType;
    private final String baseUrl;

    BatchImageTask(BatchImageDownloader imageDownloader2, String url,
                   BatchBitmapCallback callback, boolean hasSubject, String subjectPath, String resourceType, String baseUrl) {
        this.loader = imageDownloader2;
        this.url = url;
        this.callback = callback;
        this.hasSubject = hasSubject;
        this.subjectPath = subjectPath;
        this.resourceType = resourceType;
        this.baseUrl = baseUrl;
    }


    /**
     * Returns null for an empty URL or when neither route produces a decodable image.
     */
    private Bitmap loadBatchBitmap() {
        Bitmap bitmap = null;
        try {
            if (TextUtils.isEmpty(url)) {
                return bitmap;
            }
            if (TextUtils.isEmpty(url)) {
                return bitmap;
            }
            String datapath = null;
            // With the subject flag, images sit directly under the subject's images folder.
            // Otherwise the type picks the subfolder; for example, subject path 'x' and type
            // 'ebook' give dataDir + 'x/ebook/images/' + url.
            if (hasSubject) {
                datapath = StorageUtils.dataDir + subjectPath + "/images/" + url;
            } else {
                if (resourceType.equals("vocabulary"))
                    datapath = StorageUtils.dataDir + subjectPath + "/wordspell/images/" + url;
                else if (resourceType.equals("ebook"))
                    datapath = StorageUtils.dataDir + subjectPath + "/ebook/images/" + url;
                else if (resourceType.equals("assess"))
                    datapath = StorageUtils.dataDir + subjectPath + "/assess/images/" + url;
            }

            // For any other type, datapath stays null and new File(null) throws, which the outer
            // catch sends to the fallback.
            String cachePath = StorageUtils.otherDataDir + url;
            if (!new File(datapath).exists()) {
                // Thrown so that a missing local file takes the fallback route below.
                throw new FileNotFoundException(datapath);
            }
            try {
                FileUtils.copyFile(datapath, cachePath);
            } catch (IOException e) {
                // A failed copy is only logged, and decoding then reads whatever is at cachePath.
                e.printStackTrace();
            }
            // The header step works on the copy at cachePath, not on the file at datapath.
            FileHeaderXor.xorFileHeader(cachePath);
            File file = new File(cachePath);
            bitmap = BitmapFactory.decodeStream(new FileInputStream(file));
        } catch (Exception e) {
            // Local data unavailable: use the cached or online image
            try {

                String filePath = null;
                // Subject images are cached under ebookImageDir with the full relative URL. Others
                // keep only the last path segment, so 'a/b/c.png' becomes imageDir + 'c.png'.
                if (hasSubject) {
                    filePath = AppUtils.ebookImageDir + url;
                } else {
                    String[] strs = url.split("/");
                    filePath = AppUtils.imageDir + strs[strs.length - 1];
                }


                File file = new File(filePath);
                // A non-empty cached file is decoded with no network access, while an empty one is
                // deleted and fetched again.
                if (file.exists()) {
                    if (file.length() > 0) {
                        return BitmapFactory.decodeFile(filePath);
                    }
                    file.delete();
                }
                String urlStr;
                // A null base falls back to the default host, and because the relative URL is
                // appended directly, a given base must end with a slash.
                if (baseUrl == null)
                    urlStr = "http://app.books.example/mob" + "/";
                else
                    urlStr = baseUrl;

                urlStr += url;
                // This local shadows the url field, so from here on url means the full address.
                URL url = new URL(urlStr);
                InputStream inputStream = url.openConnection()
                        .getInputStream();
                FileOutputStream fileOutputStream = null;
                boolean done = false;
                try {
                    fileOutputStream = new FileOutputStream(file);
                    byte[] buffer = new byte[10240];
                    int c;
                    // Copies in 10 KB chunks until read returns a count of zero or less.
                    while (true) {
                        c = inputStream.read(buffer);
                        if (c <= 0) {
                            break;
                        }
                        fileOutputStream.write(buffer, 0, c);
                    }
                    fileOutputStream.close();
                    done = true;
                } finally {
                    // A download cut short closes both streams and leaves no partial file.
                    if (!done) {
                        if (fileOutputStream != null) {
                            try {
                                fileOutputStream.close();
                            } catch (IOException ignored) {
                            }
                        }
                        file.delete();
                    }
                    // The input stream is closed on both the success and failure paths.
                    inputStream.close();
                }

                // decodeFile gives null when the saved bytes are not a decodable image.
                bitmap = BitmapFactory.decodeFile(filePath);
            } catch (MalformedURLException mue) {
                mue.printStackTrace();
            } catch (FileNotFoundException fnfe) {
                fnfe.printStackTrace();
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }
        return bitmap;
    }

    @Override
    protected final Object doInBackground(Object[] objects) {
        return loadBatchBitmap();
    }

    @Override
    protected final void onPostExecute(Object result) {
        Bitmap bitmap = (Bitmap) result;
        if (bitmap != null)
            callback.onBatchBitmapLoaded(url, bitmap);
        loader.pendingUrls.remove(url);
    }
}
