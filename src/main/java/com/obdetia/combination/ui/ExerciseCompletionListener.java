/*
 * Handles the end of an exercise page's audio by doing nothing. The finished MediaPlayer stays
 * held until stopAudio or the next read click releases it.
 */
package com.obdetia.combination.ui;

import android.media.MediaPlayer;

final class ExerciseCompletionListener implements MediaPlayer.OnCompletionListener {
    final ExercisePageView owner;

    ExerciseCompletionListener(ExercisePageView page) {
        owner = page;
    }

    @Override
    public final void onCompletion(MediaPlayer player) {
        // Audio finished
    }
}
