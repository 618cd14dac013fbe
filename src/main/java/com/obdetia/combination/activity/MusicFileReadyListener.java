/*
 * Download callback for ListenToSong. When a finished download's key equals
 * musicItem.getMusicfile(), it stores the file and calls onBottomReached; downloads for other
 * items are ignored.
 */
package com.obdetia.combination.activity;

import com.obdetia.combination.util.MediaCallback;

import java.io.File;

final class MusicFileReadyListener implements MediaCallback {
    final ListenToSong activity;

    MusicFileReadyListener(ListenToSong listenToSong) {
        this.activity = listenToSong;
    }

    @Override
    public final void onDownloaded(String str, File file) {
        if (this.activity.musicItem.getMusicfile().equals(str)) {
            this.activity.musicFile = file;
            this.activity.onBottomReached();
        }
    }
}
