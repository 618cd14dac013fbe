/*
 * Click handler for a row's exercise button. It passes the captured item, with no position, to
 * onExerciseClick on the adapter's listener, if one is set when the click happens.
 */
package com.obdetia.combination.adapter;

import android.view.View;

import com.obdetia.combination.response.KetangGallerySubItem;

final class ExerciseClickListener implements View.OnClickListener {
    final KetangGalleryAdapter2 adapter;

    private final KetangGallerySubItem item;
    ExerciseClickListener(KetangGalleryAdapter2 adapter, KetangGallerySubItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        if(adapter.listener!=null){
            adapter.listener.onExerciseClick(item);
        }
    }
}
