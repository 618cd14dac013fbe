/*
 * Video view whose measured size comes from caller-set values rather than from the video.
 * onMeasure hands fixedWidth and fixedHeight to getDefaultSize, which uses them only for an
 * UNSPECIFIED spec and otherwise takes the spec's size. Both values start at 0.
 */
package com.obdetia.combination.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class CustomVideoView extends VideoView {
	private int fixedWidth,fixedHeight;

	public CustomVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CustomVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomVideoView(Context context) {
		super(context);
	}

	public final void setFixedWidth(int width) {
		fixedWidth=width;
	}
	
	public final void setFixedHeight(int height) {
		fixedHeight=height;
	}
	
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int  width = getDefaultSize(fixedWidth,widthMeasureSpec);
        int  height =getDefaultSize(fixedHeight,heightMeasureSpec);
        setMeasuredDimension(width,height);
    }
}
