/*
 * Lists history groups, each row a time label above an ExpandableHeightGridView of that group's
 * homework items. Each bind builds a new HomeworkGalleryAdapter2 for the row's grid. It passes the
 * cell width, the shared HistoryHomeworkListener and the row position, then fills the grid with
 * the group's item list. Data is appended through addItems and emptied with clearItems; neither
 * call notifies the list view itself.
 */
package com.obdetia.combination.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdetia.combination.R;
import com.obdetia.combination.response.HomeworkDealDataItem;
import com.obdetia.combination.ui.ExpandableHeightGridView;
import com.obdetia.combination.util.ScreenUtil;

import java.util.List;

public final class HistoryHomeworkAdapter extends BaseInflaterAdapter {
	private List<HomeworkDealDataItem> items;
	private HomeworkGalleryAdapter2 gridAdapter;
	private int cellWidth;
	private HistoryHomeworkListener listener;
	private Context context3;

	public HistoryHomeworkAdapter(Context context, int cellWidth) {
		super(context);
		this.context3 = context;
		this.cellWidth = cellWidth;
	}

	public List<HomeworkDealDataItem> getItems() {
		return items;
	}

	public void setListener(HistoryHomeworkListener listener) {
		this.listener = listener;
	}

	public void addItems(List<HomeworkDealDataItem> newItems) {
		// The first list passed in is adopted, not copied. Later addItems calls append into it and
		// clearItems empties it, so the caller's list changes too.
		if (this.items == null) {
			this.items = newItems;
		} else {
			this.items.addAll(newItems);
		}
	}

	public HomeworkDealDataItem getHomeworkItem(int position) {
		return this.items.get(position);
	}

	public void clearItems() {
		if (this.items != null) {
			this.items.clear();
		}
	}

	@Override
	public int getCount() {
		// Stays zero until the first addItems, so getView is never asked for a row of a null list.
		return this.items == null ? 0 : this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return getHomeworkItem(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		HistoryHomeworkViewHolder holder;
		if (view == null) {
			view = inflateLayout(R.layout.listitem_historyhomework);
			holder = new HistoryHomeworkViewHolder(this);
			holder.layout = (LinearLayout) view.findViewById(R.id.mainLin);
			holder.timeText = (TextView) view.findViewById(R.id.timeTv);

			holder.doneIcon = (ImageView) view.findViewById(R.id.circlYellow);
			holder.line = (ImageView) view.findViewById(R.id.line);
			holder.gridView = (ExpandableHeightGridView) view.findViewById(R.id.gridView);

			view.setTag(holder);
		} else {
			holder = (HistoryHomeworkViewHolder) view.getTag();
		}

		final HomeworkDealDataItem item = this.items.get(position);
		try {
			// Side margins are a twentieth of the cell width; for example, 400 gives 20 px on each
			// side. A failure is printed, and binding goes on.
			ScreenUtil.setMargins(holder.layout, cellWidth / 20, 0, cellWidth / 20, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// A fresh grid adapter is built on each bind, so a recycled row does not keep the previous
		// group's adapter. The field only remembers the last one built.
		gridAdapter = new HomeworkGalleryAdapter2(context3, cellWidth);
		holder.gridView.setAdapter(gridAdapter);
		holder.timeText.setText(item.getTimeStr() + "");

		// The listener and row position are handed over before the items are added, and
		// notifyDataSetChanged comes last so the grid redraws with the new group.
		gridAdapter.setListener(listener,position);
		gridAdapter.clearItems();
		gridAdapter.addItems(item.getList());
		gridAdapter.notifyDataSetChanged();


		return view;
	}
}
