/*
 * Keeps the exercise radio buttons in step with the pager. Selecting a page checks its button and
 * unchecks the buttons on either side of it.
 */
package com.obdetia.combination.activity;

import android.support.v4.view.ViewPager;

final class ExercisePageChangeListener implements ViewPager.OnPageChangeListener {
    final ExerciseActivity activity;

    ExercisePageChangeListener(ExerciseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        // Page 0 has no left neighbour, and for pages above 8 the right neighbour is left
        // unchanged.
        if(position > 0) {
        	this.activity.radioButtons.get(position - 1).setChecked(false);
        }

        if(position <= 8) {
        	this.activity.radioButtons.get(position + 1).setChecked(false);
        }
        this.activity.radioButtons.get(position).setChecked(true);
    }
}
