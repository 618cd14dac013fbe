/*
 * Click handler for a gallery row's collect button. It passes the item and position captured at
 * bind time to onCollectClick on the adapter's GalleryItemListener, and drops the click when no
 * listener is set.
 */
package com.obdetia.combination.adapter;

import android.view.View;

import com.obdetia.combination.response.KetangGallerySubItem;

final class CollectClickListener implements View.OnClickListener {
    final KetangGalleryAdapter2 adapter;

    private final KetangGallerySubItem item;
    private final int position;
    CollectClickListener(KetangGalleryAdapter2 adapter, KetangGallerySubItem item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // Reading adapter.listener on each click means a listener set or replaced later is the one
        // called.
        if(adapter.listener!=null){
            adapter.listener.onCollectClick(item, position);
        }
    }
}
