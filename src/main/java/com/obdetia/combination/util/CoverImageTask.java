/*
 * Fetches one cover image for ImageDownloader. A non-empty file in the image directory, named
 * after the URL's last segment, is reused; otherwise the image is downloaded from the base URL
 * into that file and then decoded. Results reach the BitmapCallback on the main thread, and the
 * URL is then removed from the downloader's pending list.
 */
package com.obdetia.combination.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

final class CoverImageTask extends AsyncTask {
    final ImageDownloader loader;
    private final String url;
    private final BitmapCallback callback;
    private final String baseUrl;

    CoverImageTask(ImageDownloader imageDownloader, String url,
                   BitmapCallback callback, String baseUrl) {
        this.loader = imageDownloader;
        this.url = url;
        this.callback = callback;
        this.baseUrl = baseUrl;

    }

    /**
     * An empty URL gives null at once, and any exception yields null after cleanup.
     */
    private Bitmap loadCoverBitmap() {
        Bitmap bitmap = null;
        if (TextUtils.isEmpty(url)) {
            return bitmap;
        }
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        File file = null;
        try {
            String[] strs = url.split("/");
            // Only the last segment names the file, so 'covers/2/b.jpg' is stored as imageDir +
            // 'b.jpg'.
            String filePath = AppUtils.imageDir + strs[strs.length - 1];
            file = new File(filePath);
            if (file.exists()) {
                if (file.length() > 0) {
                    return BitmapFactory.decodeFile(filePath);
                }
                file.delete();
            }
            String urlStr;
            // A null base uses the default host, and because the URL is appended directly, a given
            // base must end with a slash.
            if (baseUrl == null)
                urlStr = "http://app.books.example/mob" + "/";
            else
                urlStr = baseUrl;

            urlStr += url;
            // This local shadows the url field and holds the full address.
            URL url = new URL(urlStr);
            inputStream = url.openConnection().getInputStream();
            fileOutputStream = new FileOutputStream(file);
            byte[] buffer = new byte[10240];
            while (true) {
                int c = inputStream.read(buffer);
                if (c <= 0) {
                    break;
                }
                fileOutputStream.write(buffer, 0, c);
            }
            // Both streams are closed before decoding, so decodeFile reads the complete file.
            inputStream.close();
            fileOutputStream.close();

            bitmap = BitmapFactory.decodeFile(filePath);
        } catch (Exception e) {
            // A partial file is deleted only if the output file had been opened; a failure before
            // that leaves any existing cache file alone.
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                    inputStream.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
                // A download cut short leaves no partial file to be decoded later.
                file.delete();
            }
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    protected final Object doInBackground(Object[] objects) {
        return loadCoverBitmap();
    }

    @Override
    protected final void onPostExecute(Object result) {
        // A null bitmap skips the callback, but the URL is still removed from pendingUrls.
        Bitmap bitmap = (Bitmap) result;
        if (bitmap != null)
            callback.onBitmapLoaded(url, bitmap);
        loader.pendingUrls.remove(url);
    }
}
