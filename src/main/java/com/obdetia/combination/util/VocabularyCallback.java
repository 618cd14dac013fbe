/*
 * Gets the parsed vocabulary from a load task, or a failure notice.
 */
package com.obdetia.combination.util;

import com.obdetia.combination.response.VocabularyItem;

public interface VocabularyCallback {
	public void onSuccess(VocabularyItem item);
	public void onFailure();
}
