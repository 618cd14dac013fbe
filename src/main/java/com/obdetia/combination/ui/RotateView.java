/*
 * Places up to five adapter views on five fixed slots around an oval (left, top_left, top_right,
 * right and bottom) and rotates them one slot per horizontal swipe or fling. setAdapter puts each
 * view at its slot's anchor with a size that depends on the slot. scroll finds each view's slot by
 * exact comparison of its layout params, then starts a 400ms move-and-scale animation toward the
 * neighbouring slot and hands the target to a RelayoutAnimationListener. The positions array names
 * each view's slot. sortedViews, ordered by ChildOrderComparator, decides which child draws on top
 * through getChildDrawingOrder.
 */
package com.obdetia.combination.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.BaseAdapter;

import com.obdetia.combination.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RotateView extends AbsoluteLayout implements GestureDetector.OnGestureListener {
	ItemClickListener rotateListener;

	private static int ovalMajor;
	private static int ovalMinor;
	private static int ovalCenterX;
	private static int ovalCenterY;
	private int offsetBgHeight;
	private int offsetBgWidth;
	private int leftBorder;
	private int rightBorder;
	private int topBorder;
	private int bottomBorder;
	private int innerLeft;
	private int innerRight;
	private int innerTop;
	private int innerBottom;
	private int offsetWidth;
	int offsetHeight;
	private List<AbsoluteLayout.LayoutParams> layoutParamsList = new ArrayList<LayoutParams>();
	private Drawable[] drawables = new Drawable[5];
	private AnimationSet animationSet;
	private Animation moveAnimation;
	Animation shrinkAnimation;
	private Animation enlargeAnimation;
	private Animation enlarge125Animation;
	private Animation shrink80Animation;
	private Animation shrink67Animation;
	private Animation identityAnimation;
	private GestureDetector gestureDetector;
	/**
	 * Indexed by adapter position: setAdapter loads the first getCount() of these into drawables,
	 * so the adapter may hold at most five items.
	 */
	private int[] imageIds = { R.drawable.mainlog_01, R.drawable.mainlog_02,
			R.drawable.mainlog_03, R.drawable.mainlog_04, R.drawable.mainlog_05 };
	/**
	 * Slot name of the view at the same index in childViews; scroll rewrites an entry when that
	 * view matches a slot, before sortedViews is re-sorted.
	 */
	String[] positions = { "left", "top_left", "top_right", "right", "buttom" };
	float downX;
	float upX;
	float downY;
	float upY;
	boolean[] slotFilled = { true, true, true, true, false };
	private boolean animating = false;

	/**
	 * Views in adapter order; setAdapter adds them to the layout in the same order, so an index
	 * here is also the child index that getChildDrawingOrder returns.
	 */
	List<View> childViews = new ArrayList<View>();
	/**
	 * The same views, reordered by ChildOrderComparator after each scroll to set the drawing
	 * order.
	 */
	private List<View> sortedViews = new ArrayList<View>();
	int position = 0;

	private Handler handler = new RotateHandler(this);

	/**
	 * The context must be an Activity, because it is cast to one to read the display size; any
	 * other context throws ClassCastException here.
	 */
	public RotateView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Without this, getChildDrawingOrder below is not consulted and children draw in the order
		// they were added.
		setChildrenDrawingOrderEnabled(true);

		Activity activity = (Activity) context;
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

		Drawable mBitmap = context.getResources().getDrawable(
				R.drawable.mainlog_01);
		Drawable bg = context.getResources()
				.getDrawable(R.drawable.mainlog_bg);

		float SCREEN_HEIGHT = dm.heightPixels;
		float SCREEN_WIDTH = dm.widthPixels;
		float BITMAP_WIDTH = mBitmap.getIntrinsicHeight();
		float BG_HEIGHT = bg.getIntrinsicHeight();
		float BG_WIDTH = bg.getIntrinsicWidth();

		float RATE_BGH = BG_HEIGHT / 1220;
		float RATE_BGW = BG_WIDTH / 2208;

		// scale times the logo's intrinsic height is a quarter of the screen height, so each
		// offset is about screenHeight / 8 whatever the bitmap size. Both offsets use the same
		// expression and are equal, which is why scroll mixes them. On a 1080px-high screen each
		// is 135, half of the 270px base item size.
		float scale = (float) (SCREEN_HEIGHT / BITMAP_WIDTH * 0.25);
		offsetWidth = (int) ((BITMAP_WIDTH * scale / 2));
		offsetHeight = (int) ((BITMAP_WIDTH * scale / 2));

		float RATE_BGH1 = SCREEN_HEIGHT / BG_HEIGHT;
		float RATE_BGW1 = SCREEN_WIDTH / BG_WIDTH;
		offsetBgWidth = (int) (6 * RATE_BGW1 * RATE_BGW);
		offsetBgHeight = (int) (14 * RATE_BGH1 * RATE_BGH);
		ovalMajor = (int) (793 * RATE_BGW1 * RATE_BGW);
		ovalMinor = (int) (319 * RATE_BGH1 * RATE_BGH);

		// Positions are given on a 2208x1220 reference layout and scaled to the screen; on
		// 1920x1080, ovalCenterX = (int)(1122 * 1920 / 2208) = 975.
		ovalCenterX = (int) (1122 * SCREEN_WIDTH / 2208);
		ovalCenterY = (int) (617 * SCREEN_HEIGHT / 1220);

		gestureDetector = new GestureDetector(this);

		// Slot anchors are left (leftBorder, ovalCenterY), top_left (innerLeft, innerTop),
		// top_right (innerRight, innerTop), right (rightBorder, ovalCenterY) and bottom
		// (ovalCenterX, bottomBorder). A view's params hold its anchor minus offsetWidth and
		// offsetHeight. On a 1920px-wide screen, leftBorder = (int)(314 * 0.8696) = 273.
		topBorder = (int) (298 * (SCREEN_HEIGHT / 1220));
		bottomBorder = (int) (936 * (SCREEN_HEIGHT / 1220));
		leftBorder = (int) (314 * (SCREEN_WIDTH / 2208));
		rightBorder = (int) (1900 * (SCREEN_WIDTH / 2208));
		innerTop = (int) (317 * (SCREEN_HEIGHT / 1220));
		innerBottom = (int) (917 * (SCREEN_HEIGHT / 1220));
		innerLeft = (int) (840 * (SCREEN_WIDTH / 2208));
		innerRight = (int) (1374 * (SCREEN_WIDTH / 2208));

		shrinkAnimation = AnimationUtils.loadAnimation(getContext(),
				R.anim.level_smaller_anim);
		// Each scale runs 400ms around the view's centre, matching the translate built in scroll,
		// so size and position change together; 1.5, 1.25, 0.8, 1 and 0.6667 are the size ratios
		// between neighbouring slots.
		enlargeAnimation = new ScaleAnimation(1, 1.5f, 1, 1.5f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		enlargeAnimation.setDuration(400);
		enlarge125Animation = new ScaleAnimation(1, 1.25f, 1, 1.25f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		enlarge125Animation.setDuration(400);
		shrink80Animation = new ScaleAnimation(1, 0.8f, 1, 0.8f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		shrink80Animation.setDuration(400);
		shrink67Animation = new ScaleAnimation(1, 0.6667f, 1, 0.6667f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		shrink67Animation.setDuration(400);
		identityAnimation = new ScaleAnimation(1, 1f, 1, 1f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		identityAnimation.setDuration(400);
	}

	/**
	 * The set goes into the animationSet field instead of being returned; scroll starts it at
	 * once, before the next view's call replaces it. With shareInterpolator true, both parts use
	 * the set's interpolator.
	 */
	private void combineAnimations(Animation animation1, Animation animation2) {
		animationSet = new AnimationSet(true);
		animationSet.addAnimation(animation1);
		animationSet.addAnimation(animation2);
	}

	/**
	 * With scrollingToRight, left moves to bottom, bottom to right, right to top_right, top_right
	 * to top_left and top_left to left; false walks the reverse way. The first loop collects every
	 * target and scale, and the second starts the animations only once all slots are decided and
	 * sortedViews is re-sorted.
	 */
	private void scroll(boolean scrollingToRight) {
		List<int[]> toXYs = new ArrayList<int[]>();
		List<int[]> offXYs = new ArrayList<int[]>();
		List<int[]> moveXYs = new ArrayList<int[]>();
		List<Float> toXScales = new ArrayList<Float>();
		List<Float> toYScales = new ArrayList<Float>();

		// Empties sortedViews; it is rebuilt from childViews after positions has been updated.
		sortedViews.removeAll(sortedViews);
		for (View view : childViews) {
			int toX = 0;
			int toY = 0;
			int offx = 0;
			int offy = 0;
			int moveX = 0;
			int moveY = 0;
			int i = childViews.indexOf(view);
			float xScale = 0;
			float yScale = 0;
			if (scrollingToRight) {
				// These checks read the view's current params, which this loop never changes, so a
				// view matches at most one slot. A view at no slot keeps all zeros, which gives it
				// a zero move and, through yScale 0, the 0.6667 shrink below.
				if (((AbsoluteLayout.LayoutParams) view.getLayoutParams()).x == leftBorder
						- offsetWidth
						&& ((AbsoluteLayout.LayoutParams) view.getLayoutParams()).y == ovalCenterY
								- offsetHeight) {
					toX = ovalCenterX - offsetWidth;
					toY = bottomBorder - offsetHeight;
					// offx/offy become the translation delta: the anchor-to-anchor distance plus
					// half an offset that goes with the 1.5x growth. On 1920x1080 that is
					// (int)(975 + 67.5 - 273) = 769.
					offx = (int) (ovalCenterX + 0.5 * offsetWidth - leftBorder);
					offy = (int) (bottomBorder + 0.5 * offsetWidth - ovalCenterY);
					moveX = (int) (0.5 * offsetWidth);
					moveY = (int) (0.5 * offsetHeight);
					xScale = 1.5f;
					yScale = 1.5f;
					positions[i] = "buttom";
				}

				if (((AbsoluteLayout.LayoutParams) view.getLayoutParams()).x == innerLeft
						- offsetWidth
						&& ((AbsoluteLayout.LayoutParams) view.getLayoutParams()).y == innerTop
								- offsetHeight) {
					toX = leftBorder - offsetWidth;
					toY = ovalCenterY - offsetHeight;
					moveX = (int) (0.2 * offsetWidth);
					moveY = (int) (0.2 * offsetHeight);
					offx = (int) (leftBorder - (((AbsoluteLayout.LayoutParams) view
							.getLayoutParams()).x + 0.8 * offsetWidth));
					offy = (int) (ovalCenterY - (((AbsoluteLayout.LayoutParams) view
							.getLayoutParams()).y + 0.8 * offsetWidth));
					xScale = 1;
					// yScale is the target slot's size over the current one: here 1 / 0.8, from an
					// inner slot (0.8 of base) to a side slot (1.0). xScale is passed only to the
					// relayout listener.
					yScale = 1.25f;
					positions[i] = "left";
				}

				if (((AbsoluteLayout.LayoutParams) view.getLayoutParams()).x == innerRight
						- offsetWidth
						&& ((AbsoluteLayout.LayoutParams) view.getLayoutParams()).y == innerTop
								- offsetHeight) {
					toX = innerLeft - offsetWidth;
					toY = innerTop - offsetHeight;
					moveX = 0;
					moveY = 0;
					offx = toX - ((AbsoluteLayout.LayoutParams) view
							.getLayoutParams()).x;
					offy = 0;
					xScale = 0.8f;
					// Both top slots share the 0.8 size, so yScale 1 picks the identity scale and
					// only the x offset moves the view.
					yScale = 1f;
					positions[i] = "top_left";
				}

				if (((AbsoluteLayout.LayoutParams) view.getLayoutParams()).x == rightBorder
						- offsetWidth
						&& ((AbsoluteLayout.LayoutParams) view.getLayoutParams()).y == ovalCenterY
								- offsetHeight) {
					toX = innerRight - offsetWidth;
					toY = innerTop - offsetHeight;
					offx = (int) (toX + 0.8 * offsetWidth - rightBorder);
					offy = (int) (toY + 0.8 * offsetWidth - ovalCenterY);
					moveX = -(int) (0.2 * offsetWidth);
					moveY = -(int) (0.2 * offsetHeight);
					xScale = 0.8f;
					yScale = 0.8f;
					positions[i] = "top_right";
				}

				if (((AbsoluteLayout.LayoutParams) view.getLayoutParams()).x == ovalCenterX
						- offsetWidth
						&& ((AbsoluteLayout.LayoutParams) view.getLayoutParams()).y == bottomBorder
								- offsetHeight) {
					toX = rightBorder - offsetWidth;
					toY = ovalCenterY - offsetHeight;
					offx = (int) (rightBorder - (ovalCenterX + 0.5 * offsetWidth));
					offy = (int) (ovalCenterY - (bottomBorder + 0.5 * offsetWidth));
					moveX = -(int) (0.5 * offsetWidth);
					moveY = -(int) (0.5 * offsetHeight);
					xScale = 1;
					yScale = 0.6667f;
					positions[i] = "right";
				}

			} else {

				if (((AbsoluteLayout.LayoutParams) view.getLayoutParams()).x == leftBorder
						- offsetWidth
						&& ((AbsoluteLayout.LayoutParams) view.getLayoutParams()).y == ovalCenterY
								- offsetHeight) {
					toX = innerLeft - offsetWidth;
					toY = innerTop - offsetHeight;
					offx = (int) (toX + 0.8 * offsetWidth - leftBorder);
					offy = (int) (toY + 0.8 * offsetWidth - ovalCenterY);
					xScale = 0.8f;
					yScale = 0.8f;
					positions[i] = "top_left";
				}

				if (((AbsoluteLayout.LayoutParams) view.getLayoutParams()).x == innerLeft
						- offsetWidth
						&& ((AbsoluteLayout.LayoutParams) view.getLayoutParams()).y == innerTop
								- offsetHeight) {
					toX = innerRight - offsetWidth;
					toY = innerTop - offsetHeight;
					offx = toX - ((AbsoluteLayout.LayoutParams) view
							.getLayoutParams()).x;
					offy = 0;
					xScale = 0.8f;
					yScale = 1;
					positions[i] = "top_right";
				}

				if (((AbsoluteLayout.LayoutParams) view.getLayoutParams()).x == innerRight
						- offsetWidth
						&& ((AbsoluteLayout.LayoutParams) view.getLayoutParams()).y == innerTop
								- offsetHeight) {
					toX = rightBorder - offsetWidth;
					toY = ovalCenterY - offsetHeight;
					offx = (int) (rightBorder - (((AbsoluteLayout.LayoutParams) view
							.getLayoutParams()).x + 0.8 * offsetWidth));
					offy = (int) (ovalCenterY - (((AbsoluteLayout.LayoutParams) view
							.getLayoutParams()).y + 0.8 * offsetWidth));
					xScale = 1;
					yScale = 1.25f;
					positions[i] = "right";
				}

				if (((AbsoluteLayout.LayoutParams) view.getLayoutParams()).x == rightBorder
						- offsetWidth
						&& ((AbsoluteLayout.LayoutParams) view.getLayoutParams()).y == ovalCenterY
								- offsetHeight) {
					toX = ovalCenterX - offsetWidth;
					toY = bottomBorder - offsetHeight;
					offx = (int) (toX + 1.5 * offsetWidth - rightBorder);
					offy = (int) (toY + 1.5 * offsetWidth - ovalCenterY);
					xScale = 1.5f;
					yScale = 1.5f;
					positions[i] = "buttom";
				}

				if (((AbsoluteLayout.LayoutParams) view.getLayoutParams()).x == ovalCenterX
						- offsetWidth
						&& ((AbsoluteLayout.LayoutParams) view.getLayoutParams()).y == bottomBorder
								- offsetHeight) {
					toX = leftBorder - offsetWidth;
					toY = ovalCenterY - offsetHeight;
					offx = (int) (leftBorder - (((AbsoluteLayout.LayoutParams) view
							.getLayoutParams()).x + 1.5 * offsetWidth));
					offy = (int) (ovalCenterY - (((AbsoluteLayout.LayoutParams) view
							.getLayoutParams()).y + 1.5 * offsetWidth));
					xScale = 1f;
					yScale = 0.6667f;
					positions[i] = "left";
				}
			}

			toXScales.add(xScale);
			toYScales.add(yScale);
			offXYs.add(new int[] { moveX, moveY });
			toXYs.add(new int[] { toX, toY });
			// moveXYs holds the offx/offy pair, which becomes the translation delta below.
			moveXYs.add(new int[] { offx, offy });
			childViews.set(i, view);
		}

		sortedViews.addAll(childViews);
		// positions is already updated, so the comparator receives this view with every new slot
		// name in place.
		Collections.sort(sortedViews, new ChildOrderComparator(this));

		for (View view : childViews) {

			int i = childViews.indexOf(view);

			int[] toXY = toXYs.get(i);
			int[] offXY = offXYs.get(i);
			int[] moveXY = moveXYs.get(i);
			float xScale = toXScales.get(i);
			float yScale = toYScales.get(i);

			float x = ((AbsoluteLayout.LayoutParams) view.getLayoutParams()).x;
			float y = ((AbsoluteLayout.LayoutParams) view.getLayoutParams()).y;

			float tox = toXY[0];
			float toy = toXY[1];


			int offx = moveXY[0];
			int offy = moveXY[1];

			// The translate is relative to where the view is drawn now; the listener receives the
			// view, its params, xScale and the target tox/toy.
			moveAnimation = new TranslateAnimation(0, offx, 0, offy);
			moveAnimation.setDuration(400);
			moveAnimation
					.setAnimationListener(new RelayoutAnimationListener(this,
							view,
							(AbsoluteLayout.LayoutParams) view
									.getLayoutParams(), xScale, tox, toy));

			// Exact float comparison works because yScale only ever holds zero or one of the
			// literals assigned above.
			if (yScale > 1) {
				if (yScale == 1.5f) {
					combineAnimations(enlargeAnimation, moveAnimation);
				} else {
					combineAnimations(enlarge125Animation, moveAnimation);
				}
			} else {
				if (yScale == 0.8f) {
					combineScaleAnimations(shrink80Animation, moveAnimation);
				} else if (yScale == 1.0f) {
					combineScaleAnimations(identityAnimation, moveAnimation);
				} else {
					combineScaleAnimations(shrink67Animation, moveAnimation);
				}
			}
			view.startAnimation(animationSet);
		}
		invalidate();
	}

	private void combineScaleAnimations(Animation animation1,
			Animation animation2) {
		animationSet = new AnimationSet(true);
		animationSet.addAnimation(animation1);
		animationSet.addAnimation(animation2);
	}

	/**
	 * Clears the previous views and adds one view per adapter item, in order, to the slots left,
	 * top_left, top_right, right and bottom. The base size is twice the offsets: top slots get 0.8
	 * of it, bottom 1.5 and sides 1. With offsets of 135 that is 216, 405 and 270 px.
	 */
	public final void setAdapter(BaseAdapter adapter) {
		childViews.clear();
		sortedViews.clear();
		removeAllViews();

		AbsoluteLayout.LayoutParams params01 = new AbsoluteLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				leftBorder - offsetWidth, ovalCenterY - offsetHeight);

		AbsoluteLayout.LayoutParams params02 = new AbsoluteLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				innerLeft - offsetWidth, innerTop - offsetHeight);
		AbsoluteLayout.LayoutParams params03 = new AbsoluteLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				innerRight - offsetWidth, innerTop - offsetHeight);
		AbsoluteLayout.LayoutParams params04 = new AbsoluteLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				rightBorder - offsetWidth, ovalCenterY - offsetHeight);
		AbsoluteLayout.LayoutParams params05 = new AbsoluteLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				ovalCenterX - offsetWidth, bottomBorder - offsetHeight);

		layoutParamsList.add(params01);
		layoutParamsList.add(params02);
		layoutParamsList.add(params03);
		layoutParamsList.add(params04);
		layoutParamsList.add(params05);
		for (int i = 0; i < adapter.getCount(); i++) {
			View view = adapter.getView(i, null, this);
			if (layoutParamsList.get(i).y == innerTop - offsetHeight) {
				layoutParamsList.get(i).height = (int) (2 * offsetHeight * 0.8);
				layoutParamsList.get(i).width = (int) (2 * offsetWidth * 0.8);
			}
			if (layoutParamsList.get(i).y == bottomBorder - offsetHeight) {
				layoutParamsList.get(i).height = (int) (2 * offsetHeight * 1.5);
				layoutParamsList.get(i).width = (int) (2 * offsetWidth * 1.5);
			}
			if (layoutParamsList.get(i).y == ovalCenterY - offsetHeight) {
				layoutParamsList.get(i).height = 2 * offsetHeight;
				layoutParamsList.get(i).width = 2 * offsetWidth;
			}
			addView(view, layoutParamsList.get(i));

			childViews.add(view);
			sortedViews.add(view);
		}

		for (int i = 0; i < adapter.getCount(); i++) {
			drawables[i] = getContext().getResources().getDrawable(
					imageIds[i]);

		}

		for (View child : childViews) {
			// Each child gets its own RotateClickListener built with this view.
			child.setOnClickListener(new RotateClickListener(this));
		}
	}

	public final void setRotateListener(ItemClickListener listener) {
		this.rotateListener = listener;

	}

	@Override
	protected int getChildDrawingOrder(int childCount, int i) {
		// For draw step i, returns the child index of the i-th view in sortedViews, so views later
		// in that list draw on top; with no views it returns 0.
		return childViews.size() == 0 ? 0 : childViews.indexOf(sortedViews
				.get(i));
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		// A zero or positive x velocity counts as a rotation to the right.
		scroll(velocityX >= 0);
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/**
	 * Returns true for every event so the view keeps receiving the gesture through ACTION_UP.
	 * Horizontal travel over 50px is checked first: right to left calls scroll(false) and left to
	 * right calls scroll(true).
	 */
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			downX = e.getX();
			downY = e.getY();
		}
		if (e.getAction() == MotionEvent.ACTION_UP) {
			upX = e.getX();
			upY = e.getY();
			if (downX - upX > 50) {
				scroll(false);
			} else if (upX - downX > 50) {
				scroll(true);
			} else if (downY - upY > 50) {
				// upward swipe: no action
			} else if (upY - downY > 50) {
				// downward swipe: no action
			}
		}
		return true;
	}

}
