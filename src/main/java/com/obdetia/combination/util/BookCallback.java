/*
 * Gets the parsed chapter list from a book load, or a failure notice.
 */
package com.obdetia.combination.util;

import com.obdetia.combination.model.ChapterList;

public interface BookCallback {
	public void onSuccess(ChapterList item);
	public void onFailure();
}
