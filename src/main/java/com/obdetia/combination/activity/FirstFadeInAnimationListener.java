/*
 * Makes the vocabulary screen's replay button visible only once an animation ends. Repeat and
 * start events are ignored.
 */
package com.obdetia.combination.activity;

import android.view.View;
import android.view.animation.Animation;

final class FirstFadeInAnimationListener implements
		Animation.AnimationListener 
		{
	FirstFadeInAnimationListener(
			VocabularyPlayerActivity vocabularyPlayerActivity) {
		this.activity = vocabularyPlayerActivity;
	}

	final VocabularyPlayerActivity activity;
	
	@Override
	public void onAnimationEnd(Animation animation) {
		
		// 设置动画播完后控件才显示
		activity.replayButton.setVisibility(View.VISIBLE);

	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

}
