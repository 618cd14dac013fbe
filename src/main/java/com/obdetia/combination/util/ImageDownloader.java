/*
 * Gives two ways to get cover images. displayImage hands a local file URI to Universal Image
 * Loader with an online fallback, while the download methods start one CoverImageTask per URL.
 * pendingUrls is shared with those tasks and holds each URL from start until its task posts a
 * result, which isPending reports.
 */
package com.obdetia.combination.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.obdetia.combination.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 封面图片下载
 *
 */
public final class ImageDownloader {
    /**
     * CoverImageTask removes one entry per finished task, so a duplicated URL stays pending until
     * all its tasks finish.
     */
    List<String> pendingUrls = new ArrayList<String>();

    public static void displayImage(String url, ImageView imageView) {
        // Images are cached in memory and on disk and subsampled by a whole-number factor. The
        // empty drawable shows while loading, and images decode as RGB_565 at two bytes per pixel.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .showImageOnLoading(R.drawable.empty)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        // url is a name relative to imageDir, and CoverLoadListener reuses the same name for the
        // online retry.
        ImageLoader.getInstance().displayImage("file://" + AppUtils.imageDir + url, imageView, options,
                new CoverLoadListener(url, imageView, options));
    }

    private void startDownload(String url, BitmapCallback callback, String baseUrl) {
        pendingUrls.add(url);
        new CoverImageTask(this, url, callback, baseUrl).execute();
    }

    public final void download(String url, BitmapCallback callback) {
        // A null base URL makes the task use its default host.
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

    /**
     * Behaves the same as downloadAll.
     */
    public final void downloadBatch(List<String> url, BitmapCallback callback, String baseUrl) {
        for (String s : url) {
            startDownload(s, callback, baseUrl);
        }
    }
}
