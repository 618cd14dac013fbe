package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Stand-in for the swipe-menu list: a ListView whose rows show, when swiped left, the menu that
 * the creator builds; a swipe right hides it. Menu clicks go to the listener.
 */
public class SwipeMenuListView extends ListView {
	private d creator;
	private i listener;
	private int openPosition = INVALID_POSITION;
	private float downX, downY;

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void a(d creator) {
		this.creator = creator;
	}

	public void a(i listener) {
		this.listener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	/** A sideways move takes the gesture from the row under it, as the real list does. */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
		}
		return ev.getActionMasked() == MotionEvent.ACTION_MOVE && sideways(ev) || super.onInterceptTouchEvent(ev);
	}

	private boolean sideways(MotionEvent ev) {
		float dx = ev.getX() - downX;
		return Math.abs(dx) > 2 * ViewConfiguration.get(getContext()).getScaledTouchSlop() && Math.abs(dx) > Math.abs(ev.getY() - downY);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
		} else if (ev.getActionMasked() == MotionEvent.ACTION_UP && sideways(ev)) {
			showMenu(ev.getX() < downX ? pointToPosition((int) downX, (int) downY) : INVALID_POSITION);
		}
		return super.onTouchEvent(ev);
	}

	private void showMenu(int position) {
		openPosition = position;
		for (int n = 0; n < getChildCount(); n++) {
			if (getChildAt(n) instanceof Row) {
				((Row) getChildAt(n)).update();
			}
		}
	}

	private final class Row extends LinearLayout implements View.OnClickListener {
		final LinearLayout menu;
		int position;

		Row() {
			super(SwipeMenuListView.this.getContext());
			menu = new LinearLayout(getContext());
			addView(menu, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}

		void setContent(View content) {
			if (getChildAt(0) != content) {
				if (getChildAt(0) != menu) {
					removeViewAt(0);
				}
				ViewGroup.LayoutParams given = content.getLayoutParams();
				addView(content, 0, new LayoutParams(0, given == null ? LayoutParams.WRAP_CONTENT : given.height, 1));
			}
		}

		void update() {
			if (menu.getChildCount() == 0 && creator != null) {
				b built = new b();
				creator.a(built);
				for (e item : built.items) {
					item.view.setOnClickListener(this);
					menu.addView(item.view, new LayoutParams(item.width, LayoutParams.MATCH_PARENT));
				}
			}
			menu.setVisibility(position == openPosition ? VISIBLE : GONE);
		}

		@Override
		public void onClick(View v) {
			if (listener == null || !listener.a(position, menu.indexOfChild(v))) {
				showMenu(INVALID_POSITION);
			}
		}
	}

	private final class MenuAdapter extends BaseAdapter {
		private final ListAdapter rows;

		MenuAdapter(ListAdapter rows) {
			this.rows = rows;
		}

		@Override
		public int getCount() {
			return rows.getCount();
		}

		@Override
		public Object getItem(int position) {
			return rows.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return rows.getItemId(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Row row = convertView == null ? new Row() : (Row) convertView;
			row.setContent(rows.getView(position, convertView == null ? null : row.getChildAt(0), parent));
			row.position = position;
			row.update();
			return row;
		}

		@Override
		public int getItemViewType(int position) {
			return rows.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return rows.getViewTypeCount();
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			rows.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			rows.unregisterDataSetObserver(observer);
		}
	}
}
