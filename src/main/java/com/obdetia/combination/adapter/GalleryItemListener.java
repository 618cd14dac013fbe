/*
 * Callbacks that the gallery adapter's click handlers invoke for a row's listen, exercise, record
 * and collect buttons; every callback except onExerciseClick also gets the row position.
 */
package com.obdetia.combination.adapter;

import com.obdetia.combination.response.KetangGallerySubItem;

public interface GalleryItemListener {
	public void onListenClick(KetangGallerySubItem item, int position);
	public void onExerciseClick(KetangGallerySubItem item);
	public void onRecordClick(KetangGallerySubItem item, int position);
	public void onCollectClick(KetangGallerySubItem item, int position);
}
