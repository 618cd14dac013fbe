/*
 * Makes the do-next button visible only once an animation ends, matching what
 * FirstFadeInAnimationListener does for the replay button. Start and repeat events are ignored.
 */
package com.obdetia.combination.activity;

import android.view.View;
import android.view.animation.Animation;

final class SecondFadeInAnimationListener implements Animation.AnimationListener 
{
	SecondFadeInAnimationListener(VocabularyPlayerActivity vocabularyPlayerActivity) {
		this.activity = vocabularyPlayerActivity;
	}

	final VocabularyPlayerActivity activity;
	
	@Override
	public void onAnimationEnd(Animation animation) {
		
		// 设置动画播完后控件才显示
		activity.doNextButton.setVisibility(View.VISIBLE);
		
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

}
