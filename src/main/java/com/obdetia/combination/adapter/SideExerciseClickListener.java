/*
 * Click handler for the vertical layout's exercise button. It passes the captured item, with no
 * position, to onExerciseClick on the adapter's listener, if one is set.
 */
package com.obdetia.combination.adapter;

import android.view.View;

import com.obdetia.combination.response.KetangGallerySubItem;

final class SideExerciseClickListener implements View.OnClickListener {
    final KetangGalleryAdapter2 adapter;
    
    private final KetangGallerySubItem item;
    SideExerciseClickListener(KetangGalleryAdapter2 adapter, KetangGallerySubItem item) {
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
