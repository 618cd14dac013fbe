/*
 * Builds a clickable vertical row from XML attributes. The constructor reads an icon, a text, an
 * arrow drawable and a style. onFinishInflate then adds the round_corner_item layout, fills its
 * icon, text and arrow views, and picks a background from the style.
 */
package com.obdetia.combination.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdetia.combination.R;
import com.obdetia.combination.AttrIds;

public class RoundCornerItem extends LinearLayout {
	Drawable icon;
	Drawable arrowDrawable;
	String content;
	int style;

	ImageView iconView, arrowView;
	TextView contentView;

	public RoundCornerItem(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray ta = context.obtainStyledAttributes(attrs,
				AttrIds.styleAttrsE);
		// Indices follow AttrIds.styleAttrsE: 0 is the icon, 1 the text, 2 the arrow and 3 the
		// style. The style defaults to 3, the single-item background.
		icon = ta.getDrawable(0);
		content = ta.getString(1);
		style = ta.getInt(3, 3);
		arrowDrawable = ta.getDrawable(2);
		ta.recycle();

		setClickable(true);
		setOrientation(LinearLayout.VERTICAL);
	}

	@Override
	protected void onFinishInflate() {
		// The child views exist only after inflation, so they are looked up here rather than in
		// the constructor.
		super.onFinishInflate();
		LayoutInflater inflater = LayoutInflater.from(getContext());
		addView(inflater.inflate(R.layout.round_corner_item, null),
				new LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT));

		iconView = (ImageView) findViewById(R.id.icon);
		contentView = (TextView) findViewById(R.id.content);
		arrowView = (ImageView) findViewById(R.id.arrow);

		if (icon != null)
			iconView.setImageDrawable(icon);

		// An empty or missing text leaves the layout's own text in place.
		if (!TextUtils.isEmpty(content))
			contentView.setText(content);

		// Without an arrow attribute, the me_arrow drawable is used.
		if (arrowDrawable == null)
			arrowView.setImageResource(R.drawable.me_arrow);
		else
			arrowView.setImageDrawable(arrowDrawable);

		// A style outside 0 to 3 leaves the background unchanged.
		switch (style) {
		case 0:
			setBackgroundResource(R.drawable.round_corner_header_bg);
			break;
		case 1:
			setBackgroundResource(R.drawable.round_corner_center_bg);
			break;
		case 2:
			setBackgroundResource(R.drawable.round_corner_bottom_bg);
			break;
		case 3:
			setBackgroundResource(R.drawable.round_corner_one_bg);
			break;
		}
	}
}
