/*
 * Reacts to cover-image loading events for a HomeworkGalleryAdapter2 row by toggling the vertical
 * layout's progress bar. getView attaches one instance to each vertical cover load.
 */
package com.obdetia.combination.adapter;

import android.graphics.Bitmap;
import android.view.View;

// 封面是否加载完成
final class VerticalCoverLoadListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
    /**
     * Switches only the vertical layout's progress bar: start shows it, completion or failure
     * hides it.
     */
    final HomeworkGalleryAdapter2 adapter;
    private final GalleryViewHolder2 holder;

    /**
     * The captured holder is the row's cached view holder, so a load that ends after the row is
     * rebound changes the bar of that rebound row.
     */
    VerticalCoverLoadListener(HomeworkGalleryAdapter2 adapter, GalleryViewHolder2 holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onLoadingStarted(String imageUri, View view) {
        holder.verticalHolder.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        holder.verticalHolder.progressBar.setVisibility(View.GONE);
    }

    @Override
    public final void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
        holder.verticalHolder.progressBar.setVisibility(View.GONE);
    }
}
