/*
 * Playback states for an EbookPageView; both completion and the word-highlight task return the
 * page to IDLE.
 */
package com.obdetia.combination.ui;

public enum PlayState2 {
    IDLE,
    PAUSE,
    PLAYING
}
