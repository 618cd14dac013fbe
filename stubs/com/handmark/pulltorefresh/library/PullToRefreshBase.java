package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the pull-to-refresh library: a list or grid under a header label. Pulling it down
 * from its top (or up from its end in mode BOTH) starts a refresh and hands on to the listener;
 * p() ends the refresh. Pushing it on at its end, in any mode, tells the h listener.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
	private final T refreshableView;
	private final Label header;
	private g mode = g.PULL_FROM_START;
	private k listener;
	private h lastItemListener;
	private boolean refreshing;
	private float downY;

	protected PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		header = new Label(context);
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		refreshableView = createRefreshableView(context, attrs);
		refreshableView.setId(View.NO_ID);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public final T j() {
		return refreshableView;
	}

	public final Label h() {
		return header;
	}

	public final void a(g mode) {
		this.mode = mode;
	}

	public final void a(k listener) {
		this.listener = listener;
	}

	public final void a(h listener) {
		lastItemListener = listener;
	}

	/** Ends the refresh in progress. */
	public final void p() {
		refreshing = false;
		header.setVisibility(GONE);
	}

	@Override
	@SuppressWarnings("unchecked")
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		} else if (ev.getActionMasked() == MotionEvent.ACTION_UP && !refreshing && listener != null) {
			float pulled = ev.getY() - downY;
			float needed = 48 * getResources().getDisplayMetrics().density;
			if (pulled > needed && mode != g.DISABLED && atStart()) {
				refreshing = true;
				header.setVisibility(VISIBLE);
				listener.a(this);
			} else if (-pulled > needed && mode == g.BOTH && atEnd()) {
				refreshing = true;
				listener.a();
			} else if (-pulled > needed && lastItemListener != null && atEnd()) {
				lastItemListener.a();
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	private boolean atStart() {
		AbsListView list = (AbsListView) refreshableView;
		return list.getChildCount() == 0 || list.getFirstVisiblePosition() == 0
				&& list.getChildAt(0).getTop() >= list.getPaddingTop();
	}

	private boolean atEnd() {
		AbsListView list = (AbsListView) refreshableView;
		int count = list.getChildCount();
		return count == 0 || list.getLastVisiblePosition() == list.getCount() - 1
				&& list.getChildAt(count - 1).getBottom() <= list.getHeight() - list.getPaddingBottom();
	}

	/** The header line shown while refreshing; a(label) sets its last-updated text. */
	public static final class Label extends TextView {
		Label(Context context) {
			super(context);
			setGravity(Gravity.CENTER);
			setVisibility(GONE);
		}

		public void a(CharSequence lastUpdated) {
			setText(lastUpdated);
		}
	}
}
