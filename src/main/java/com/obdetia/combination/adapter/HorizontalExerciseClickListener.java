/*
 * Forwards a tap on the exercise button to the owner adapter's listener as onDoneClick(item). The
 * listener is read at click time, and nothing happens while it is null.
 */
package com.obdetia.combination.adapter;

import android.view.View;

import com.obdetia.combination.response.HomeworkGalleryItem;

final class HorizontalExerciseClickListener implements View.OnClickListener {
	final HomeworkGalleryAdapter owner;
	private final HomeworkGalleryItem item;
	private final int position;    //点击做题
	HorizontalExerciseClickListener(HomeworkGalleryAdapter owner,final int position, HomeworkGalleryItem item){
		this.owner = owner;
		this.position = position;
		this.item = item;
	}
	@Override
	public final void onClick(View v) {
		if (owner.listener != null) {
			owner.listener.onDoneClick(item);
		}
	}
}
