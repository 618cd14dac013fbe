/*
 * Click handler for a row's record button. It passes the captured item and position to
 * onRecordClick on the adapter's listener, and does nothing while no listener is set.
 */
package com.obdetia.combination.adapter;

import android.view.View;

import com.obdetia.combination.response.KetangGallerySubItem;

final class RecordClickListener implements View.OnClickListener {
    final KetangGalleryAdapter2 adapter;

    private final KetangGallerySubItem item;
    private final int position;
    RecordClickListener(KetangGalleryAdapter2 adapter, KetangGallerySubItem item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // Checked on every click, so a listener added or removed after binding takes effect.
        if(adapter.listener!=null){
            adapter.listener.onRecordClick(item, position);
        }
    }
}
