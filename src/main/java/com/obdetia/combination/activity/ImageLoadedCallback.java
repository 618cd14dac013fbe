/*
 * Places a batch-loaded bitmap on the flash cards. Each vocabulary item whose image name equals
 * the loaded file name gives the bitmap to a card: items in the first half become front images and
 * items in the second half become back images.
 */
package com.obdetia.combination.activity;

import android.graphics.Bitmap;

import com.obdetia.combination.response.FlashCardItem;
import com.obdetia.combination.ui.FlashCardView;
import com.obdetia.combination.util.BatchBitmapCallback;

final class ImageLoadedCallback implements BatchBitmapCallback 
{
	ImageLoadedCallback(VocabularyPlayerActivity vocabularyPlayerActivity) {
		this.activity = vocabularyPlayerActivity;
	}

	final VocabularyPlayerActivity activity;
	
	@Override
	public void onBatchBitmapLoaded(String fileName, Bitmap bitmap) {
		for (FlashCardItem item : activity.vocabularyItem.getItems()) {
			String url = "url:" + item.getImage();
			if (item.getImage().equals(fileName)) {
				int index = activity.vocabularyItem.getItems().indexOf(item);
				// With itemCount 8, item 5 maps to card 5 - 4 = 1 as its back image, while item 2
				// is the front image of card 2.
				if (index < activity.itemCount / 2) {
					activity.cardAdapter.getItems().get(index)
							.setFrontImage(bitmap);
				} else {
					activity.cardAdapter.getItems().get(index
							- activity.itemCount / 2).setBackImage(bitmap);
				}
			}
		}
		
	}

}
