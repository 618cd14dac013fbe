/*
 * Callbacks that the homework gallery's click listeners invoke. Three of them receive the row
 * position with the item; onDoneClick receives only the item.
 */
package com.obdetia.combination.adapter;

import com.obdetia.combination.response.HomeworkGalleryItem;

public interface HomeworkItemListener {

    void onOpenClick(int position, HomeworkGalleryItem item);

    void onRecordClick(int position, HomeworkGalleryItem item);

    void onListenClick(int position, HomeworkGalleryItem item);

    void onDoneClick(HomeworkGalleryItem item);
}
