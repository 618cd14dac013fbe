/*
 * Base for app screens. It keeps in-memory lists of saved ids and keywords that mirror
 * comma-separated strings in AppPrefs, and it hands dialogs, toasts, views and the message handler
 * to an ActivityDelegate. Each add or remove method checks the list, writes any change to
 * AppPrefs, and then reloads the list from storage, so after the call the list matches what is
 * stored. Four of the six stores are keyed by getUserKey(), while search history and viewed keys
 * use a single unkeyed entry. The delegate is created at the end of onCreate, so the methods that
 * depend on it need onCreate to have run.
 */
package com.obdetia.combination.activity.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;

import com.obdetia.combination.R;
import com.obdetia.combination.api.ApiService;
import com.obdetia.combination.app.App;
import com.obdetia.combination.model.ItemViewHolder;
import com.obdetia.combination.response.BookGalleryItem;
import com.obdetia.combination.response.DownLoadInfoItem;
import com.obdetia.combination.response.ResponseBean;
import com.obdetia.combination.util.AppPrefs;
import com.obdetia.combination.util.AppUtils;
import com.obdetia.combination.util.ScreenUtil;
import com.obdetia.combination.util.c.CrashReporter;
import com.obdetia.combination.util.history.DownloadHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * 基类Activity
 */
public abstract class BaseActivity extends Activity implements ActivityHost {
	/**
	 * 半屏的宽度
	 */
	public int halfScreenWidth = 0;
	/**
	 * 三分之一屏的高度
	 */
	public int thirdScreenHeight = 0;
	/**
	 * 当前曾经读过的书籍的ids
	 */
	public ArrayList<String> favoriteBookIds = new ArrayList<String>();
	/**
	 * 当前的曾经搜索过的
	 */
	protected ArrayList<String> searchHistory = new ArrayList<String>();
	/**
	 * 当前曾经查看过的解析
	 */
	protected ArrayList<String> viewedKeys = new ArrayList<String>();
	/**
	 * 跟读记录，bookId,bookId...
	 */
	protected ArrayList<String> pendingIds = new ArrayList<String>();
	/**
	 * 保存的下载的记录
	 */
	public ArrayList<DownLoadInfoItem> downloadInfos = new ArrayList<DownLoadInfoItem>();
	/**
	 * 保存的下载的记录Loader
	 */
	public DownloadHistory downloadLoader;
	/**
	 * 已完成的跟读
	 */
	protected ArrayList<String> bookmarks = new ArrayList<String>();

	/**
	 * 用于临时暂存的书的ID
	 */
	protected ArrayList<String> favorites = new ArrayList<String>();

	/**
	 * Created at the end of onCreate; methods that use it throw NullPointerException if they are
	 * called before then.
	 */
	private ActivityDelegate activityHelper;

	/**
	 * A missing response counts as a failure, and only result code 0 counts as success.
	 */
	protected static boolean isSuccess(ResponseBean resp) {
		return resp != null && resp.getResultCode() == 0;
	}

	/**
	 * 设备ID加上当前秒数
	 */
	private String getSingleId() {
		// The device ID, so that what is stored under it is found again. A null device ID becomes
		// the text "null".
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String id = String.valueOf(tm.getDeviceId());
		return id;
	}

	/**
	 * Does nothing by default; subclasses override it to receive what and value from messages
	 * posted to getHandler().
	 */
	@Override
	public void handleMessage(int what, String value) {

	}

	public final void showListDialog(final String title, final String[] items, final DialogInterface.OnClickListener listener) {
		activityHelper.showListDialog(title, items, listener);
	}

	public final void showProgress(String message) {
		activityHelper.showProgress(message);
	}

	@SuppressWarnings("unchecked")
	public final <V extends View> V getView(int id) {
		return (V) activityHelper.findView(id);
	}

	public final void showToast(String message) {
		activityHelper.showToast(message);
	}

	/**
	 * description： 添加到搜索记录中
	 * 
	 * @param searchKeyword
	 */
	public final void addSearchKeyword(String searchKeyword) {
		// A keyword already in searchHistory is not stored again, and this store is not keyed by
		// user. Example: with history [a, b], adding b writes nothing, while adding c stores it,
		// and the list is then rebuilt from AppPrefs.
		boolean isContain = false;
		if (searchHistory.size() > 0) {
			for (int i = 0; i < searchHistory.size(); i++) {
				if (searchHistory.get(i).equals(searchKeyword)) {
					isContain = true;
				}
			}
			if (!isContain) {
				AppPrefs.getInstance().addRecordedBookId(searchKeyword);
			}
		} else {
			AppPrefs.getInstance().addRecordedBookId(searchKeyword);
		}
		reloadSearchHistory();
	}

	/**
	 * 记录查看解析的ID到本地
	 * 
	 * @param key
	 *            需要存记录的key
	 */
	public final boolean addViewedKey(String key) {
		// Returns true when the key was already recorded, in which case nothing is written.
		boolean isContain = false;
		if (viewedKeys.size() > 0) {
			for (int i = 0; i < viewedKeys.size(); i++) {
				if (viewedKeys.get(i).equals(key)) {
					isContain = true;
				}
			}
			if (!isContain) {
				AppPrefs.getInstance().addExercisedBookId(key);
			}
		} else {
			AppPrefs.getInstance().addExercisedBookId(key);
		}
		reloadViewedKeys();
		return isContain;
	}

	/**
	 * description： 添加曾经读过的图书ＩＤ到本地
	 * 
	 * @param book
	 */
	public final void addFavoriteBook(BookGalleryItem book) {
		// Ids are compared as text, so book.getId() is turned into a string for both the check and
		// the storage. Example: with [3, 7] stored, adding book 7 writes nothing, while adding
		// book 12 stores it under getUserKey().
		boolean isContain = false;// 判断是否之前已经存在了
		if (favoriteBookIds.size() > 0) {// 如果大小大于0 说明以前已经有数据
			for (int i = 0; i < favoriteBookIds.size(); i++) {
				if (favoriteBookIds.get(i).equals(String.valueOf(book.getId()))) {
					isContain = true;
				}
			}
			if (!isContain) {
				AppPrefs.getInstance().addReadedBookId(getUserKey(), String.valueOf(book.getId()));
			}
		} else {
			AppPrefs.getInstance().addReadedBookId(getUserKey(), String.valueOf(book.getId()));

		}
		reloadFavoriteBookIds();
	}

	/**
	 * <p>
	 * description: 添加到用于临时暂存的书
	 * </p>
	 * 返回是否已经添加过
	 * 
	 * @param id
	 */
	public final boolean addFavorite(String id) {
		// Unlike the other add methods, this one builds the comma-joined value itself. A stored
		// value of 4,9 plus id 12 gives 4,9,12, and a null or empty stored value gives just 12.
		boolean isContain = false;
		if (favorites.size() > 0) {
			for (int i = 0; i < favorites.size(); i++) {
				if (favorites.get(i).equals(id)) {
					isContain = true;
				}
			}
		}
		if (!isContain) {
			boolean isFirst = false;
			AppPrefs localAppPrefs = AppPrefs.getInstance();
			String str = getUserKey();
			StringBuilder localStringBuilder = new StringBuilder();
			String userKey = AppPrefs.getTempRemovedLoopBookId(str);
			if (userKey == null || userKey.equals("")) {
				isFirst = true;
			} else {
				localStringBuilder.append(userKey);
				localStringBuilder.append(",");
			}
			if (isFirst) {
				localStringBuilder.append(id);
			} else {
				localStringBuilder.append(id);
			}
			// The value is written back under the same user key that reloadFavorites reads.
			localAppPrefs.setTempRemovedLoopBookId(str, localStringBuilder.toString());

		}
		reloadFavorites();
		return isContain;
	}

	/**
	 * description：从跟读记录中移除对应的书籍ID
	 * 
	 * @param id
	 */
	public final boolean removePendingId(String id) {
		// Only the first matching id is removed; any duplicates stay.
		boolean isContain = false;
		if (pendingIds.size() > 0) {
			int i = 0;
			while (i < pendingIds.size()) {
				if (pendingIds.get(i).equals(id)) {
					pendingIds.remove(i);
					isContain = true;
					break;
				} else {
					i++;
				}
			}
			if (isContain) {
				StringBuilder str = new StringBuilder();
				if (pendingIds.size() > 0) {
					for (String ids : pendingIds) {
						str.append(ids).append(",");
					}
					// Each id is followed by a comma, so the last character is cut off: [4, 9]
					// builds "4,9," and is trimmed to "4,9".
					String message = str.toString().substring(0, str.toString().length() - 1);
					AppPrefs.getInstance().setLoopBookId(getUserKey(), message);
				} else {
					// When the last id is removed, an empty string is stored, and the reload
					// treats that as no ids.
					AppPrefs.getInstance().setLoopBookId(getUserKey(), "");
				}
			}
		}
		// This runs even when nothing was removed, so the list is re-read from storage in either
		// case.
		reloadPendingIds();
		return isContain;
	}

	/**
	 * description：更新曾读过的图书ＩＤ集合
	 */
	public final void reloadFavoriteBookIds() {
		favoriteBookIds.clear();
		String bookIds = AppPrefs.getInstance().getReadedBookIds(getUserKey());
		if (bookIds == null || bookIds.equals("")) {

		} else {
			// split drops trailing empty strings, so "3,7," still yields two ids, but an inner
			// empty field such as "3,,7" adds an empty entry.
			String[] AppPrefsBookIds = bookIds.split(",");
			for (int i = 0; i < AppPrefsBookIds.length; i++) {
				favoriteBookIds.add(AppPrefsBookIds[i]);
			}
		}
	}

	/**
	 * 从用于临时暂存的书中移除
	 */
	public final boolean removeFavorite(String id) {
		// Uses the same removal and rejoin scheme as removePendingId, applied to the favorites
		// string.
		boolean isContain = false;
		if (favorites.size() > 0) {
			int i = 0;
			while (i < favorites.size()) {
				if (favorites.get(i).equals(id)) {
					favorites.remove(i);
					isContain = true;
					break;
				}
				i++;
			}
			if (isContain) {
				StringBuilder str = new StringBuilder();
				if (favorites.size() > 0) {
					for (String ids : favorites) {
						str.append(ids).append(",");
					}
					String message = str.toString().substring(0, str.toString().length() - 1);
					AppPrefs.getInstance().setTempRemovedLoopBookId(getUserKey(), message);
				} else {
					AppPrefs.getInstance().setTempRemovedLoopBookId(getUserKey(), "");
				}
			}
		}
		reloadFavorites();
		return isContain;
	}

	/**
	 * description：更新曾经搜索过的记录
	 */
	public final void reloadSearchHistory() {
		searchHistory.clear();
		String bookIds = AppPrefs.getInstance().getRecordedBookId();
		if (AppUtils.isBlankOrNull(bookIds)) {

		} else {
			String[] AppPrefsBookIds = bookIds.split(",");
			for (int i = 0; i < AppPrefsBookIds.length; i++) {
				searchHistory.add(AppPrefsBookIds[i]);
			}
		}
	}

	/**
	 * description：添加对应的书籍为已读
	 * 
	 * @param arg
	 */
	public final boolean addBookmark(String arg) {
		// addFinishedBookId takes the id before the user key, the reverse order of
		// addReadedBookId.
		boolean isContain = false;
		if (bookmarks.size() > 0) {
			for (int i = 0; i < bookmarks.size(); i++) {
				if (bookmarks.get(i).equals(arg)) {
					isContain = true;
				}
			}
			if (!isContain) {
				AppPrefs.getInstance().addFinishedBookId(arg, getUserKey());
			}
		} else {
			AppPrefs.getInstance().addFinishedBookId(arg, getUserKey());
		}
		reloadBookmarks();
		return isContain;
	}

	/**
	 * description:更新曾经查看过的解析
	 */
	public final void reloadViewedKeys() {
		viewedKeys.clear();
		String bookIds = AppPrefs.getInstance().getExercisedBookId();
		if (AppUtils.isBlankOrNull(bookIds)) {

		} else {
			String[] AppPrefsBookIds = bookIds.split(",");
			for (int i = 0; i < AppPrefsBookIds.length; i++) {
				viewedKeys.add(AppPrefsBookIds[i]);
			}
		}
	}

	/**
	 * description：更新跟读的Ｉｄ
	 */
	public final void reloadPendingIds() {
		pendingIds.clear();
		String bookIds = AppPrefs.getInstance().getLoopBookId(getUserKey());
		if (AppUtils.isBlankOrNull(bookIds)) {

		} else {
			String[] AppPrefsBookIds = bookIds.split(",");
			for (int i = 0; i < AppPrefsBookIds.length; i++) {
				pendingIds.add(AppPrefsBookIds[i]);
			}
		}
	}

	/**
	 * description：更新用于暂存的Ｉｄ
	 */
	public final void reloadFavorites() {
		favorites.clear();
		String bookIds = AppPrefs.getInstance().getTempRemovedLoopBookId(getUserKey());
		if (AppUtils.isBlankOrNull(bookIds)) {

		} else {
			String[] AppPrefsBookIds = bookIds.split(",");
			for (int i = 0; i < AppPrefsBookIds.length; i++) {
				favorites.add(AppPrefsBookIds[i]);
			}
		}
	}

	/**
	 * description：更新已读书籍bookmarks
	 */
	public final void reloadBookmarks() {
		bookmarks.clear();
		String bookIds = AppPrefs.getInstance().getFinishedBookId(getUserKey());
		if (AppUtils.isBlankOrNull(bookIds)) {

		} else {
			String[] AppPrefsBookIds = bookIds.split(",");
			for (int i = 0; i < AppPrefsBookIds.length; i++) {
				bookmarks.add(AppPrefsBookIds[i]);
			}
		}
	}

	public final void reloadDownloadInfos() {
		// This replaces the list object instead of refilling it, so code that kept the earlier
		// list does not see the new rows. It depends on downloadLoader, which onCreate sets.
		downloadInfos = downloadLoader.queryAll();
	}

	/**
	 * description： 显示Loading
	 */
	public final void showLoadingDialog() {
		String message = getResources().getString(R.string.loading);
		activityHelper.showProgress(message);
	}

	@Override
	public void onCreate(Bundle bundle) {
		// ScreenUtil is initialised first because the screen sizes computed below read from it.
		ScreenUtil.init(this, getWindowManager());
		CrashReporter.init(this);
		super.onCreate(bundle);

		// Integer division: a width of 1080 gives 540, and 1081 also gives 540.
		halfScreenWidth = ScreenUtil.getScreenWidth() / 2;
		thirdScreenHeight = ScreenUtil.getAdjustedScreenHeight() / 3;

		// initialize some variables will be used by activity
		reloadFavoriteBookIds();
		reloadSearchHistory();
		reloadViewedKeys();
		reloadBookmarks();
		reloadPendingIds();
		reloadFavorites();

		// Download records come from DownloadHistory, not from AppPrefs.
		downloadLoader = new DownloadHistory(this);
		downloadInfos = downloadLoader.queryAll();

		// The activity acts as both the delegate's activity and its host, so the layout id, title
		// bar and messages come from the subclass. initView runs only after all the lists are
		// loaded.
		activityHelper = new ActivityDelegate(this, this);
		activityHelper.initView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes any progress dialog and removes this activity from ActivityStack.
		activityHelper.unregisterActivity();
	}
	@Override
    protected void onStop() {
        super.onStop();
        // The app counts as foreground only if its own process is listed with
        // IMPORTANCE_FOREGROUND, and a null process list counts as background.
        boolean isAppOnForeground = false;

        ActivityManager mActivityManager = (ActivityManager)getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = mActivityManager.getRunningAppProcesses();
        if (appProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    isAppOnForeground = true;
                    break;
                }
            }
        }
        // The call is made only when the app has left the foreground and settings exist. It
        // receives this screen's handler, whose messages reach handleMessage through
        // DelegateHandler.
        if(!isAppOnForeground && App.getInstance().getComponent().getSettings() != null){
    		ApiService.getInstance().collectLastOprDate(getUserKey(), activityHelper.getHandler());
        }
    }	
	/**
	 * 
	 * <p>
	 * description:销毁进度框
	 * </p>
	 */
	public final void dismissLoading() {
		activityHelper.dismissProgress();
	}

	/**
	 * 
	 * <p>
	 * description:获取Activity的Context
	 * </p>
	 */
	public final Context getActivityContext() {
		return activityHelper.getActivityContext();
	}

	/**
	 * 
	 * <p>
	 * description:隐藏键盘
	 * </p>
	 */
	public final void hideKeyboard() {
		activityHelper.hideKeyboard();
	}

	public final Handler getHandler() {
		return activityHelper.getHandler();
	}

	@SuppressWarnings("unchecked")
	public final <V extends View> V inflateGalleryItem() {
		return (V) activityHelper.inflateGalleryItem();
	}

	public final ItemViewHolder getTitleBar2() {
		// Returns the holder cached by initView, not a fresh one from getTitleBar(). It is null
		// when the layout had no title bar or the subclass gave none.
		return activityHelper.getCachedTitleBar();
	}

	public final String getUserKey() {
		// Uses the logged-in user's mobile number. With no component, no user or an empty number,
		// it falls back to getSingleId().
		String deviceId = "";
		if (App.getInstance().getComponent() != null) {
			if (App.getInstance().getComponent().getSettings() != null) {
				if (!TextUtils.isEmpty(App.getInstance().getComponent().getSettings().getTheme())) {
					deviceId = App.getInstance().getComponent().getSettings().getTheme();
				} else {
					deviceId = getSingleId();
				}
			} else {
				deviceId = getSingleId();
			}
		} else {
			deviceId = getSingleId();
		}
		return deviceId;
	}

	public final String getDeviceKey() {
		TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String userKey = manager.getDeviceId();
		if (AppUtils.isBlankOrNull(userKey)) {
			// When there is no device id, the key is the current time in seconds, so two calls can
			// return different values.
			userKey = System.currentTimeMillis() / 1000 + "";
		}
		return userKey;
	}

}
