/*
 * When the MediaPlayer finishes a track, sets ListenToSong back to IDLE and switches its screen to
 * the finished layout: doClose is hidden, the gray background shows, the lyrics turn light blue,
 * and restart and close appear.
 */
package com.obdetia.combination.activity;

import android.view.View;
import android.media.MediaPlayer;

import com.obdetia.combination.R;

final class ListenToSongCompletionListener implements MediaPlayer.OnCompletionListener {
    final ListenToSong activity;

    ListenToSongCompletionListener(ListenToSong listenToSong) {
        this.activity = listenToSong;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        this.activity.playState = PlayState.IDLE;
        this.activity.doClose.setVisibility(View.GONE);
        this.activity.grayBg.setVisibility(View.VISIBLE);
        this.activity.lyricView.setTextColor(this.activity.getResources().getColor(R.color.light_blue));
        this.activity.restart.setVisibility(View.VISIBLE);
        this.activity.close.setVisibility(View.VISIBLE);
    }
}
