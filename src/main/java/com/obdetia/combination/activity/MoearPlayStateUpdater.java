/*
 * Runnable that matches the play button image to the player, showing the pause icon while it is
 * playing and the play icon otherwise; MoearReceiver posts it one second after playback finishes.
 */
package com.obdetia.combination.activity;

import com.obdetia.combination.R;

final class MoearPlayStateUpdater implements Runnable {

	final MoearReceiver receiver;

	MoearPlayStateUpdater(MoearReceiver moearreceiver) {
		receiver = moearreceiver;
	}

	public void run() {
		if (receiver.activity.playerController.isPlaying())
			receiver.activity.doPlayImage.setImageResource(R.drawable.icon_moear_dopause);
		else
			receiver.activity.doPlayImage.setImageResource(R.drawable.icon_moear_doplay);
	}
}
