/*
 * Click handler for the vertical layout's listen button. It passes the captured item and position
 * to onListenClick, the same callback the horizontal listen handler uses.
 */
package com.obdetia.combination.adapter;

import android.view.View;

import com.obdetia.combination.response.KetangGallerySubItem;

final class SideListenClickListener implements View.OnClickListener {
    final KetangGalleryAdapter2 adapter;
    
    private final KetangGallerySubItem item;
    private final int position;
    SideListenClickListener(KetangGalleryAdapter2 adapter, KetangGallerySubItem item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // With no listener set at click time, the click is dropped silently.
        if(adapter.listener!=null){
            adapter.listener.onListenClick(item, position);
        }
    }
}
