/*
 * Updates the vocabulary screen's navigation whenever the pager settles on a card. There are
 * itemCount / 2 pages, because each card holds two items. The first page hides the left arrow, and
 * middle pages show both arrows and hide the replay and next buttons. The last page hides both
 * arrows and animates the replay and next buttons in. Afterwards the card's progress is hidden,
 * the index text is updated and the other cards are paused.
 */
package com.obdetia.combination.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.obdetia.combination.ui.FlashCardView;

final class PageChangeListener2 implements ViewPager.OnPageChangeListener 
{
	PageChangeListener2(VocabularyPlayerActivity vocabularyPlayerActivity) {
		this.activity = vocabularyPlayerActivity;
	}

	final VocabularyPlayerActivity activity;
	
	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		if (arg0 == 0) {
			activity.toLeftButton.setVisibility(View.GONE);			
			activity.toRightButton.setVisibility(View.VISIBLE);
			
			activity.replayButton.setVisibility(View.INVISIBLE);
			activity.doNextButton.setVisibility(View.INVISIBLE);
		
		} else if (arg0 == activity.itemCount / 2 - 1) {
			activity.toLeftButton.setVisibility(View.GONE);			
			activity.toRightButton.setVisibility(View.GONE);
			
			//执行动画操作
			activity.replayButton.startAnimation(activity.leftInAnim);
			activity.doNextButton.startAnimation(activity.rightInAnim);

		} else {
			activity.toLeftButton.setVisibility(View.VISIBLE);			
			activity.toRightButton.setVisibility(View.VISIBLE);
			
			activity.replayButton.setVisibility(View.INVISIBLE);
			activity.doNextButton.setVisibility(View.INVISIBLE);
		}

		//显示当前卡片的正面内容
		((FlashCardView) activity.cardAdapter.getItems().get(arg0)).hideProgress();		
		// The shown index is one-based, so page 0 of 5 cards reads 1/5.
		activity.indexText.setText((arg0 + 1) + "/" + activity.itemCount / 2);
		
		activity.pauseOtherCards();
	}

}
