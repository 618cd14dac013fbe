/*
 * Posted half a second after playback completion by PlaybackCompletionListener2. It restores the
 * speaker view's normal loudspeaker background.
 */
package com.obdetia.combination.activity;

import com.obdetia.combination.R;

final class ResetSpeakerIconRunnable implements Runnable {
    final PlaybackCompletionListener2 listener;

    ResetSpeakerIconRunnable(PlaybackCompletionListener2 listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.activity.speakerView.setBackgroundResource(R.drawable.icon_loudspeaker_normal);
    }
}
