/*
 * A FrameLayout that, after its children draw, strokes a rectangle 5dp in from its edges over
 * them. The colour comes from the static JazzyViewPager.outlineColor and the opacity from the
 * alpha field. As an Animatable, start stamps startTimeMillis from the animation clock and posts
 * frameRunnable. Like the interpolator, that runnable is built with this container, so it can
 * reach the package-visible alpha and startTimeMillis.
 */
package com.obdetia.combination.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import com.obdetia.combination.R;
import com.obdetia.combination.util.AppUtils;

public class OutlineContainer extends FrameLayout implements Animatable {
	private boolean running = false;
	long startTimeMillis;
	private Paint paint;
	float alpha = 1;

	final Interpolator interpolator = new DecelerateCubicInterpolator(this);
	final Runnable frameRunnable = new OutlineAnimator(this);

	public OutlineContainer(Context context) {
		super(context);
		initPaint();
	}

	public OutlineContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}

	public OutlineContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	private void initPaint() {
		paint = new Paint();

		paint.setAntiAlias(true);

		paint.setStrokeWidth(AppUtils.dipToPx(getResources(), 2));
		paint.setColor(getResources().getColor(R.color.holo_blue));
		paint.setStyle(Paint.Style.STROKE);

		// The 10dp padding on every side keeps children clear of the 2dp outline drawn 5dp in from
		// the edges.
		int padding = AppUtils.dipToPx(getResources(), 10);
		setPadding(padding, padding, padding, padding);
	}

	public final void resetAlpha() {
		alpha = 1;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int dif = AppUtils.dipToPx(getResources(), 5);
		if(paint.getColor()!=JazzyViewPager.outlineColor)
			paint.setColor(JazzyViewPager.outlineColor);
		// setColor also replaces the paint's alpha, so opacity must be applied after it on every
		// draw; alpha 0.5 gives (int) 127.5 = 127.
		paint.setAlpha((int) (alpha * 255));
		canvas.drawRect(new Rect(dif, dif, getMeasuredWidth() - dif,getMeasuredHeight() - dif), paint);
	}

	@Override
	public boolean isRunning() {
		return running;
	}

	@Override
	public void start() {
		// The guard keeps a second start from resetting the clock or posting a second
		// frameRunnable.
		if (!running) {
			running = true;
			startTimeMillis = AnimationUtils.currentAnimationTimeMillis();
			post(frameRunnable);
		}
	}

	@Override
	public void stop() {
		if (running) {
			running = false;
		}
	}
}
