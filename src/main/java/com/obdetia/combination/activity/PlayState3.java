/*
 * Three playback states, idle, paused and playing, with no attached data.
 */
package com.obdetia.combination.activity;

public enum PlayState3 {
    IDLE, PAUSE, PLAYING;
}
