package com.obdetia.combination.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 滑到底部或顶部时通知监听者的ScrollView（用于分页加载）
 */
public class LazyScrollView extends ScrollView {
	View contentView;
	ScrollEdgeListener edgeListener;
	final ScrollHandler scrollHandler = new ScrollHandler(this);

	public LazyScrollView(Context context) {
		super(context);
	}

	public LazyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Takes the first child as the content whose height is compared with the scroll position.
	 */
	public void init() {
		contentView = getChildAt(0);
		setOnTouchListener(new ScrollTouchListener(this));
	}

	public void setOnScrollEdgeListener(ScrollEdgeListener listener) {
		edgeListener = listener;
	}
}
