/*
 * Binds MusicItem records to list rows, recycling them through a MusicViewHolder kept as the tag,
 * and sizes parts of each row from the screen dimensions on every bind. Taps on a row or on its
 * download button go through one MusicListener, which receives the item and its position. The
 * current and highlight positions start at -1, so no row is flagged or highlighted until a caller
 * sets them. A change shows only when rows are bound again.
 */
package com.obdetia.combination.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdetia.combination.R;
import com.obdetia.combination.response.MusicItem;
import com.obdetia.combination.util.AppUtils;
import com.obdetia.combination.util.ScreenUtil;

import java.util.ArrayList;

public final class MusicAdapter extends BaseInflaterAdapter {
	private int currentPosition = -1;
	private int highlightPosition = -1;
	private Context context;
	private ArrayList<MusicItem> items;
	/**
	 * Package-visible for the click handlers. It may be null, and the clicks are then ignored.
	 */
	MusicListener listener;
	private int selectedPosition;

	public MusicAdapter(Context context, ArrayList<MusicItem> items) {
		super(context);
		this.context = context;
		this.items = items;
	}

	public void setListener(MusicListener listener) {
		this.listener = listener;
	}

	public void setSelectedPosition(int position) {
		this.selectedPosition = position;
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
		MusicViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflateLayout(R.layout.musicplayer_pubu);
			viewHolder = new MusicViewHolder(this);
			viewHolder.rootLayout = (LinearLayout) convertView.findViewById(R.id.linlaymusicpubu);
			viewHolder.indexText = (TextView) convertView.findViewById(R.id.indexTv);
			viewHolder.titleText = (TextView) convertView.findViewById(R.id.titleTv);
			viewHolder.downloadText = (TextView) convertView.findViewById(R.id.doDowntxt);
			viewHolder.currentFlagImage = (ImageView) convertView.findViewById(R.id.currentFlagImg);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MusicViewHolder) convertView.getTag();
		}

		// Highlight first, then the even/odd stripe. For rows with an item, the download-state
		// branches below set the background again, so this choice lasts only for positions outside
		// the list.
		if (position == this.highlightPosition) {
			viewHolder.rootLayout.setBackgroundResource(R.color.music_bg_selector);
		} else if (position % 2 == 0) {
			viewHolder.rootLayout.setBackgroundResource(R.color.zise_dark);
		} else {
			viewHolder.rootLayout.setBackgroundResource(R.color.zise_light);
		}
		// The current row shows the flag in place of its index number. Both views are set every
		// time because rows are recycled.
		if (position == this.currentPosition) {
			viewHolder.currentFlagImage.setVisibility(View.VISIBLE);
			viewHolder.indexText.setVisibility(View.GONE);
		} else {
			viewHolder.currentFlagImage.setVisibility(View.GONE);
			viewHolder.indexText.setVisibility(View.VISIBLE);
		}
		// Recomputed on each bind. An adjusted screen height of 1000 gives rows 200 tall, and a
		// screen width of 720 makes the flag and index 36 wide. The int cast truncates.
		ScreenUtil.setHeight(viewHolder.rootLayout, (int) (ScreenUtil.getAdjustedScreenHeight() * 0.2));
		ScreenUtil.setWidth(viewHolder.currentFlagImage, (int) (ScreenUtil.getScreenWidth() * 0.05));
		ScreenUtil.setWidth(viewHolder.indexText, (int) (ScreenUtil.getScreenWidth() * 0.05));
		// Equivalent to position < items.size(); only those rows get text and handlers.
		if (position + 1 - this.items.size() <= 0) {
			MusicItem item = this.items.get(position);
			viewHolder.indexText.setText(new StringBuilder(String.valueOf(position + 1)).toString());
			viewHolder.titleText.setText(AppUtils.emptyIfNull(item.getMusicname()));

			// The download button is a square one tenth of the screen height, so a height of 1920
			// gives 192 per side.
			int sz = (int) (ScreenUtil.getScreenHeight() * 0.1);
			ScreenUtil.setWidth(viewHolder.downloadText, sz);
			ScreenUtil.setHeight(viewHolder.downloadText, sz);

			// A value of 0 shows an enabled button and 1 (set by MusicDownloadListener) a disabled
			// one, both on a gray stripe. Any other value hides the button and uses the highlight
			// or zise stripe.
			if (item.getDowned() == 0) {
				if (position % 2 == 0) {
					viewHolder.rootLayout.setBackgroundResource(R.color.gray_light);
				} else {
					viewHolder.rootLayout.setBackgroundResource(R.color.gray_light2);
				}
				viewHolder.downloadText.setBackgroundResource(R.drawable.icon_btn_eardown);
				// Clears text left over from an earlier row in this recycled view.
				viewHolder.downloadText.setText("");
				viewHolder.downloadText.setEnabled(true);
				viewHolder.downloadText.setVisibility(View.VISIBLE);
			} else if (item.getDowned() == 1) {
				if (position % 2 == 0) {
					viewHolder.rootLayout.setBackgroundResource(R.color.gray_light);
				} else {
					viewHolder.rootLayout.setBackgroundResource(R.color.gray_light2);
				}
				viewHolder.downloadText.setBackgroundResource(R.drawable.icon_btn_eardown_bg);
				viewHolder.downloadText.setEnabled(false);
				viewHolder.downloadText.setVisibility(View.VISIBLE);
			} else {
				if (position == this.highlightPosition) {
					viewHolder.rootLayout.setBackgroundResource(R.color.music_bg_selector);
				} else if (position % 2 == 0) {
					viewHolder.rootLayout.setBackgroundResource(R.color.zise_dark);
				} else {
					viewHolder.rootLayout.setBackgroundResource(R.color.zise_light);
				}
				viewHolder.downloadText.setVisibility(View.GONE);
			}
			// New handlers are made on each bind so they capture this row's item and position.
			viewHolder.rootLayout.setOnClickListener(new MusicRowClickListener(this, item, position));
			viewHolder.downloadText.setOnClickListener(new MusicDownloadListener(this, item, position, viewHolder));
		}
		return convertView;
	}
}
