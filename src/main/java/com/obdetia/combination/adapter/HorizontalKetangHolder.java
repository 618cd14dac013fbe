/*
 * Horizontal variant of a ketang row's views; parent2 repeats the inherited owner reference.
 */
package com.obdetia.combination.adapter;

final class HorizontalKetangHolder extends KetangOrientationHolder {
	
	final KetangViewHolder parent2;
	
	HorizontalKetangHolder(KetangViewHolder holder) {
		super(holder);
		this.parent2 = holder;
	}
}
