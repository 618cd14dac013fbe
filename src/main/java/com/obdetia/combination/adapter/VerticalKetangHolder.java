/*
 * Vertical variant of a ketang row's views; parent3 repeats the inherited owner reference.
 */
package com.obdetia.combination.adapter;

final class VerticalKetangHolder extends KetangOrientationHolder {
	
	final KetangViewHolder parent3;
	
	VerticalKetangHolder(KetangViewHolder holder) {
		super(holder);
		this.parent3 = holder;
	}
}
