/*
 * Reacts to page changes in the ebook player's ViewPager. Each selection stops every page's
 * player, schedules playback of the new page after one second when AppConstants.enabledFlag is
 * set, and adjusts the course controls. Reaching the last page builds a reading record, merges it
 * with records kept in AppPrefs as JSON, and then either sends it through ApiService or, when
 * offline, stores it and updates counters. That last-page work is guarded by the activity's
 * recordingDone flag, which this listener sets before doing it.
 */
package com.obdetia.combination.activity;

import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.obdetia.combination.api.ApiService;
import com.obdetia.combination.app.App;
import com.obdetia.combination.constants.AppConstants;
import com.obdetia.combination.response.UserReadRecordBean;
import com.obdetia.combination.response.UserReadRecordItem;
import com.obdetia.combination.ui.EbookPageView;
import com.obdetia.combination.util.AppPrefs;
import com.obdetia.combination.util.AppUtils;
import com.obdetia.combination.util.JsonUtil;

import java.util.ArrayList;

/**
 * 电子绘本页滑动监听
 */
final class EbookPageChangeListener implements ViewPager.OnPageChangeListener {
    final EbookPlayerActivityNew owner;

    EbookPageChangeListener(EbookPlayerActivityNew paramEbookPlayerActivityNew) {
        this.owner = paramEbookPlayerActivityNew;

    }

    @Override
    public final void onPageScrollStateChanged(int paramInt) {}

    @Override
    public final void onPageScrolled(int paramInt1, float paramFloat, int paramInt2) {}

    @Override
    public final void onPageSelected(int paramInt) {
        // Hides the loading indicator of the newly selected page before all players are stopped,
        // including that page's own player.
        owner.pagerAdapter.getItems().get(paramInt).hideLoading();
        for (EbookPageView ebookPageView : this.owner.pagerAdapter.getItems()) {
            ebookPageView.stopPlayer();
        }

        if (AppConstants.enabledFlag) {
            Runnable task = new PageSelectRunnable(this);
            // The Handler binds to the looper of the calling thread, so PageSelectRunnable runs
            // there 1000 ms later.
            new Handler().postDelayed(task, 1 * 1000);
        }

        if (paramInt != owner.pagerAdapter.getItems().size() - 1) {
            if (owner.fromCourse) {
                owner.grayBackground.setVisibility(View.GONE);
                owner.closeSecondButton.setVisibility(View.GONE);
                // INVISIBLE keeps the space of the reread and next buttons in the layout, while
                // GONE removes the background and the second close button from it.
                owner.rereadAllButton.setVisibility(View.INVISIBLE);
                owner.nextButton.setVisibility(View.INVISIBLE);
            }
        } else if (App.getInstance().getComponent() != null && App.getInstance().getComponent().getSettings() != null
                && !TextUtils.isEmpty(App.getInstance().getComponent().getSettings().getTheme())
                && !owner.recordingDone) {
            // 最后一页:保存阅读记录
            owner.recordingDone = true;
            // recordingDone is already true at this point, so a read shorter than two seconds is
            // dropped and is not retried on a later visit to the last page.
            String endDate = AppUtils.formatTimestamp(System.currentTimeMillis() / 1000L);
            ArrayList<UserReadRecordItem> items = new ArrayList<UserReadRecordItem>();
            UserReadRecordItem readRecordItem = new UserReadRecordItem();
            readRecordItem.setBookId(owner.bookId);
            readRecordItem.setBookType("1");
            readRecordItem.setStartDate(owner.timestamp);
            readRecordItem.setEndDate(endDate);
            readRecordItem.setUserName(owner.getUserKey());
            items.add(readRecordItem);
            // Earlier records stored in AppPrefs are parsed and the new item appended, so the
            // online call sends every stored record, not only this one.
            String str4 = AppPrefs.getInstance().getSaveUserReadRecord();
            UserReadRecordBean accessLog;
            if (!TextUtils.isEmpty(str4)) {
                accessLog = JsonUtil.fromJson(str4, UserReadRecordBean.class);
                accessLog.getList().addAll(items);
            } else {
                accessLog = new UserReadRecordBean();
                accessLog.setList(items);
            }
            // Example: start and end timestamps 125 apart give 125. Anything under 2 skips saving,
            // the homework call and addFavoriteBook.
            int seconds = (int) (AppUtils.parseTimestamp(readRecordItem.getEndDate()) - AppUtils
                    .parseTimestamp(readRecordItem.getStartDate()));
            if (seconds >= 2) {
                if (ApiService.isNetworkAvailable(this.owner)) {
                    if (this.owner.justListen) {
                        // When online, the merged list is stored and sent only if justListen is
                        // set; otherwise nothing is saved.
                        AppPrefs.getInstance().setSaveUserReadRecord(JsonUtil.toJson(accessLog));
                        ApiService.getInstance().saveReadRecord(accessLog.getList(), this.owner.getHandler());
                    }
                    if ((this.owner.isHomework) && (this.owner.justListen)) {
                        owner.resultType = 0;
                        ApiService.getInstance().saveUserHomework(this.owner.getUserKey(), this.owner.homeworkId, "",
                                1, this.owner.getHandler());
                    }

                } else {
                    // 离线时保存到本地
                    AppPrefs.getInstance().setSaveUserReadRecord(JsonUtil.toJson(accessLog));
                    // When offline, the duration is raised to at least 60 before being added to
                    // the stored total. A 15-second read adds 60; a 125-second read adds 125.
                    if (seconds < 60) {
                        seconds = 60;
                    }
                    int i = AppPrefs.getInstance().getCommitReadLog();
                    AppPrefs.getInstance().setCommitReadLog(seconds + i);
                    // The offline read count grows only for books whose readed value is 0.
                    if (this.owner.galleryItem.getReaded() == 0) {
                        int j = 1 + AppPrefs.getInstance().getOfflineReadNum();
                        AppPrefs.getInstance().setOfflineReadNum(j);
                    }
                }
                owner.addFavoriteBook(owner.galleryItem);
            }
        }
    }
}
