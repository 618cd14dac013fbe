/*
 * Deletes, on a background thread, the files directly inside three cache folders named by
 * AppUtils: ebook images, ebook audio and XML. A folder is skipped when it does not exist or when
 * listFiles returns null. doInBackground returns null.
 */
package com.obdetia.combination.activity;

import android.os.AsyncTask;

import com.obdetia.combination.util.AppUtils;

import java.io.File;

/**
 * 清除缓存异步操作:delete cached images and audio files
 */
final class CacheClearTask extends AsyncTask {
    final EbookPlayerActivityNew owner;

    CacheClearTask(EbookPlayerActivityNew activityNew) {
        owner = activityNew;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        File foldImage = new File(AppUtils.ebookImageDir);
        File[] filesImage;
        if (foldImage.exists() && (filesImage = foldImage.listFiles()) != null) {
            File[] imageList = filesImage;
            int size = filesImage.length;
            for (int i1 = 0; i1 < size; i1++) {
                // Only direct children are removed. File.delete fails on a directory that still
                // holds files, and its boolean result is ignored, so such entries stay in place.
                imageList[i1].delete();
            }
        }

        File foldAudio = new File(AppUtils.ebookAudioDir);
        File[] filesAudio;
        if (foldAudio.exists() && (filesAudio = foldAudio.listFiles()) != null) {
            File[] audioList = filesAudio;
            int i2 = filesAudio.length;
            for (int i3 = 0; i3 < i2; i3++) {
                audioList[i3].delete();
            }
        }

        // The XML folder is cleared as well, although the class comment names only images and
        // audio.
        File foldXml = new File(AppUtils.xmlDir);
        File[] filesXml;
        if (foldXml.exists() && (filesXml = foldXml.listFiles()) != null) {
            File[] xmlList = filesXml;
            int i3 = filesXml.length;
            for (int i4 = 0; i4 < i3; i4++) {
                xmlList[i4].delete();
            }
        }
        return null;
    }
}
