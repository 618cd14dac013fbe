/*
 * Reacts to a page being selected by hiding that page's loading indicator and playing the current
 * page; the two scroll callbacks do nothing.
 */
package com.obdetia.combination.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.obdetia.combination.ui.EbookPageView;

final class EbookPageChangeListener2 implements ViewPager.OnPageChangeListener {
	final EbookPlayerActivity activity;
	EbookPageChangeListener2(EbookPlayerActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onPageScrollStateChanged(int state) {
	}
	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}
	@Override
	public final void onPageSelected(int index) {
		activity.pagerAdapter.getItems().get(index)
				.hideLoading();
		EbookPlayerActivity.playCurrentPage(activity);
		// When the screen was opened from a course and this is not the last page, the gray
		// background and the re-read and next views are hidden; on the last page, or when not
		// opened from a course, they are left as they are.
		if(index==activity.pagerAdapter.getItems().size()-1||!activity.fromCourse)return;
		activity.grayBg.setVisibility(View.GONE);
		activity.reReadAllView.setVisibility(View.INVISIBLE);
		activity.nextView.setVisibility(View.INVISIBLE);
	}
}
