/*
 * Binds a list of MoearItem records to list rows, reusing inflated rows through a MoearViewHolder
 * kept as each row's tag. Every bind gives the row new handlers for the row itself, its download
 * button and its close icon, and all of them report through the one MoearListener set on the
 * adapter. Row colour and the current-row flag depend on highlight and current positions that
 * callers set. The setters only store the value, so a change shows the next time a row is bound.
 */
package com.obdetia.combination.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdetia.combination.R;
import com.obdetia.combination.app.App;
import com.obdetia.combination.constants.AppConstants;
import com.obdetia.combination.response.MoearItem;
import com.obdetia.combination.util.AppUtils;
import com.obdetia.combination.util.ScreenUtil;

import java.util.ArrayList;

public final class MoearAdapter extends BaseInflaterAdapter {
	/**
	 * Both start at 0, so the first row is flagged as current and highlighted until a caller sets
	 * other positions.
	 */
	private int currentPosition = 0;
	private int highlightPosition = 0;
	private Context context;
	private ArrayList<MoearItem> items;
	/**
	 * Package-visible so the click handlers can read it when a click happens. It may be null, and
	 * each handler then ignores the click.
	 */
	MoearListener listener;

	public MoearAdapter(Context context, ArrayList<MoearItem> items) {
		super(context);
		this.context = context;
		this.items = items;
	}

	public void setListener(MoearListener listener) {
		this.listener = listener;
	}

	public void setCurrentPosition(int position) {
		this.currentPosition = position;
	}

	public void setHighlightPosition(int position) {
		this.highlightPosition = position;
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MoearViewHolder viewHolder;
		// A new row is inflated and its child views are looked up once. A recycled row gets them
		// back from its tag, which avoids calling findViewById again.
		if (convertView == null) {
			convertView = inflateLayout(R.layout.listitem_moear);
			viewHolder = new MoearViewHolder(this);
			viewHolder.rootLayout = (LinearLayout) convertView.findViewById(R.id.rootlayout);
			viewHolder.indexText = (TextView) convertView.findViewById(R.id.indexTv);
			viewHolder.titleText = (TextView) convertView.findViewById(R.id.titleTv);
			viewHolder.downloadText = (TextView) convertView.findViewById(R.id.doEartxt);
			viewHolder.levelImage = (ImageView) convertView.findViewById(R.id.levelImg);
			viewHolder.closeImage = (ImageView) convertView.findViewById(R.id.doClose);
			viewHolder.currentFlagImage = (ImageView) convertView.findViewById(R.id.currentFlagImg);
			// The font is set only at inflation because a recycled row keeps it.
			viewHolder.indexText.setTypeface(App.appFont);
			viewHolder.titleText.setTypeface(App.appFont);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MoearViewHolder) convertView.getTag();
		}

		// Highlight takes priority over the stripe. With highlightPosition 3, row 3 is dark, row 2
		// normal and row 5 light. The download state below can still replace this with gray.
		if (position == this.highlightPosition) {
			viewHolder.rootLayout.setBackgroundResource(R.color.img_moear_listitem_bg_dark);
		} else if (position % 2 == 0) {
			viewHolder.rootLayout.setBackgroundResource(R.color.img_moear_listitem_bg_normal);
		} else {
			viewHolder.rootLayout.setBackgroundResource(R.color.img_moear_listitem_bg_light);
		}
		// Both states are set explicitly so a recycled row doesn't keep the flag from an earlier
		// position.
		if (position == this.currentPosition) {
			viewHolder.currentFlagImage.setVisibility(View.VISIBLE);
		} else {
			viewHolder.currentFlagImage.setVisibility(View.GONE);
		}
		// Same as position < items.size(): with 5 items, positions 0 to 4 are filled in. Any other
		// position is returned with only the styling above.
		if (position + 1 - this.items.size() <= 0) {
			MoearItem item = this.items.get(position);
			// The index is shown one-based, so position 0 displays 1.
			viewHolder.indexText.setText(new StringBuilder(String.valueOf(position + 1)).toString());
			viewHolder.titleText.setText(AppUtils.emptyIfNull(item.getBookName()));

			// A value of 0 shows an enabled download button, and 2 (the value
			// MoearDownloadListener sets on click) shows a disabled one. Both gray the row. Any
			// other value hides the button and keeps the stripe or highlight.
			if (item.getIsdownloaded() == 0) {
				viewHolder.rootLayout.setBackgroundResource(R.color.img_moear_listitem_bg_gray);
				viewHolder.downloadText.setBackgroundResource(R.drawable.icon_btn_eardown);
				// Clears any text left from a row that was shown earlier in this view.
				viewHolder.downloadText.setText("");
				viewHolder.downloadText.setEnabled(true);
				ScreenUtil.setWidth(viewHolder.downloadText, 100);
				ScreenUtil.setHeight(viewHolder.downloadText, 100);
				viewHolder.downloadText.setVisibility(View.VISIBLE);
			} else if (item.getIsdownloaded() == 2) {
				viewHolder.rootLayout.setBackgroundResource(R.color.img_moear_listitem_bg_gray);
				viewHolder.downloadText.setBackgroundResource(R.drawable.icon_btn_eardown_bg);
				viewHolder.downloadText.setEnabled(false);
				ScreenUtil.setWidth(viewHolder.downloadText, 100);
				ScreenUtil.setHeight(viewHolder.downloadText, 100);
				viewHolder.downloadText.setVisibility(View.VISIBLE);
			} else {
				viewHolder.downloadText.setVisibility(View.GONE);
			}

			// INVISIBLE, unlike GONE, keeps the image's space, so titles stay aligned across rows.
			if (AppUtils.isBlankOrNull(item.getLevels())) {
				viewHolder.levelImage.setVisibility(View.INVISIBLE);
			} else {
				// recycled rows may have hidden the level image before
				viewHolder.levelImage.setVisibility(View.VISIBLE);
				viewHolder.levelImage.setImageResource(getLevelDrawable(item.getLevels()));
			}

			// The handlers are created on every bind so that they capture this row's item and
			// position, not those of an earlier row shown in this view.
			viewHolder.rootLayout.setOnClickListener(new MoearRowClickListener(this, item, position));
			viewHolder.downloadText.setOnClickListener(new MoearDownloadListener(this, item, viewHolder, position));
			viewHolder.closeImage.setOnClickListener(new MoearCloseListener(this, item, position));
		}
		return convertView;
	}

	/**
	 * Finds the level's index in AppConstants.letterKeys and returns the image at the same index
	 * of levelImages, so the two arrays must stay in step. An unmatched level falls back to
	 * level_aa1. getView calls it only when AppUtils.isBlankOrNull is false.
	 */
	private static int getLevelDrawable(String level) {
		for (int i = 0; i < AppConstants.letterKeys.length; i++) {
			if (level.equals(AppConstants.letterKeys[i])) {
				return AppConstants.levelImages[i];
			}
		}

		return R.drawable.level_aa1;
	}
}
