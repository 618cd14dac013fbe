package com.obdetia.combination.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.c.a.b.d_2;
import com.c.a.b.e_2;
import com.c.a.b.f;
import com.c.a.b.a.e;
import com.obdetia.combination.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 封面图片下载
 *
 */
public final class ImageDownloader {
    List<String> pendingUrls = new ArrayList<String>();

    public static void displayImage(String url, ImageView imageView) {
        d_2 options = new e_2()
                .a(true)
                .b(true)
                .a(e.IN_SAMPLE_INT)
                .a(R.drawable.empty)
                .a(Bitmap.Config.RGB_565).a();
        f.a().a("file://" + StoragePaths.imageDir + url, imageView, options,
                new CoverLoadListener(url, imageView, options));
    }

    private void startDownload(String url, BitmapCallback callback, String baseUrl) {
        pendingUrls.add(url);
        new CoverImageTask(this, url, callback, baseUrl).execute();
    }

    public final void download(String url, BitmapCallback callback) {
        startDownload(url, callback, null);
    }

    public final void downloadAll(List<String> url, BitmapCallback callback, String baseUrl) {
        for (String s : url) {
            startDownload(s, callback, baseUrl);
        }
    }

    public final boolean isPending(String key) {
        return pendingUrls.contains(key);
    }

    public final void downloadBatch(List<String> url, BitmapCallback callback, String baseUrl) {
        for (String s : url) {
            startDownload(s, callback, baseUrl);
        }
    }
}
