/*
 * Playback states read by the ebook player's tickers. Only PLAYING lets EbookCountdownTicker keep
 * counting down.
 */
package com.obdetia.combination.activity;

public enum PlayState2 {

	IDLE, PAUSE, PLAYING
}
