/*
 * Callbacks for items in the history grids. Three receive the list row, the item position and the
 * item; onDone receives only the item.
 */
package com.obdetia.combination.adapter;

import com.obdetia.combination.response.HomeworkGalleryItem;

public interface HistoryHomeworkListener {
	void onListenClick(int listPosition,int itemPostion, HomeworkGalleryItem item);
	void onListen(int listPosition,int itemPostion, HomeworkGalleryItem item);
	void onDone(HomeworkGalleryItem item);
	void onRecord(int listPosition,int itemPostion, HomeworkGalleryItem item);
}
