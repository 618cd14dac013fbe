/*
 * Attaches a downloaded word audio file to the flash cards that need it. Each vocabulary item
 * whose word audio name equals the downloaded file name passes the file to a card, as front or
 * back audio. If that item's index is the pager's current page while the activity is resumed, the
 * other cards are paused.
 */
package com.obdetia.combination.activity;

import android.util.Log;

import com.obdetia.combination.response.FlashCardItem;
import com.obdetia.combination.ui.FlashCardView;
import com.obdetia.combination.util.MediaCallback;

import java.io.File;

final class AudioDownloadCallback implements MediaCallback 
{
	AudioDownloadCallback(VocabularyPlayerActivity vocabularyPlayerActivity) {
		this.activity = vocabularyPlayerActivity;
	}

	final VocabularyPlayerActivity activity;
	
	@Override
	public void onDownloaded(String fileName, File file) {
		int index = 0;
		for (FlashCardItem item : activity.vocabularyItem.getItems()) {
			Log.i("robin", "序列号：" + index);
			if (VocabularyPlayerActivity.getWordAudio(item).equals(fileName)) {
				int index2 = activity.vocabularyItem.getItems().indexOf(item);
				// Items are split in halves: the first itemCount / 2 go to the card with the same
				// index as front audio, and the rest go to card index - itemCount / 2 as back
				// audio. For example, with itemCount 10, item 7 becomes the back audio of card 2.
				if (index2 < activity.itemCount / 2) {
					activity.cardAdapter.getItems().get(index2)
							.setFrontAudio(file);
				} else {
					activity.cardAdapter.getItems().get(
							index2 - activity.itemCount / 2).setBackAudio(file);
				}

				// 取得当前页
				int page = activity.viewPager.getCurrentItem();
				if (index2 == page && activity.resumed) {
					Log.i("robin", "下载完播放");
					
					activity.pauseOtherCards();
				}
			}
			index++;
		}
		
	}

}
