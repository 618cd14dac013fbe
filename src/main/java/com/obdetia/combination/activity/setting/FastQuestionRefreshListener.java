/*
 * Refresh callbacks for FastQuestion that write its shared paging state before calling its
 * loadData.
 */
package com.obdetia.combination.activity.setting;

import android.text.format.DateUtils;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class FastQuestionRefreshListener implements com.handmark.pulltorefresh.library.k<View> {
  final FastQuestion activity;

  FastQuestionRefreshListener(FastQuestion activity) {
    this.activity = activity;
  }

  public final void a(PullToRefreshBase<View> refreshView) {
    // 更新提示View上的更新时间
    String label = DateUtils.formatDateTime(this.activity, System.currentTimeMillis(), 524305);
    refreshView.h().a(label);
    // 最新数据
    this.activity.pageIndex = 1;
    this.activity.totalPages = 0;
    this.activity.refreshing = true;
    // Limits the mode to PULL_FROM_START until the new page count is known.
    this.activity.pullListView.a(com.handmark.pulltorefresh.library.g.PULL_FROM_START);
    // 加载数据
    this.activity.loadData();
  }

  public final void a() {
    // Requests the next page, whose items are appended because refreshing stays false.
    this.activity.pageIndex += 1;
    this.activity.loadData();
  }
}
