/*
 * Shows the signed-in user's homework as either a grouped list or a flat grid, picked by the
 * hmkType of the server reply, and opens, records or downloads the item the user taps. onResume
 * calls loadHomeworkList, which asks the server or, offline, reads the per-user cached JSON; both
 * paths end in handleHomeworkResponse, which marks each item's downloaded, read, audio and quiz
 * flags and fills the visible adapter. Tapping a non-audio item stores
 * currentIndex/currentSubIndex and asks for the lesson version; handleMessage code 30 then reads
 * those same indexes to open the local ebook or delete it and download the zip again.
 * HomeWorkGalleryDownloadServiceReceiver reads and writes this activity's fields directly to show
 * progress, unzip finished files and call recordDownloadInfo.
 */
package com.obdetia.combination.activity.homework;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.obdetia.combination.R;
import com.obdetia.combination.activity.RecordActivity;
import com.obdetia.combination.activity.base.BaseActivity;
import com.obdetia.combination.adapter.HistoryHomeworkAdapter;
import com.obdetia.combination.adapter.HistoryHomeworkListener;
import com.obdetia.combination.adapter.HomeworkGalleryAdapter;
import com.obdetia.combination.adapter.HomeworkItemListener;
import com.obdetia.combination.api.ApiService;
import com.obdetia.combination.app.App;
import com.obdetia.combination.cache.SelectedIds;
import com.obdetia.combination.constants.AppConstants;
import com.obdetia.combination.model.ItemViewHolder;
import com.obdetia.combination.response.DownLoadInfoItem;
import com.obdetia.combination.response.HomeworkDealDataItem;
import com.obdetia.combination.response.HomeworkGalleryItem;
import com.obdetia.combination.response.HomeworkGalleryResponseBean;
import com.obdetia.combination.ui.ActionCallback;
import com.obdetia.combination.ui.ConfirmDownloadDialog;
import com.obdetia.combination.ui.DownloadProgressDialog;
import com.obdetia.combination.ui.ResizeLayout;
import com.obdetia.combination.util.ActivityLauncher;
import com.obdetia.combination.util.AppUtils;
import com.obdetia.combination.util.BitmapCallback;
import com.obdetia.combination.util.DialogButtonFactory;
import com.obdetia.combination.util.FileUtils;
import com.obdetia.combination.util.ItemListFetcher;
import com.obdetia.combination.util.JsonUtil;
import com.obdetia.combination.util.PageLoader;
import com.obdetia.combination.util.ScreenUtil;
import com.obdetia.combination.util.ToastUtil;
import com.obdetia.combination.util.download.support.StorageUtils;
import com.obdetia.combination.util.mediaplayer.NatureService;
import com.obdetia.combination.util.mediaplayer.PlayerBinder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the listener for both adapters, for ResizeLayout, for the title bar's right button and
 * for bitmap loads.
 */
public class HomeWorkGalleryActivity extends BaseActivity implements View.OnClickListener, HistoryHomeworkListener, HomeworkItemListener,
		ActionCallback, BitmapCallback {
	HomeworkGalleryAdapter gridAdapter;
	HistoryHomeworkAdapter listAdapter;
	/**
	 * Set true by loadHomeworkList and cleared once a list reply or the local cache has been
	 * handled.
	 */
	boolean isLoading;
	boolean isLoaded;

	ListView listView;
	ResizeLayout resizeLayout;

	private GridView gridView;

	Button rightButton;
	DownloadProgressDialog downloadDialog;
	ConfirmDownloadDialog networkDialog;
	PlayerBinder mediaServiceBinder;

	int unusedCount = 0;
	int currentIndex = 0;// 当前点击的是哪一条
	int currentSubIndex = 0;// 当前点击的是某条下的第几条
	private int unusedOffset = 0;
	/**
	 * Group and child index of the list item whose finished download the receiver must skip;
	 * downloadZip resets it to -1,-1 when it matches the item it starts, so that item's success
	 * broadcast is unzipped.
	 */
	int[] selectedPosition = { -1, -1 };
	/**
	 * Grid counterpart of selectedPosition, compared by the receiver with the broadcast's
	 * position.
	 */
	int selectedIndex = -1;
	String action;
	private String currentCtnId = "";
	private boolean unusedFlag = false;
	/**
	 * Taken from the list reply and handed to RecordActivity as "upload_url".
	 */
	String uploadUrl = "";
	protected boolean isPlaying = false;

	private ServiceConnection serviceConnection = new PlayerServiceConnection(this);
	private HomeWorkGalleryDownloadServiceReceiver downloadReceiver;
	private LinearLayout contentLayout;
	private RelativeLayout titleBar;
	private Button leftButton;

	/**
	 * A version waits here after a code 30 reply until recordDownloadInfo moves it into the saved
	 * record for the same bookid.
	 */
	ArrayList<DownLoadInfoItem> downloadInfoList = new ArrayList<DownLoadInfoItem>();//存放从下载信息接口中取得的

	/**
	 * Stays 0 until the first successful reply; any value other than 1 or 2 leaves both views as
	 * they are.
	 */
	int homeworkType = 0;//1.列表 2.网格

	boolean isPendingPlay = false;
	boolean isPendingDownload = false;

	Handler handler = new DownloadMessageHandler(this);
	Handler dialogHandler = new DownloadResultHandler(this);
	/**
	 * Rebuilt by each download with a fresh time-code key, so two downloads of one item get
	 * different URLs but the same local file name.
	 */
	String zipUrl = "";

	@Override
	public final int getLayoutId() {
		return R.layout.homework_gallery;
	}

	@Override
	public final ItemViewHolder getTitleBar() {
		return DialogButtonFactory.createFinishButton(this, "作业列表");
	}

	/**
	 * Callbacks that carry a subIndex address a child inside a list group and go to
	 * openItemWithSub; the single-index ones go to openItem.
	 */
	@Override
	public final void onListen(final int index, final int subIndex, HomeworkGalleryItem item) {
		isPendingPlay = false;
		isPendingDownload = true;
		openItemWithSub(index, subIndex, item);
	}

	@Override
	public final void onListenClick(int index, final int subIndex, HomeworkGalleryItem item) {
		isPendingPlay = false;
		isPendingDownload = true;
		openItemWithSub(index, subIndex, item);
	}

	@Override
	public final void onListenClick(final int index, HomeworkGalleryItem item) {
		isPendingPlay = false;
		isPendingDownload = true;
		openItem(index, item);
	}

	@Override
	public final void onOpenClick(final int index, HomeworkGalleryItem item) {
		isPendingPlay = false;
		isPendingDownload = true;
		openItem(index, item);
	}

	/**
	 * 1001 is the request code used when RecordActivity is launched for audio items, so a
	 * successful recording reloads the list.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
			loadHomeworkList();
		}
	}

	/**
	 * Loads quiz items from the item's quiz XML, keyed by the item id; ExerciseOpenCallback
	 * receives the result after the progress dialog is shown.
	 */
	@Override
	public final void onDone(HomeworkGalleryItem item) {
		String quizXmlFile = item.getQuizXmlFile();
		if (AppUtils.isBlankOrNull(quizXmlFile)) {
			showToast("无练习");
		} else {
			showProgress("正在加载练习，请稍候...");
			ItemListFetcher.loadItems("" + item.getId(), quizXmlFile, new ExerciseOpenCallback(this, item), false);
		}
	}

	/**
	 * Forwarded to handler as message 1 instead of being handled here.
	 */
	@Override
	public final void onBottomReached() {
		handler.sendEmptyMessage(1);
	}

	@Override
	public final void onRecord(int index, final int subIndex, HomeworkGalleryItem item) {
		isPendingPlay = true;
		isPendingDownload = false;
		openItemWithSub(index, subIndex, item);
	}

	@Override
	public final void onRecordClick(int index, HomeworkGalleryItem item) {
		isPendingPlay = true;
		isPendingDownload = false;
		openItem(index, item);
	}

	/**
	 * Same as onDone except that the result goes to ExerciseOpenCallbackB.
	 */
	@Override
	public final void onDoneClick(HomeworkGalleryItem item) {
		String quizXmlFile = item.getQuizXmlFile();
		if (AppUtils.isBlankOrNull(quizXmlFile)) {
			showToast("无练习");
		} else {
			showProgress("正在加载练习，请稍候...");
			ItemListFetcher.loadItems("" + item.getId(), quizXmlFile, new ExerciseOpenCallbackB(this, item), false);
		}
	}

	/**
	 * Every reply first dismisses the loading dialog, so each branch below runs with no progress
	 * shown unless it opens a new one.
	 */
	@Override
	public final void handleMessage(int what, String data) {
		dismissLoading();
		switch (what) {
		// Reply to getLessonVersion for the item at currentIndex/currentSubIndex. "0" opens an
		// item marked downloaded and downloads it again otherwise; "-200" opens it only if it is
		// already downloaded; any other code compares the cached version. A missing "resultCode",
		// "keyTime" or "version" key throws JSONException, which is caught, so nothing opens.
		case 30: {// 课程版本信息
			try {
				JSONObject jbObject = new JSONObject(data);
				String resultCode = jbObject.getString("resultCode");
				AppConstants.currentQuery = jbObject.getString("keyTime");
				if (resultCode.equals("0")) {
					if (homeworkType == 1) {

						// The item is looked up again through the stored indexes, so they must
						// still point at the tapped item when this reply arrives.
						if (listAdapter.getHomeworkItem(currentIndex).getList().get(currentSubIndex).getDownloaded() == 1) {
							openEbook(listAdapter.getHomeworkItem(currentIndex).getList().get(currentSubIndex));
						} else {//直接弹框
							// Deleting first clears the stored record, the downloaded flag and the
							// unpacked folder, so the new zip starts from nothing.
							deleteDownloadedItem();
							// The zip URL contains the item's level, so a blank level stops the
							// download with an error toast.
							if (!AppUtils.isBlankOrNull(listAdapter.getHomeworkItem(currentIndex).getList().get(currentSubIndex).getLevel())) {
								startEbookDownload();

							} else {
								showToast("服务器数据异常，请稍后重试");

							}
						}
					} else if (homeworkType == 2) {

						if (gridAdapter.getItems().get(currentIndex).getDownloaded() == 1) {
							openEbook(gridAdapter.getHomeworkItem(currentIndex));
						} else {//直接弹框
							deleteDownloadedItem();
							if (!AppUtils.isBlankOrNull(gridAdapter.getHomeworkItem(currentIndex).getLevel())) {
								startEbookDownload();
							} else {
								showToast("服务器数据异常，请稍后重试");

							}
						}
					}
				} else if (resultCode.equals("-200")) {
					if (homeworkType == 1) {
						if (listAdapter.getHomeworkItem(currentIndex).getList().get(currentSubIndex).getDownloaded() == 1) {
							openEbook(listAdapter.getHomeworkItem(currentIndex).getList().get(currentSubIndex));
						} else {
							ToastUtil.showToast(this, R.string.net_error);
						}
					} else if (homeworkType == 2) {
						if (gridAdapter.getHomeworkItem(currentIndex).getDownloaded() == 1) {
							openEbook(gridAdapter.getHomeworkItem(currentIndex));
						} else {
							ToastUtil.showToast(this, R.string.net_error);
						}
					}
				} else {
					// Example: cached version "3", reply "4" gives delete, setVersion("4"), queue
					// in downloadInfoList and download; once the receiver calls
					// recordDownloadInfo, the new record is saved with "4".
					if (homeworkType == 1) {
						//在downloaditem中取出缓存的版本号 与返回的版本号进行对比 不同则重新下载 直接删除
						DownLoadInfoItem cacheItem = downloadLoader.queryItem(listAdapter.getHomeworkItem(currentIndex).getList()
								.get(currentSubIndex).getCtnid()
								+ "");
						String version = jbObject.getString("version");
						// With no usable cached record, a new entry holding the ctnid and the
						// reply version is queued so that recordDownloadInfo can attach the
						// version later.
						if (cacheItem == null || cacheItem.getBookid() == null || cacheItem.getVersion() == null) {
							deleteDownloadedItem();
							DownLoadInfoItem itemNew = new DownLoadInfoItem();
							itemNew.setBookid(listAdapter.getHomeworkItem(currentIndex).getList().get(currentSubIndex).getCtnid() + "");
							itemNew.setVersion(version);
							downloadInfoList.add(itemNew);

							if (!AppUtils.isBlankOrNull(listAdapter.getHomeworkItem(currentIndex).getList().get(currentSubIndex).getLevel())) {
								startEbookDownload();

							} else {
								showToast("服务器数据异常，请稍后重试");
							}
						} else {// cacheItem != null && cacheItem.getBookid() != null && cacheItem.getVersion() != null
							String cacheVersion = cacheItem.getVersion();
							// An empty cached version counts as equal and falls through to the
							// downloaded-flag check.
							if (!TextUtils.isEmpty(cacheVersion) && !cacheVersion.equals(version)) {
								deleteDownloadedItem();
								cacheItem.setVersion(version);
								downloadInfoList.add(cacheItem);

								if (!AppUtils.isBlankOrNull(listAdapter.getHomeworkItem(currentIndex).getList().get(currentSubIndex).getLevel())) {
									startEbookDownload();
								} else {
									showToast("服务器数据异常，请稍后重试");
								}
							} else {
								if (listAdapter.getHomeworkItem(currentIndex).getList().get(currentSubIndex).getDownloaded() == 1) {
									openEbook(listAdapter.getHomeworkItem(currentIndex).getList().get(currentSubIndex));
								} else {//直接弹框
									deleteDownloadedItem();
									if (!AppUtils.isBlankOrNull(listAdapter.getHomeworkItem(currentIndex).getList().get(currentSubIndex).getLevel())) {
										startEbookDownload();
									} else {
										showToast("服务器数据异常，请稍后重试");

									}
								}
							}
						}

					} else if (homeworkType == 2) {
						DownLoadInfoItem cacheItem = downloadLoader.queryItem(gridAdapter.getHomeworkItem(currentIndex).getCtnid() + "");
						String version = jbObject.getString("version");
						if (cacheItem == null || cacheItem.getBookid() == null || cacheItem.getVersion() == null) {
							deleteDownloadedItem();
							DownLoadInfoItem itemNew = new DownLoadInfoItem();
							itemNew.setBookid(gridAdapter.getHomeworkItem(currentIndex).getCtnid() + "");
							itemNew.setVersion(version);
							downloadInfoList.add(itemNew);

							if (!AppUtils.isBlankOrNull(gridAdapter.getHomeworkItem(currentIndex).getLevel())) {
								startEbookDownload();
							} else {
								showToast("服务器数据异常，请稍后重试");
							}
						} else {// cacheItem != null && cacheItem.getBookid() != null && cacheItem.getVersion() != null
							String cacheVersion = cacheItem.getVersion();

							if (!TextUtils.isEmpty(cacheVersion) && !cacheVersion.equals(version)) {//重新下载
								deleteDownloadedItem();
								cacheItem.setVersion(version);
								downloadInfoList.add(cacheItem);

								if (!AppUtils.isBlankOrNull(gridAdapter.getHomeworkItem(currentIndex).getLevel())) {
									startEbookDownload();
								} else {
									showToast("服务器数据异常，请稍后重试");
								}
							} else {
								if (gridAdapter.getHomeworkItem(currentIndex).getDownloaded() == 1) {
									openEbook(gridAdapter.getHomeworkItem(currentIndex));
								} else {//直接弹框
									deleteDownloadedItem();

									if (!AppUtils.isBlankOrNull(gridAdapter.getHomeworkItem(currentIndex).getLevel())) {
										startEbookDownload();
									} else {
										showToast("服务器数据异常，请稍后重试");

									}
								}
							}
						}

					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
			break;

		case 57: {// 获取作业列表
			// mkdir creates only the last folder level, so this relies on StorageUtils.dataDir
			// existing.
			File file = new File(StorageUtils.dataDir + "ebook/");

			if (!file.exists() || !file.isDirectory()) {//如果目录不存在则创建

				file.mkdir();

			}
			// One cache file per user key, which loadLocalCache reads back when offline.
			String dir1 = StorageUtils.dataDir + "homework_" + getUserKey() + ".txt";

			isLoading = false;

			final HomeworkGalleryResponseBean bean = JsonUtil.fromJson(data, HomeworkGalleryResponseBean.class);
			// Only a successful, non-empty reply other than the text "null" overwrites the cache;
			// a -200 reply shows the network error and renders the cached copy instead.
			if (isSuccess(bean) && !TextUtils.isEmpty(data) && !("null".equals(data))) {
				String dir = dir1;
				try {
					String logText = "保存路径：" + dir;
					FileUtils.writeText(dir, data);
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				if (bean != null && bean.getResultCode() == -200) {
					ToastUtil.showToast(this, R.string.net_error);
					loadLocalCache();
				}
			}

			// Runs for every reply, including after a -200 has rendered the cache, so a bean that
			// isSuccess rejects also shows the load-failure toast.
			handleHomeworkResponse(bean);
		}
			break;

		}
	}

	/**
	 * The viewed, favorite and search-history lists are reloaded first because the grid path
	 * copies them into each item's flags below.
	 */
	private void handleHomeworkResponse(HomeworkGalleryResponseBean bean) {
		reloadViewedKeys();

		reloadFavoriteBookIds();
		reloadSearchHistory();
		if (isSuccess(bean)) {

			// Clearing the chosen adapter makes the reply replace the shown items instead of
			// adding to them.
			homeworkType = bean.getHmkType();

			if (homeworkType == 1) {//列表 listview
				listView.setVisibility(View.VISIBLE);
				gridView.setVisibility(View.GONE);
				listAdapter.clearItems();
			} else if (homeworkType == 2) {
				listView.setVisibility(View.GONE);
				gridView.setVisibility(View.VISIBLE);
				gridAdapter.clearItems();
			}

			isLoaded = true;

			uploadUrl = bean.getUrl();
			bean.getList();

			// Each map key is a time string; every entry becomes one HomeworkDealDataItem group,
			// in the map's iteration order.
			Map<String, List<HomeworkGalleryItem>> homewrokMap = bean.getHomewrok();
			Iterator<Map.Entry<String, List<HomeworkGalleryItem>>> iterator = homewrokMap.entrySet().iterator();
			ArrayList<HomeworkDealDataItem> dealList = new ArrayList<HomeworkDealDataItem>();
			while (iterator.hasNext()) {
				Map.Entry<String, List<HomeworkGalleryItem>> entry = iterator.next();
				HomeworkDealDataItem dealDataItem = new HomeworkDealDataItem();
				dealDataItem.setTimeStr(entry.getKey());
				dealDataItem.setList(entry.getValue());
				dealList.add(dealDataItem);
			}
			bean.setData(dealList);
			if (bean.getData() != null && bean.getData().size() != 0) {
				if (homeworkType == 1) {
					// Marks a child downloaded when its ctnid, as a string, equals the bookid of a
					// record in downloadInfos; flags are only ever set here, never cleared.
					for (int i = 0; i < bean.getData().size(); i++) {
						for (int j = 0; j < bean.getData().get(i).getList().size(); j++) {
							for (int k = 0; k < downloadInfos.size(); k++) {
								if (downloadInfos.get(k).getBookid()
										.equals(bean.getData().get(i).getList().get(j).getCtnid() + "")) {
									bean.getData().get(i).getList().get(j).setDownloaded(1);
								}
							}
						}
					}
					listAdapter.addItems(bean.getData());
					listAdapter.notifyDataSetChanged();
				} else if (homeworkType == 2) {

					// The grid merges with a per-user file of earlier grid items. Example: stored
					// items with timeStr "A" and "B" and reply groups "B" and "C" give only C's
					// items appended, each stamped with "C".
					String dir1 = StorageUtils.dataDir + "homework_sys_" + getUserKey() + ".txt";
					InputStream stream;
					try {
						stream = new FileInputStream(new File(dir1));
						String htmlString = AppUtils.readStreamToString(stream);
						if (!AppUtils.isBlankOrNull(htmlString)) {
							ArrayList<HomeworkGalleryItem> items = JsonUtil.fromJsonList(htmlString, HomeworkGalleryItem.class);
							gridAdapter.addItems(items);
						}
						stream.close();
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}

					boolean flag4 = false;
					
					for (HomeworkDealDataItem item : bean.getData()) {
						if(item.getList()!=null&&item.getList().size()>0){
							flag4 = false;
							for (int m = 0; m < gridAdapter.getCount(); m++) {
								if (item.getTimeStr().equals(gridAdapter.getItems().get(m).getTimeStr())) {
									flag4 = true;
									break;
								}
							}
							if (!flag4) {
								for (HomeworkGalleryItem item2 : item.getList()) {
									item2.setTimeStr(item.getTimeStr());
								}
								gridAdapter.addItems(item.getList());
							}
						}
							
						
					}

					// Drops items from the front until at most 30 remain; 34 items lose the first
					// 4, which are the earliest appended.
					while (gridAdapter.getCount() - 30 > 0) {
						gridAdapter.getItems().remove(0);
					}

					if (gridAdapter.getCount() > 0) {
						//是否已下载
						if (downloadInfos.size() > 0) {
							for (int i = 0; i < gridAdapter.getCount(); i++) {

								for (int j = 0; j < downloadInfos.size(); j++) {
									if (downloadInfos.get(j).getBookid().equals(gridAdapter.getHomeworkItem(i).getCtnid() + "")) {
										gridAdapter.getHomeworkItem(i).setDownloaded(1);
									}
								}
							}

						}
						// 是否已读
						if (favoriteBookIds.size() > 0) {
							for (int i = 0; i < gridAdapter.getCount(); i++) {
								for (int j = 0; j < favoriteBookIds.size(); j++) {
									if (favoriteBookIds.get(j).equals(gridAdapter.getHomeworkItem(i).getCtnid() + "")) {
										gridAdapter.getHomeworkItem(i).setRead(1);
									}
								}
							}
						}
						//是否已听
						if (searchHistory.size() > 0) {
							for (int i = 0; i < gridAdapter.getCount(); i++) {
								for (int j = 0; j < searchHistory.size(); j++) {
									if (searchHistory.get(j).equals(gridAdapter.getHomeworkItem(i).getCtnid() + "")) {
										gridAdapter.getHomeworkItem(i).setAudio(1);
									}
								}
							}
							 
						}

						// A ctnid found in viewedKeys sets the quiz flag.
						if (viewedKeys.size() > 0) {
							for (int i = 0; i < gridAdapter.getCount(); i++) {
								for (int j = 0; j < viewedKeys.size(); j++) {
									if (viewedKeys.get(j).equals(gridAdapter.getHomeworkItem(i).getCtnid() + "")) {
										gridAdapter.getHomeworkItem(i).setQuiz(1);
									}
								}
							}
						}

						// The merged list is saved with its flags before the reversal below, so
						// the file keeps oldest-first order and the next trim again drops the
						// oldest items.
						String dir = dir1;
						try {
							String logText = "保存路径：" + dir;
							FileUtils.writeText(dir, JsonUtil.toJson(gridAdapter.getItems()));
						} catch (IOException e) {
							e.printStackTrace();
						}

						// Reversed for display, so the newest items appear first.
						ArrayList<HomeworkGalleryItem> tempList = new ArrayList<HomeworkGalleryItem>();
						for (int n = gridAdapter.getCount() - 1; n >= 0; n--) {
							tempList.add(gridAdapter.getHomeworkItem(n));
						}
						gridAdapter.clearItems();
						gridAdapter.addItems(tempList);
					}
					 

					// A short grid is pushed down; with thirdScreenHeight 1080 the top margin is
					// 1080 / 3 = 360.
					if (gridAdapter.getCount() < 5) {
						try {
							ScreenUtil.setMargins(gridView, 0, thirdScreenHeight / 3, 0, 0);
						} catch (Exception e) {

							e.printStackTrace();
						}
					} else {
						try {
							ScreenUtil.setMargins(gridView, 0, 0, 0, 0);
						} catch (Exception e) {

							e.printStackTrace();
						}
					}
					gridAdapter.notifyDataSetChanged();

				}

			} else {
				// A successful reply without groups still counts as loaded and empties the current
				// view.
				showToast("没有任何数据");
				isLoaded = true;
				if (homeworkType == 1) {
					listAdapter.clearItems();
					listAdapter.notifyDataSetChanged();
				} else if (homeworkType == 2) {

					gridAdapter.clearItems();
					gridAdapter.notifyDataSetChanged();
				}

			}
		} else {
			showToast("加载失败，请重试");
		}
	}

	/**
	 * Online, the list is requested from the server; offline, the cached JSON is rendered at once
	 * and loading is cleared there.
	 */
	private void loadHomeworkList() {
		isLoading = true;
		showProgress("正在加载列表，请稍候...");
		if (ApiService.isNetworkAvailable(this)) {
			ApiService.getInstance().searchUserHomework(getUserKey(), getHandler());
		} else {
			ToastUtil.showToast(this, R.string.nonet);
			loadLocalCache();
		}
	}

	/**
	 * 记录已下载的作业
	 * 
	 */
	public final void recordDownloadInfo(HomeworkGalleryItem item) {
		// Adds a record only when no bookid in downloadInfos equals the ctnid. A queued
		// downloadInfoList entry with the same bookid gives the record its version and is removed;
		// without one the version stays unset. The record is saved through downloadLoader and
		// added to downloadInfos, so a repeat call for the same ctnid does nothing.
		if (downloadInfos.size() > 0) {//本地有数据
			boolean flag = false;
			for (int j = 0; j < downloadInfos.size(); j++) {
				if (downloadInfos.get(j).getBookid().equals(item.getCtnid() + "")) {
					flag = true;
				}
			}
			if (!flag) {
				DownLoadInfoItem infoItem = new DownLoadInfoItem();
				infoItem.setBookid(item.getCtnid() + "");

				if (downloadInfoList.size() > 0) {
					for (int i = 0; i < downloadInfoList.size(); i++) {
						DownLoadInfoItem tempItem = downloadInfoList.get(i);
						if (infoItem.getBookid().equals(tempItem.getBookid())) {
							String version = tempItem.getVersion();
							infoItem.setVersion(version);
							downloadInfoList.remove(tempItem);
							break;
						}
					}
				}

				downloadLoader.save(infoItem);
				downloadInfos.add(infoItem);
			}

		} else {//本地没数据 就插入数据
			DownLoadInfoItem infoItem = new DownLoadInfoItem();
			infoItem.setBookid(item.getCtnid() + "");

			if (downloadInfoList.size() > 0) {
				for (int i = 0; i < downloadInfoList.size(); i++) {
					DownLoadInfoItem tempItem = downloadInfoList.get(i);
					if (infoItem.getBookid().equals(tempItem.getBookid())) {
						String version = tempItem.getVersion();
						infoItem.setVersion(version);
						downloadInfoList.remove(tempItem);
						break;
					}
				}
			}

			downloadLoader.save(infoItem);
			downloadInfos.add(infoItem);

		}
	}

	/**
	 * 按编号记录下载完成
	 * 
	 */
	public final void recordDownloadInfoById(String cId) {
		// Same as recordDownloadInfo but keyed by an id string rather than an item.
		if (downloadInfos.size() > 0) {
			boolean flag = false;
			for (int j = 0; j < downloadInfos.size(); j++) {
				if (downloadInfos.get(j).getBookid().equals(cId)) {
					flag = true;
				}
			}
			if (!flag) {
				DownLoadInfoItem infoItem = new DownLoadInfoItem();
				infoItem.setBookid(cId);
				if (downloadInfoList.size() > 0) {
					for (int i = 0; i < downloadInfoList.size(); i++) {
						DownLoadInfoItem tempItem = downloadInfoList.get(i);
						if (infoItem.getBookid().equals(tempItem.getBookid())) {
							String version = tempItem.getVersion();
							infoItem.setVersion(version);
							downloadInfoList.remove(tempItem);
							break;
						}
					}
				}

				downloadLoader.save(infoItem);
				downloadInfos.add(infoItem);
			}

		} else {
			DownLoadInfoItem infoItem = new DownLoadInfoItem();
			infoItem.setBookid(cId);

			if (downloadInfoList.size() > 0) {
				for (int i = 0; i < downloadInfoList.size(); i++) {
					DownLoadInfoItem tempItem = downloadInfoList.get(i);
					if (infoItem.getBookid().equals(tempItem.getBookid())) {
						String version = tempItem.getVersion();
						infoItem.setVersion(version);
						downloadInfoList.remove(tempItem);
						break;
					}
				}
			}

			downloadLoader.save(infoItem);
			downloadInfos.add(infoItem);
		}
	}

	/****
	 * 下载zip包
	 * */
	public final void downloadZip(HomeworkGalleryItem item, int index, final int indexSub, String pre) {
		// Example: level "2", pre "ebook" and ctnid 42 give ".../level_2/ebook/42.zip?key=..." and
		// the local file StorageUtils.dataDir + "42.zip", because the file name is the last path
		// segment cut before "?".
		if (!ApiService.isNetworkAvailable(this)) {
			ToastUtil.showToast(this, R.string.nonet);
		} else {

			// The receiver drops progress broadcasts whose position differs from currentIndex, so
			// the index must be stored before the dialog starts.
			currentIndex = index;
			currentSubIndex = indexSub;
			if (selectedPosition[0] == currentIndex && selectedPosition[1] == currentSubIndex) {
				selectedPosition[0] = -1;
				selectedPosition[1] = -1;
			}
			zipUrl = "https://download.example/zip/level_" + item.getLevel() + "/" + pre + "/" + item.getCtnid() + ".zip" + "?key="
					+ AppUtils.generateTimeCode();
			String logText = "zip - url: " + zipUrl;
			String[] splitItems = zipUrl.split("\\/");
			String u0 = splitItems[splitItems.length - 1];
			String[] u1s = u0.split("\\?");
			String filename = u1s[0];
			String filePath = StorageUtils.dataDir + filename;
			// Key 0 holds the URL; keys 1 and 2 are stored as null.
			HashMap<Integer, String> itemMap = new HashMap<Integer, String>();
			itemMap.put(0, zipUrl);
			itemMap.put(1, null);
			itemMap.put(2, null);
			item.setDownloadItem(itemMap);

			if (listAdapter.getItems() != null) {
				listAdapter.getItems().get(index).getList().get(indexSub).setDownloadItem(itemMap);
				listAdapter.notifyDataSetChanged();
			}
			// A new dialog is built for every download, so the dialog always carries the current
			// URL and path.
			if (downloadDialog == null) {
				downloadDialog = new DownloadProgressDialog(this, dialogHandler, zipUrl, filePath);
			} else {
				downloadDialog = null;
				downloadDialog = new DownloadProgressDialog(this, dialogHandler, zipUrl, filePath);
			}
			downloadDialog.show();
			// Height is thirdScreenHeight * 3 * 2 / 3 in integer order; 360 gives 1080, then 2160,
			// then 720.
			downloadDialog.getWindow().setLayout(halfScreenWidth, thirdScreenHeight * 3 * 2 / 3);
		}

	}

	/***
	 * 网格下的
	 */
	public final void downloadZipGrid(HomeworkGalleryItem item, int index, String pre) {
		if (!ApiService.isNetworkAvailable(this)) {
			ToastUtil.showToast(this, R.string.nonet);
		} else {

			currentIndex = index;

			if (selectedIndex == currentIndex) {
				selectedIndex = -1;
			}
			zipUrl = "https://download.example/zip/level_" + item.getLevel() + "/" + pre + "/" + item.getCtnid() + ".zip" + "?key="
					+ AppUtils.generateTimeCode();
			String logText = "zip - url: " + zipUrl;
			String[] splitItems = zipUrl.split("\\/");
			String u0 = splitItems[splitItems.length - 1];
			String[] u1s = u0.split("\\?");
			String filename = u1s[0];
			String filePath = StorageUtils.dataDir + filename;
			HashMap<Integer, String> itemMap = new HashMap<Integer, String>();
			itemMap.put(0, zipUrl);
			itemMap.put(1, null);
			itemMap.put(2, null);
			item.setDownloadItem(itemMap);

			if (gridAdapter.getItems() != null) {
				gridAdapter.getHomeworkItem(currentIndex).setDownloadItem(itemMap);
				gridAdapter.notifyDataSetChanged();
			}
			if (downloadDialog == null) {
				downloadDialog = new DownloadProgressDialog(this, dialogHandler, zipUrl, filePath);
			} else {
				downloadDialog = null;
				downloadDialog = new DownloadProgressDialog(this, dialogHandler, zipUrl, filePath);
			}
			downloadDialog.show();
			downloadDialog.getWindow().setLayout(halfScreenWidth, thirdScreenHeight * 3 * 2 / 3);
		}

	}

	/**
	 * Audio items open RecordActivity with request code 1001. Any other item first asks for the
	 * lesson version when online, and the code 30 reply decides between opening and downloading.
	 * Offline, a downloaded item opens directly and any other item only shows the no-network
	 * toast.
	 */
	private void openItemWithSub(final int index, final int indexSub, HomeworkGalleryItem item) {
		handler.sendEmptyMessage(5007);
		currentIndex = index;
		currentSubIndex = indexSub;

		String logText = "currentIndex : " + currentIndex + "  currentSubIndex : " + currentSubIndex;

		hideKeyboard();
		currentCtnId = item.getCtnid() + "";
		if (!AppUtils.isBlankOrNull(item.getKcctype()) && item.getKcctype().equals("audio")) {
			Bundle bundle = new Bundle();
			bundle.putString("content", item.getTitle() + "");
			bundle.putString("upload_url", uploadUrl + "");
			bundle.putString("id", item.getId() + "");
			bundle.putString("logo", item.getLogo() + "");
			bundle.putInt("done", item.getDone());
			ActivityLauncher.startActivityWithExtrasForResult(this, RecordActivity.class, bundle, 1001);
		} else {
		
			if (item.getDownloaded() == 1) {// 已下载 
				if (ApiService.isNetworkAvailable(this)) {
					showProgress("正在加载，请稍后...");
					ApiService.getInstance().getLessonVersion(getUserKey(), item.getCtnid() + "", "1", getHandler());
				} else {
					openEbook(item);
				}
			} else {
				if (ApiService.isNetworkAvailable(this)) {
					showProgress("正在加载，请稍后...");
					// With a download dialog already present, state 2 shows that dialog again
					// instead of asking for the version; with none, the state is reset to 0 and
					// the version is requested.
					if (item.getDownloaded() == 2) {
						if (downloadDialog != null) {
							dismissLoading();
							downloadDialog.show();
						} else {
							item.setDownloaded(0);

							ApiService.getInstance().getLessonVersion(getUserKey(), item.getCtnid() + "", "1", getHandler());
						}
					} else {
						ApiService.getInstance().getLessonVersion(getUserKey(), item.getCtnid() + "", "1", getHandler());
					}
				} else {
					ToastUtil.showToast(this, R.string.nonet);
				}
			}
		}
	}

	/**
	 * Same flow as openItemWithSub, but only currentIndex is stored and message 5007 is not sent.
	 */
	private void openItem(final int index, HomeworkGalleryItem item) {

		currentIndex = index;

		hideKeyboard();
		currentCtnId = item.getCtnid() + "";
		if (!AppUtils.isBlankOrNull(item.getKcctype()) && item.getKcctype().equals("audio")) {
			Bundle bundle = new Bundle();
			bundle.putString("content", item.getTitle() + "");
			bundle.putString("upload_url", uploadUrl + "");
			bundle.putString("id", item.getId() + "");
			bundle.putString("logo", item.getLogo() + "");
			bundle.putInt("done", item.getDone());
			ActivityLauncher.startActivityWithExtrasForResult(this, RecordActivity.class, bundle, 1001);
		} else {
			if (item.getDownloaded() == 1) {// 已下载 
				if (ApiService.isNetworkAvailable(this)) {
					showProgress("正在加载，请稍后...");
					ApiService.getInstance().getLessonVersion(getUserKey(), item.getCtnid() + "", "1", getHandler());
				} else {
					openEbook(item);
				}
			} else {
				if (ApiService.isNetworkAvailable(this)) {
					showProgress("正在加载，请稍后...");
					if (item.getDownloaded() == 2) {
						if (downloadDialog != null) {
							dismissLoading();
							downloadDialog.show();
						} else {
							item.setDownloaded(0);

							ApiService.getInstance().getLessonVersion(getUserKey(), item.getCtnid() + "", "1", getHandler());
						}
					} else {
						ApiService.getInstance().getLessonVersion(getUserKey(), item.getCtnid() + "", "1", getHandler());
					}
				} else {
					ToastUtil.showToast(this, R.string.nonet);
				}
			}
		}
	}

	/**
	 * Loads the ebook pages from the item's XML file, keyed by ctnid; EbookLoadCallback receives
	 * them.
	 */
	private void openEbook(HomeworkGalleryItem item) {
		handler.sendEmptyMessage(5007);
		showProgress("正在加载，请稍候...");

		String logText = "xmlfile:" + item.getEbookXmlFile();
		PageLoader.loadPages(String.valueOf(item.getCtnid()), item.getEbookXmlFile(), new EbookLoadCallback(this, item), true);
	}

	//本地的
	private void loadLocalCache() {
		String dir1 = StorageUtils.dataDir + "homework_" + getUserKey() + ".txt";
		InputStream stream;
		try {
			stream = new FileInputStream(new File(dir1));
			String htmlString = AppUtils.readStreamToString(stream);

			HomeworkGalleryResponseBean bean = JsonUtil.fromJson(htmlString, HomeworkGalleryResponseBean.class);

			handleHomeworkResponse(bean);

			stream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		isLoading = false;
		dismissLoading();
	}

	//判断是单习还是文件夹，取不同的下载缓存
	private void deleteDownloadedItem() {
		// The record is deleted and downloadInfos reloaded before the flag is reset, so later
		// marking in handleHomeworkResponse does not set the flag again; then StorageUtils.dataDir
		// + ctnid + "/" is removed.
		if (homeworkType == 1) {
			downloadLoader.deleteItem(listAdapter.getHomeworkItem(currentIndex).getList().get(currentSubIndex).getCtnid() + "");
			reloadDownloadInfos();
			listAdapter.getItems().get(currentIndex).getList().get(currentSubIndex).setDownloaded(0);
			listAdapter.notifyDataSetChanged();
			FileUtils.deleteDirectory(StorageUtils.dataDir + listAdapter.getHomeworkItem(currentIndex).getList().get(currentSubIndex).getCtnid() + "/");
		} else if (homeworkType == 2) {

			downloadLoader.deleteItem(gridAdapter.getHomeworkItem(currentIndex).getCtnid() + "");
			reloadDownloadInfos();
			gridAdapter.getHomeworkItem(currentIndex).setDownloaded(0);
			gridAdapter.notifyDataSetChanged();
			FileUtils.deleteDirectory(StorageUtils.dataDir + gridAdapter.getHomeworkItem(currentIndex).getCtnid() + "/");
		}
	}

	/***判断是文件夹还是单习取放入下载列表参数**/
	private void startEbookDownload() {
		// On Wi-Fi the zip starts at once under the "ebook" path segment; on any other network
		// ConfirmDownloadDialog is shown and reports to dialogHandler.
		if (ApiService.isWifiConnected(this)) {
			if (homeworkType == 1) {
				downloadZip(listAdapter.getHomeworkItem(currentIndex).getList().get(currentSubIndex), currentIndex, currentSubIndex, "ebook");
			} else if (homeworkType == 2) {
				downloadZipGrid(gridAdapter.getHomeworkItem(currentIndex), currentIndex, "ebook");
			}

		} else {
			if (networkDialog == null) {
				networkDialog = new ConfirmDownloadDialog(this, dialogHandler);
			} else {
				if (networkDialog.isShowing()) {
					networkDialog.dismiss();
				}
			}

			networkDialog.show();
			// Scaled from a 1920x1080 design: halfScreenWidth 960 gives 960 * 2 * 1162 / 1920 =
			// 1162 wide, and a screen height of 1080 gives 585 high.
			networkDialog.getWindow().setLayout(halfScreenWidth * 2 * 1162 / 1920, ScreenUtil.getScreenHeight() * 585 / 1080);

		}
	}

	@Override
	public void onClick(View v) {
		// rightButton is hidden in onCreate, so this request is sent only if the button is shown
		// again.
		if (v == rightButton) {

			ApiService.getInstance().searchDoUserHomework(getUserKey(), getHandler());
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The intent action is read before super.onCreate.
		action = getIntent().getAction();

		super.onCreate(savedInstanceState);

		// Adapters and views are set up only when settings exist; otherwise only a toast is shown.
		if (App.getInstance().getComponent().getSettings() != null) {

			listAdapter = new HistoryHomeworkAdapter(getActivityContext(), halfScreenWidth * 2);
			listAdapter.setListener(this);

			listView = (ListView) getView(R.id.listView);

			listView.setAdapter(listAdapter);
			gridAdapter = new HomeworkGalleryAdapter(this, halfScreenWidth * 2);
			gridAdapter.setListener(this);

			gridView = (GridView) getView(R.id.gridView);

			gridView.setAdapter(gridAdapter);

			resizeLayout = (ResizeLayout) getView(R.id.resizeLayout);
			resizeLayout.setListener(this);

			contentLayout = (LinearLayout) getView(R.id.contentLin);
			titleBar = (RelativeLayout) getView(R.id.titleBar);
			ScreenUtil.setHeight(titleBar, thirdScreenHeight * 1 / 3);
			leftButton = (Button) getView(R.id.titlebarLeftButton);
			rightButton = (Button) getView(R.id.titlebarRightButton);
			rightButton.setVisibility(View.GONE);
			rightButton.setOnClickListener(this);

			ScreenUtil.setHeight(leftButton, thirdScreenHeight * 4 / 18);
			// Keeps a 343:93 aspect ratio. With thirdScreenHeight 1080: height 240, width 240 * 343 /
			// 93 = 885.
			ScreenUtil.setWidth(leftButton, thirdScreenHeight * 4 / 18 * 343 / 93);

			rightButton.setBackgroundResource(R.drawable.btn_homework_list_selector);
			ScreenUtil.setHeight(rightButton, thirdScreenHeight * 4 / 18);
			// Keeps a 199:70 ratio; with thirdScreenHeight 1080 the height is 240 and the width is
			// 240 * 199 / 70 = 682.
			ScreenUtil.setWidth(rightButton, thirdScreenHeight * 4 / 18 * 199 / 70);
		} else {
			ToastUtil.showToast(this, "数据异常，请稍后重试");
		}

		// The service is bound even without a user. onDestroy always unbinds it.
		bindService(new Intent(this, NatureService.class), serviceConnection, BIND_AUTO_CREATE);
		downloadReceiver = new HomeWorkGalleryDownloadServiceReceiver(this);
		// The action string must match the one HomeWorkGalleryDownloadServiceReceiver checks; the
		// receiver is unregistered in onDestroy.
		registerReceiver(downloadReceiver, new IntentFilter("com.obdetia.combination.activity.WeeklyCourseActivity"));
	
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		int type = homeworkType;
		// Releases the receiver and the service connection made in onCreate, then clears the image
		// memory cache and SelectedIds.
		unregisterReceiver(downloadReceiver);
		unbindService(serviceConnection);
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearMemoryCache();
		SelectedIds.getInstance().clear();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the flag sources so that items changed while another screen was open show new
		// flags.
		reloadViewedKeys();

		reloadFavoriteBookIds();
		reloadSearchHistory();
		if (homeworkType == 1) {
			listAdapter.notifyDataSetChanged();
		} else {
			reloadBookmarks();
			if (gridAdapter != null) {
				gridAdapter.notifyDataSetChanged();
			}
		}
		AppConstants.enabledFlag = true;
		// The list is fetched on every resume, so coming back from an ebook or a recording also
		// refreshes it.
		loadHomeworkList();
		AppConstants.enabledFlag = true;
		AppConstants.isLocked = false;
	}

	@Override
	public final void onBitmapLoaded(String url, Bitmap bitmap) {
	}
}
