/*
 * Supplies the registration ViewPager with one page per robot image. Each page is inflated from
 * the activity's gallery item, and its icon is sized from the screen height and filled with a
 * loaded bitmap. The page is then bound to the pager by position, so destroyItem can later fetch
 * and remove that same view.
 */
package com.obdetia.combination.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obdetia.combination.R;
import com.obdetia.combination.ui.OutlineContainer;
import com.obdetia.combination.util.BitmapUtil;

final class RegistPagerAdapter extends PagerAdapter {
	
	final RegistActivity activity;

	private RegistPagerAdapter(RegistActivity registactivity) {
		activity = registactivity;
	}

	@Override
	public final void destroyItem(ViewGroup viewgroup, int position,
			Object obj) {
		viewgroup.removeView(activity.viewPager.getPageView(position));
	}

	@Override
	public final int getCount() {
		return activity.robotImages.length;
	}

	@Override
	public final Object instantiateItem(ViewGroup viewgroup, int position) {
		View view = activity.inflateGalleryItem();
		ImageView imageview = (ImageView) view.findViewById(R.id.icon);
		// Image height scales with screen height from a 1080-high base: 3*402 at 1080; width 720
		// gives 720*1206/1080 = 804.
		int i = (activity.thirdScreenHeight * 3 * 402) / 1080;
		// Width keeps a 270:402 ratio to height: for i = 804 the width is 270*804/402 = 540.
		imageview.setLayoutParams(new RelativeLayout.LayoutParams(270 * i / 402, i));
		imageview.setImageBitmap(BitmapUtil.loadBitmap(activity,
				activity.robotImages[position]));
		// Both -1 values match the parent's size (MATCH_PARENT), so the page fills the pager.
		viewgroup.addView(view, -1, -1);
		activity.viewPager.bindPageView(view, position);
		return view;
	}

	@Override
	public final boolean isViewFromObject(View view, Object obj) {
		boolean flag = true;
		// A page wrapped in an OutlineContainer counts as the object only when the object is its
		// first child, not the container itself.
		if (view instanceof OutlineContainer) {
			if (((OutlineContainer) view).getChildAt(0) != obj)
				flag = false;
		} else if (view != obj)
			flag = false;
		return flag;
	}

	RegistPagerAdapter(RegistActivity registactivity, byte marker) {
		this(registactivity);
	}
}
