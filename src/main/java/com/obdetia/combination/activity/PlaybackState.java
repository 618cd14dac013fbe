/*
 * Playback states shared by the player: idle, paused and playing.
 */
package com.obdetia.combination.activity;

public enum PlaybackState {
    IDLE,
    PAUSE,
    PLAYING;
}
