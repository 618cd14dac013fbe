/*
 * Twelve transition effect constants, from Standard through Accordion.
 */
package com.obdetia.combination.ui;

public enum TransitionEffect {
	Standard, Tablet, CubeIn, CubeOut, FlipVertical, FlipHorizontal, Stack, ZoomIn, ZoomOut, RotateUp, RotateDown, Accordion
}
