/*
 * Button that draws a red numbered badge in its top-right corner when badgeCount is nonzero. It
 * then shifts the canvas down by a quarter of its width before the normal button drawing.
 */
package com.obdetia.combination.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.Button;

import com.obdetia.combination.R;

public class TextButton extends Button {

	private int iconRes = 0;
	private Bitmap iconBitmap;
	private int badgeCount = 0;
	private Paint badgePaint;

	public TextButton(Context context) {
		super(context);
		badgePaint = new Paint();
	}

	public TextButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
		badgePaint = new Paint();
		
		iconRes = R.drawable.icon;
		iconBitmap = BitmapFactory.decodeResource(getResources(), iconRes);
	}

	public final int getBadgeCount() {
		return badgeCount;
	}

	/**
	 * Only stores the count and does not invalidate, so the badge changes on the next redraw.
	 */
	public final void setBadgeCount(int badgeCount) {
		this.badgeCount = badgeCount;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (badgeCount != 0) {
			// Badge metrics derive from the width w: with w 120, the circle has radius 10 centred
			// at (110, 10), the text size is 18, and one-digit text starts at x 105 on baseline
			// 15.
			int iconHeight = getMeasuredWidth() / 4;
			int metrics = getMeasuredWidth()*3/4;
			String widthMessage = "DEBUG~~~~~~~~~~~~TextButton getMeasuredWidth  " + getMeasuredWidth();
			badgePaint.setTextSize((int) (getMeasuredWidth() / 4 * 0.6));
			badgePaint.setColor(0xFFFF0000);
			badgePaint.setAntiAlias(true);
			canvas.drawCircle(getMeasuredWidth() - iconHeight / 3, 0 + iconHeight / 3, iconHeight/3, badgePaint);

			badgePaint.setColor(Color.WHITE);
			// Counts below 10, including negatives, use the one-digit offset of 0.5. Counts from
			// 10 to 99 start further left at 0.38, and 100 or more at 0.33 with text size factor
			// 0.4.
			if (badgeCount < 10) {
				canvas.drawText(String.valueOf(badgeCount),
						(int) (iconHeight * 0.5 + metrics),
						(int) ((getMeasuredWidth() / 4) * 0.5), badgePaint);
			} else if (badgeCount < 100) {
				canvas.drawText(String.valueOf(badgeCount),
						(int) (iconHeight * 0.38 + metrics),
						(int) ((getMeasuredWidth() / 4) * 0.5), badgePaint);
			} else {
				// three digits need a smaller text size to fit the badge
				badgePaint.setTextSize((int) (getMeasuredWidth() / 4 * 0.4));
				canvas.drawText(String.valueOf(badgeCount),
						(int) (iconHeight * 0.33 + metrics),
						(int) ((getMeasuredWidth() / 4) * 0.5), badgePaint);
			}
			// Everything super.onDraw paints is moved down by w/4, which is 30 pixels at width
			// 120.
			canvas.translate(0, getMeasuredWidth() / 4);
		}
		super.onDraw(canvas);
	}
}
