/*
 * Reacts to page changes in the ebook pager. It stops every page's player, schedules autoplay, and
 * on pages other than the last only adjusts course-mode views. On reaching the last page with a
 * logged-in user, it builds a single reading-record entry for this book. If the session is long
 * enough, it then either uploads it when online or stores it with offline read counters, and adds
 * the book to favorites. hasRecorded limits this to once per activity.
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

final class PageChangeListener implements ViewPager.OnPageChangeListener {
    final RazEbookPlayerActivity activity;

    PageChangeListener(RazEbookPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset,
            int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        // hideLoading applies only to the new page, but the loop below stops the players of all
        // pages, including this one.
        activity.pagerAdapter.getItems().get(position).hideLoading();

        for (EbookPageView pageView : activity.pagerAdapter.getItems()) {
            pageView.stopPlayer();
        }

        // When enabledFlag is set, ScheduleHideRunnable plays the new page after one second unless
        // the activity is in justRecord mode.
        if (AppConstants.enabledFlag) {
            Handler handler = new Handler();
            handler.postDelayed(new ScheduleHideRunnable(this), 1000L);
        }

        // Every page except the last returns here. In course mode the gray background, close,
        // reread-all and next controls are hidden.
        if (position != activity.pagerAdapter.getItems().size() - 1) {
            if (activity.fromCourse) {
                activity.grayBgView.setVisibility(View.GONE);
                activity.closeBottomButton.setVisibility(View.GONE);
                activity.rereadAllImage.setVisibility(View.INVISIBLE);
                activity.nextImage.setVisibility(View.INVISIBLE);
            }
            return;
        }

        // Without a component, settings or non-empty user id, no record is made and hasRecorded
        // stays false, so a later visit to the last page can still record.
        if (App.getInstance().getComponent() == null
                || App.getInstance().getComponent().getSettings() == null
                || TextUtils.isEmpty(App.getInstance().getComponent().getSettings().getUserId())) {
            return;
        }
        if (activity.hasRecorded) {
            return;
        }

        // Set before the duration check, so a session too short to save is still never recorded
        // again.
        activity.hasRecorded = true;
        String endTime = AppUtils.formatTimestamp(System.currentTimeMillis() / 1000L);
        ArrayList<UserReadRecordItem> recordItems = new ArrayList<UserReadRecordItem>();
        UserReadRecordItem recordItem = new UserReadRecordItem();
        recordItem.setBookId(activity.bookId);
        recordItem.setBookType("1");
        recordItem.setStartDate(activity.startTime);
        recordItem.setEndDate(endTime);
        recordItem.setUserName(activity.getUserKey());
        recordItems.add(recordItem);

        String savedJson = AppPrefs.getInstance().getSaveUserReadRecord();
        UserReadRecordBean readRecord;
        // An earlier saved JSON list is extended with the new entry, so entries not yet sent
        // accumulate and are sent together.
        if (!TextUtils.isEmpty(savedJson)) {
            readRecord = JsonUtil.fromJson(savedJson, UserReadRecordBean.class);
            readRecord.getList().addAll(recordItems);
        } else {
            readRecord = new UserReadRecordBean();
            readRecord.setList(recordItems);
        }

        // The difference of the two parsed timestamps, narrowed to int, must be at least 2 or
        // nothing is saved, counted or favorited.
        long durationMs = AppUtils.parseTimestamp(recordItem.getEndDate())
                - AppUtils.parseTimestamp(recordItem.getStartDate());
        int durationSeconds = (int) durationMs;
        if (durationSeconds >= 2) {
            if (ApiService.isNetworkAvailable(activity)) {
                // Online, the list is saved and uploaded only when justListen is set. Otherwise
                // only the favorite is added.
                if (activity.justListen) {
                    AppPrefs.getInstance().setSaveUserReadRecord(JsonUtil.toJson(readRecord));
                    ApiService.getInstance().saveReadRecord(readRecord.getList(),
                            activity.getHandler());
                }
                if (activity.isHomework && activity.justListen) {
                    // requestType 0 is set before the homework call.
                    activity.requestType = 0;
                    ApiService.getInstance().saveUserHomework(activity.getUserKey(),
                            activity.homeworkId, "", 1, activity.getHandler());
                }
            } else {
                // Offline, the whole list is always kept for later upload.
                AppPrefs.getInstance().setSaveUserReadRecord(JsonUtil.toJson(readRecord));
                int duration = durationSeconds;
                // Each offline session adds at least 60 to the read log. A difference of 45 adds
                // 60, and 300 adds 300.
                if (duration < 60) {
                    duration = 60;
                }
                int prevDuration = AppPrefs.getInstance().getCommitReadLog();
                AppPrefs.getInstance().setCommitReadLog(prevDuration + duration);
                // The offline read count rises only for a book whose readed value is 0.
                if (activity.galleryItem.getReaded() == 0) {
                    int newCount = AppPrefs.getInstance().getOfflineReadNum() + 1;
                    AppPrefs.getInstance().setOfflineReadNum(newCount);
                }
            }
            activity.addFavoriteBook(activity.galleryItem);
        }
    }
}
