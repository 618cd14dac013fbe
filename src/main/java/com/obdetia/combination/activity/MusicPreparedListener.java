/*
 * Starts the media player as soon as preparation finishes and hands it to runLrcSync for lyric
 * timing; the byte argument of the package constructor is ignored and only forwards to the private
 * one.
 */
package com.obdetia.combination.activity;

import android.media.MediaPlayer;

final class MusicPreparedListener implements MediaPlayer.OnPreparedListener {

    final MusicPlayerActivity activity;

    @Override
	public void onPrepared(MediaPlayer mediapplayer) {
        mediapplayer.start();
        activity.runLrcSync(mediapplayer);
    }

    private MusicPreparedListener(MusicPlayerActivity musicplayeractivity) {
        activity = musicplayeractivity;
    }
    MusicPreparedListener(MusicPlayerActivity musicplayeractivity, byte byte0) {
        this(musicplayeractivity);
    }
}
