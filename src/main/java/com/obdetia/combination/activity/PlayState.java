/*
 * Three playback states; ListenToSong is set back to IDLE when a track completes.
 */
package com.obdetia.combination.activity;

public enum PlayState {
    IDLE,
    PAUSE,
    PLAYING
}
