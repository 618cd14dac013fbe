/*
 * Click handler for a row's listen button. It passes the captured item and position to
 * onListenClick on the adapter's listener, and ignores the click while no listener is set.
 */
package com.obdetia.combination.adapter;

import android.view.View;

import com.obdetia.combination.response.KetangGallerySubItem;

final class ListenClickListener implements View.OnClickListener {
    final KetangGalleryAdapter2 adapter;

    private final KetangGallerySubItem item;
    private final int position;
    ListenClickListener(KetangGalleryAdapter2 adapter, KetangGallerySubItem item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // The listener is read on every click, so one set after binding still receives the call.
        if(adapter.listener!=null){
            adapter.listener.onListenClick(item, position);
        }
    }
}
