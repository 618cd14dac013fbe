/*
 * Click handler for the vertical layout's collect button. It forwards the captured item and
 * position to the same onCollectClick as the horizontal handler, if a listener is set.
 */
package com.obdetia.combination.adapter;

import android.view.View;

import com.obdetia.combination.response.KetangGallerySubItem;

final class SideCollectClickListener implements View.OnClickListener {
    final KetangGalleryAdapter2 adapter;

    private final KetangGallerySubItem item;
    private final int position;
    SideCollectClickListener(KetangGalleryAdapter2 adapter, KetangGallerySubItem item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // The listener is read at click time, so the latest one set on the adapter is used.
        if(adapter.listener!=null){
            adapter.listener.onCollectClick(item, position);
        }
    }
}
