package com.obdetia.combination.ui;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;

/**
 * ViewPager that animates the two pages on screen while scrolling, in the chosen TransitionEffect.
 * The adapter registers each page it creates with bindPageView.
 */
public class JazzyViewPager extends ViewPager {
	public static int outlineColor = Color.WHITE;

	private TransitionEffect effect = TransitionEffect.Standard;
	private final HashMap<Integer, View> pageViews = new HashMap<Integer, View>();

	public JazzyViewPager(Context context) {
		super(context);
	}

	public JazzyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTransitionEffect(TransitionEffect effect) {
		this.effect = effect;
	}

	public void bindPageView(View view, int position) {
		pageViews.put(Integer.valueOf(position), view);
	}

	public View getPageView(int position) {
		return pageViews.get(Integer.valueOf(position));
	}

	@Override
	protected void onPageScrolled(int position, float offset, int offsetPixels) {
		View left = getPageView(position);
		View right = getPageView(position + 1);
		if (offset == 0) {
			reset(left);
			reset(right);
		} else {
			transform(left, offset, offsetPixels, true);
			transform(right, 1 - offset, offsetPixels, false);
		}
		super.onPageScrolled(position, offset, offsetPixels);
	}

	private void reset(View v) {
		if (v == null) return;
		v.setScaleX(1);
		v.setScaleY(1);
		v.setRotation(0);
		v.setRotationX(0);
		v.setRotationY(0);
		v.setTranslationX(0);
		v.setVisibility(VISIBLE);
	}

	/**
	 * out is how far the page has left the screen, 0 to 1; the left page leaves to the left.
	 */
	private void transform(View v, float out, int offsetPixels, boolean isLeft) {
		if (v == null) return;
		int w = v.getWidth(), h = v.getHeight();
		float sign = isLeft ? 1 : -1;
		switch (effect) {
		case Tablet:
			v.setRotationY(sign * 30 * out);
			break;
		case CubeIn:
			v.setPivotX(isLeft ? 0 : w);
			v.setRotationY(-sign * 90 * out);
			break;
		case CubeOut:
			v.setPivotX(isLeft ? w : 0);
			v.setRotationY(sign * 90 * out);
			break;
		case FlipHorizontal:
		case FlipVertical:
			v.setTranslationX(isLeft ? offsetPixels : offsetPixels - w);
			v.setVisibility(out < 0.5f ? VISIBLE : INVISIBLE);
			if (effect == TransitionEffect.FlipHorizontal) v.setRotationY(sign * 180 * out);
			else v.setRotationX(sign * 180 * out);
			break;
		case Stack:
			if (!isLeft) {
				v.setTranslationX(offsetPixels - w);
				v.setScaleX(1 - 0.5f * out);
				v.setScaleY(1 - 0.5f * out);
			}
			break;
		case ZoomIn:
			v.setScaleX(1 - 0.5f * out);
			v.setScaleY(1 - 0.5f * out);
			break;
		case ZoomOut:
			v.setScaleX(1 + 0.5f * out);
			v.setScaleY(1 + 0.5f * out);
			break;
		case RotateUp:
		case RotateDown:
			v.setPivotX(w / 2f);
			v.setPivotY(effect == TransitionEffect.RotateDown ? h : 0);
			v.setRotation((effect == TransitionEffect.RotateDown ? -sign : sign) * 15 * out);
			break;
		case Accordion:
			v.setPivotX(isLeft ? w : 0);
			v.setScaleX(1 - out);
			break;
		default:
			break;
		}
	}
}
