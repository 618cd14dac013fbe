/*
 * Restores the normal loudspeaker icon on the player once speaker audio has finished, half a
 * second after completion.
 */
package com.obdetia.combination.activity;

import com.obdetia.combination.R;

final class SpeakerIconResetTask implements Runnable {
    final PlaybackCompletionListener owner;

    SpeakerIconResetTask(PlaybackCompletionListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.activity.speakerImage.setBackgroundResource(R.drawable.icon_loudspeaker_normal);
    }
}
