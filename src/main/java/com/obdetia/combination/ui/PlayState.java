/*
 * Three playback states: idle, paused and playing.
 */
package com.obdetia.combination.ui;

public enum PlayState {
	IDLE, PAUSE, PLAYING
}
