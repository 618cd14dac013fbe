/*
 * Slide state: idle, moving left or moving right.
 */
package com.obdetia.combination.ui;

enum SlideState {
	IDLE, GOING_LEFT, GOING_RIGHT
}
