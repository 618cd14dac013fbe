/*
 * Shows one level's weekly courses in a gallery and handles unlocking, downloading and opening
 * them. On create it reads the bundled course list for the level and starts the download services.
 * Item clicks ask the server for a lesson version, and the response drives the choice to open,
 * delete or re-download a course. Server replies arrive in handleMessage by numeric code, and most
 * of them read the shared position field to know which course they belong to. Until the level's
 * activation is stored in AppPrefs, localMode keeps every course except the first locked behind
 * the purchase view.
 */
package com.obdetia.combination.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdetia.combination.R;
import com.obdetia.combination.activity.base.BaseActivity;
import com.obdetia.combination.adapter.BookListListener;
import com.obdetia.combination.adapter.CourseBookAdapter2;
import com.obdetia.combination.api.ApiService;
import com.obdetia.combination.app.App;
import com.obdetia.combination.model.ItemViewHolder;
import com.obdetia.combination.response.CourseBook;
import com.obdetia.combination.response.CourseListResponseBean;
import com.obdetia.combination.response.DownLoadInfoItem;
import com.obdetia.combination.response.LevelListBean;
import com.obdetia.combination.response.LevelListItem;
import com.obdetia.combination.response.ZhifuInfoBean;
import com.obdetia.combination.ui.ActionCallback;
import com.obdetia.combination.ui.DownloadProgressDialog;
import com.obdetia.combination.ui.PurchaseSuccessDialog;
import com.obdetia.combination.ui.ResizeLayout;
import com.obdetia.combination.ui.VerifyNumDialog;
import com.obdetia.combination.util.ActivityLauncher;
import com.obdetia.combination.util.AppPrefs;
import com.obdetia.combination.util.AppUtils;
import com.obdetia.combination.util.BitmapCallback;
import com.obdetia.combination.util.DialogButtonFactory;
import com.obdetia.combination.util.FileUtils;
import com.obdetia.combination.util.ImageDownloader;
import com.obdetia.combination.util.JsonUtil;
import com.obdetia.combination.util.ScreenUtil;
import com.obdetia.combination.util.ToastUtil;
import com.obdetia.combination.util.download.services.TrafficCounterService;
import com.obdetia.combination.util.download.support.StorageUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WeeklyCourseActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener,
		BookListListener, ActionCallback, BitmapCallback {

	private RelativeLayout contentLayout;
	// 商品选择
	private LinearLayout purchaseLayout;
	// 关闭按钮
	private Button closeButton;
	// 在线购买按钮
	private Button payOnlineButton;
	// 激活码购买
	private Button payCodeButton;
	// 记录激活按钮金额
	private ImageView oldMoneyView;
	// 记录金额的文本
	private TextView moneyText;
	// 记录金额布局
	private LinearLayout moneyLayout;
	private RelativeLayout titleBar;
	private Button leftButton;

	Gallery galleryFlow;
	CourseBookAdapter2 adapter;
	ImageDownloader imageLoader;
	private long lastUpdateTime;
	int totalCount;
	int page = 1;
	boolean loading;
	boolean listEnded;
	ResizeLayout resizeLayout;
	VerifyNumDialog accessDialog;
	DownloadProgressDialog downloadDialog;
	PurchaseSuccessDialog activateDialog;
	String level = "";
	List<CourseBook> courses;
	/**
	 * Raw course-list resources indexed by level; loadLocalCourses picks entry i when level equals
	 * the text of i, so only levels "0" to "7" have a bundled list.
	 */
	int[] weeklyRawIds = new int[] { R.raw.weekly_0, R.raw.weekly_1,
			R.raw.weekly_2, R.raw.weekly_3, R.raw.weekly_4, R.raw.weekly_5,
			R.raw.weekly_6, R.raw.weekly_7 };
	/**
	 * Gallery index of the course being opened, checked or downloaded. handleMessage file paths
	 * and deleteCurrentCourse read it when a reply arrives, so it must be set before each request.
	 */
	int position = 0;
	private WeeklyCourseDownloadServiceReceiver receiver;
	private int selectedIndex = 0;
	/**
	 * True while this level is not activated; only the course at index 0 may then be opened or
	 * downloaded.
	 */
	private boolean localMode = true;
	/**
	 * While true, a purchase-list reply (case 28) only shows the price screen and clears the flag.
	 * Later replies place an order instead, and showPurchaseView clears it too.
	 */
	private boolean showPurchase = true;
	/**
	 * Server versions waiting for a download record; recordDownloadItem copies the matching
	 * version when it saves the book's record.
	 */
	private ArrayList<DownLoadInfoItem> pendingItems = new ArrayList<DownLoadInfoItem>();

	Handler levelHandler = new PayResultHandler(WeeklyCourseActivity.this);

	// 具体的一个课程
	protected int downloadingPosition = -1;

	/**
	 * Receives the status codes posted by handleCourseList and onClick, and is handed to the
	 * download progress dialog.
	 */
	Handler messageHandler = new WeeklyCourseHandler(WeeklyCourseActivity.this);

	/**
	 * Keeps at most 20 courses and fills each book's read status from AppPrefs before posting
	 * 2001. An empty list posts 9001 and marks the list ended; a null bean posts 9002.
	 */
	private void handleCourseList(CourseListResponseBean courseListResponseBean) {
		if (courseListResponseBean != null) {
			courses = courseListResponseBean.getList();
			if (courses != null && courses.size() != 0) {
				// Removing index 20 until size is 20 drops every course after the twentieth; a
				// list of 23 loses its last three.
				while (courses.size() > 20) {
					courses.remove(20);
				}
				for (CourseBook book : courses) {
					// Builds four comma-separated flags in the order flashcard, story, question,
					// song. A book with only flashcard and song read gets "1,0,0,1".
					StringBuilder builder = new StringBuilder();
					if (AppPrefs.getInstance().getBooleanByKey(
							book.getId() + "flashcard")) {
						builder.append("1,");
					} else {
						builder.append("0,");
					}
					if (AppPrefs.getInstance().getBooleanByKey(
							book.getId() + "story")) {
						builder.append("1,");
					} else {
						builder.append("0,");
					}
					if (AppPrefs.getInstance().getBooleanByKey(
							book.getId() + "question")) {
						builder.append("1,");
					} else {
						builder.append("0,");
					}
					if (AppPrefs.getInstance().getBooleanByKey(
							book.getId() + "song")) {
						builder.append("1");
					} else {
						builder.append("0");
					}
					book.setReadStatus(builder.toString());
				}
				messageHandler.sendEmptyMessage(2001);
			} else {
				messageHandler.sendEmptyMessage(9001);
				listEnded = true;
			}
		} else {
			messageHandler.sendEmptyMessage(9002);
		}
	}

	// 读取内置的课程列表
	static void loadLocalCourses(WeeklyCourseActivity activity) {
		InputStream stream = null;
		for (int i = 0; i < activity.weeklyRawIds.length; i++) {
			if (activity.level.equals(i + "")) {
				stream = activity.getResources().openRawResource(
						activity.weeklyRawIds[i]);
				break;
			}
		}
		if (stream != null) {
			CourseListResponseBean courseListResponseBean = JsonUtil.fromJson(
					AppUtils.readStreamToString(stream), CourseListResponseBean.class);
			// Parsing or list errors are only printed, so a bad bundled file leaves the gallery
			// empty and still hides the progress.
			try {
				activity.handleCourseList(courseListResponseBean);
			} catch (Exception e) {
				e.printStackTrace();
			}
			activity.dismissLoading();
		} else {
			activity.messageHandler.sendEmptyMessage(9001);
			activity.listEnded = true;
			activity.dismissLoading();
		}
	}

	@Override
	public final void handleMessage(int what, String data) {
		switch (what) {
		case 19:
			// Caches the fetched list as a per-level text file before parsing, then marks loading
			// done and the list ended, so no further page is requested.
			String path = StorageUtils.dataDir + "weekly_" + level + ".txt";
			try {
				FileUtils.writeText(path, data);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			loading = false;
			listEnded = true;
			handleCourseList(JsonUtil.fromJson(data,
					CourseListResponseBean.class));
			break;
		case 27: {
			dismissLoading();
			ZhifuInfoBean parseInfoBean = JsonUtil.fromJson(data,
					ZhifuInfoBean.class);
			// An empty order string stops here with a toast and starts no payment thread.
			String infoString = parseInfoBean.getPrestr();
			if (TextUtils.isEmpty(infoString)) {
				ToastUtil.showToast(this, "服务器数据异常，请稍后重试");
				return;
			}
			String sign_type = "sign_type" + "=" + "\""
					+ parseInfoBean.getSPara().getSign_type() + "\"";
			String sign = parseInfoBean.getSPara().getSign();
			String sign_encode = URLEncoder.encode(sign);
			// Appends the URL-encoded signature and the sign type to the order string, each value
			// in double quotes, before the payment thread starts with it.
			String infoallstring = infoString + "&sign=" + "\"" + sign_encode
					+ "\"" + "&sign_type=" + "\""
					+ parseInfoBean.getSPara().getSign_type() + "\"";
			new PayThread2(this, infoallstring).start();
			break;
		}
		case 28: {
			dismissLoading();
			LevelListBean purchaseItems = JsonUtil.fromJson(data,
					LevelListBean.class);
			if (purchaseItems != null && purchaseItems.getList().size() > 0) {
				for (int i = 0; i < purchaseItems.getList().size(); i++) {
					LevelListItem lItem = purchaseItems.getList().get(i);
					// Takes the first item whose role name contains "Level_" plus this level. The
					// first time it only shows the price screen; later it sends an order for that
					// item's id.
					if (lItem.getRolename().contains("Level_" + level)) {
						if (showPurchase) {
							contentLayout.setVisibility(View.GONE);
							purchaseLayout.setVisibility(View.VISIBLE);
							showPurchase = false;
							moneyText.setText("特价：￥" + lItem.getPrice());
							break;
						}
						String roleid = lItem.getId();
						ApiService.getInstance().sendOrder(getUserKey(),
								roleid, level, getHandler());
						break;
					}
				}
			}
			break;
		}
		case 22:
			dismissLoading();
			if (!TextUtils.isEmpty(data)) {
				try {
					String resultCode = new JSONObject(data)
							.getString("resultCode");
					if (!TextUtils.isEmpty(resultCode)) {
						// Code "0" means the code was accepted: the entry dialog closes, the
						// success dialog is created once and reused, and onActivated unlocks the
						// list. Codes "1" to "4" each show their own toast, and other codes show
						// nothing.
						if (resultCode.equals("0")) {
							if (accessDialog != null) {
								accessDialog.dismiss();
							}
							if (activateDialog == null) {
								activateDialog = new PurchaseSuccessDialog(this,
										level);
							}
							activateDialog.show();
							// thirdScreenHeight * 3 * 2 / 3 equals twice thirdScreenHeight, so
							// with 240 the dialog is half the screen width by 480.
							activateDialog.getWindow().setLayout(
									halfScreenWidth, thirdScreenHeight * 3
											* 2 / 3);
							onActivated();
						} else if (resultCode.equals("1")) {
							ToastUtil.showToast(this, "激活码不存在");
						} else if (resultCode.equals("2")) {
							ToastUtil.showToast(this, "激活码已使用");
						} else if (resultCode.equals("3")) {
							ToastUtil.showToast(this, "用户不存在");
						} else if (resultCode.equals("4")) {
							ToastUtil.showToast(this, "激活码使用级别不正确");
						}
					} else {
						ToastUtil.showToast(this, "验证失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				ToastUtil.showToast(this, "验证失败");
			}
			break;
		case 24:
			// Lesson detail replies are saved under the level and the position field at the moment
			// they arrive; downloadCourse sets that field before making these requests.
			String vocabularyPath = StorageUtils.dataDir + "vocabulary_"
					+ level + "_" + position + ".txt";
			try {
				FileUtils.writeText(vocabularyPath, data);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			break;
		case 25:
			String musicPath = StorageUtils.dataDir + "music_" + level + "_"
					+ position + ".txt";
			try {
				FileUtils.writeText(musicPath, data);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			break;
		case 26:
			String abookPath = StorageUtils.dataDir + "abook_weekly_" + level
					+ "_" + position + ".txt";
			try {
				FileUtils.writeText(abookPath, data);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			break;
		case 30:
			try {
				JSONObject jsonObject = new JSONObject(data);
				// Result "0" needs no version compare: a downloaded course opens in CourseSelect,
				// otherwise its files are deleted and it is fetched again. Position 0 is only
				// deleted here, never re-downloaded.
				if (jsonObject.getString("resultCode").equals("0")) {
					if (adapter.getBook(position).getDownloaded() == 1) {
						Bundle bundle = new Bundle();
						bundle.putSerializable("course",
								adapter.getBook(position));
						bundle.putString("level", level);
						bundle.putString("position", position + "");
						ActivityLauncher.startActivityWithExtras(
								getActivityContext(), CourseSelect.class,
								bundle);
					} else {
						deleteCurrentCourse();
						if (position != 0) {
							downloadCourse(adapter.getBook(position), position);
						}
					}
				} else {
					String bookid = adapter.getBook(position).getId() + "";
					DownLoadInfoItem downloadInfo = downloadLoader
							.queryItem(bookid);
					String newVersion = jsonObject.getString("version");
					// A queried record with a null book id counts as no stored download, so the
					// course is fetched fresh with the server version queued in pendingItems.
					if (downloadInfo.getBookid() != null) {
						String oldVersion = downloadInfo.getVersion();
						if (!TextUtils.isEmpty(oldVersion)) {
							// A stored version that differs from the server's causes a delete and
							// re-download; the new version is queued so recordDownloadItem saves
							// it with the record.
							if (!oldVersion.equals(newVersion)) {
								// 版本需要更新
								deleteCurrentCourse();
								downloadInfo.setVersion(newVersion);
								pendingItems.add(downloadInfo);
								if (position != 0) {
									downloadCourse(adapter.getBook(position),
											position);
								}
							} else {
								// 版本不需要更新
								if (adapter.getBook(position).getDownloaded() == 1) {
									Bundle bundle = new Bundle();
									bundle.putSerializable("course",
											adapter.getBook(position));
									bundle.putString("level", level);
									bundle.putString("position", position + "");
									ActivityLauncher.startActivityWithExtras(
											getActivityContext(),
											CourseSelect.class, bundle);
								} else {
									deleteCurrentCourse();
									if (position != 0) {
										downloadCourse(
												adapter.getBook(position),
												position);
									}
								}
							}
						} else {
							if (adapter.getBook(position).getDownloaded() == 1) {
								Bundle bundle = new Bundle();
								bundle.putSerializable("course",
										adapter.getBook(position));
								bundle.putString("level", level);
								bundle.putString("position", position + "");
								ActivityLauncher.startActivityWithExtras(
										getActivityContext(), CourseSelect.class,
										bundle);
							} else {
								deleteCurrentCourse();
								if (position != 0) {
									downloadCourse(adapter.getBook(position),
											position);
								}
							}
						}
					} else {
						deleteCurrentCourse();
						downloadInfo = new DownLoadInfoItem();
						downloadInfo.setBookid(adapter.getBook(position)
								.getId() + "");
						downloadInfo.setVersion(jsonObject
								.getString("version"));
						pendingItems.add(downloadInfo);
						if (position != 0) {
							downloadCourse(adapter.getBook(position), position);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
		dismissLoading();
	}

	@Override
	public final int getLayoutId() {
		return R.layout.course_list;
	}

	@Override
	public final ItemViewHolder getTitleBar() {
		return DialogButtonFactory.createFinishButton(this, "");
	}

	@Override
	public final void onBottomReached() {
		adapter.notifyDataSetChanged();
	}

	/**
	 * Adds a download record for the book unless downloadInfos already holds its id. It takes its
	 * version from the first pendingItems entry with the same id, or leaves the version unset if
	 * none matches.
	 */
	public final void recordDownloadItem(CourseBook book) {
		if (downloadInfos.size() > 0) {
			boolean flag = false;
			for (int i = 0; i < downloadInfos.size(); i++) {
				if (downloadInfos.get(i).getBookid()
						.equals(book.getId() + "")) {
					flag = true;
				}
			}
			if (!flag) {
				// 按bookid从pendingItems中取出对应的version
				DownLoadInfoItem downLoadInfoItem = new DownLoadInfoItem();
				downLoadInfoItem.setBookid(book.getId() + "");
				if(pendingItems.size()>0){
					for(int i=0;i<pendingItems.size();i++){
						DownLoadInfoItem item=pendingItems.get(i);
						if(downLoadInfoItem.getBookid().equals(item.getBookid())){
							downLoadInfoItem.setVersion(item.getVersion());
							break;
						}
					}
				}
				downloadLoader.save(downLoadInfoItem);
				downloadInfos.add(downLoadInfoItem);
			}
		} else {
			DownLoadInfoItem downLoadInfoItem = new DownLoadInfoItem();
			downLoadInfoItem.setBookid(book.getId() + "");
			if(pendingItems.size()>0){
				for(int i=0;i<pendingItems.size();i++){
					DownLoadInfoItem item=pendingItems.get(i);
					if(downLoadInfoItem.getBookid().equals(item.getBookid())){
						downLoadInfoItem.setVersion(item.getVersion());
						break;
					}
				}
			}
			downloadLoader.save(downLoadInfoItem);
			downloadInfos.add(downLoadInfoItem);
		}
	}

	/**
	 * Does nothing but toast when offline. A course other than index 0 needs non-null settings,
	 * otherwise the login screen opens instead. Index 0 proceeds even when settings are null.
	 */
	private void downloadCourse(final CourseBook book, int position) {
		if (!ApiService.isNetworkAvailable(this)) {
			ToastUtil.showToast(this, R.string.nonet);
			return;
		}
		this.position = position;
		if (downloadingPosition == this.position) {
			downloadingPosition = -1;
		}

		if (App.getInstance().getComponent().getSettings() != null
				|| position == 0) {
			// Requests details for each child by type: vocabulary, music and abook replies come
			// back as codes 24, 25 and 26, which handleMessage saves to files.
			for (int i = 0; i < book.getChildren().size(); i++) {
				if (book.getChildren().get(i).getKcctype()
						.equals("vocabulary")) {
					ApiService.getInstance().getLessonDetail(getUserKey(),
							book.getChildren().get(i).getId() + "",
							getHandler());
				}
				if (book.getChildren().get(i).getKcctype().equals("music")) {
					ApiService.getInstance().getLessonDetailSecond(getUserKey(),
							book.getChildren().get(i).getId() + "",
							getHandler());
				}
				if (book.getChildren().get(i).getKcctype().equals("abook")) {
					ApiService.getInstance().getLessonDetailThird(getUserKey(),
							book.getChildren().get(i).getId() + "",
							getHandler());
				}
			}
			// The archive address is built from level and book id, with a time code as the key
			// parameter.
			String url = "https://app.courses.example/zip/level_"
					+ level + "/" + book.getId() + ".zip?key="
					+ AppUtils.generateTimeCode();
			Intent intent = new Intent(
					"com.obdetia.combination.util.download.services.IDownloadService");
			intent.setPackage(getPackageName());
			// Service type 6 with source 4 starts this archive download; onCreate sends type 2 to
			// the same service with no other extras.
			intent.putExtra("type", 6);
			intent.putExtra("position", position);
			intent.putExtra("fromwhere", 4);
			intent.putExtra("url", url);
			// The book's download item map holds the URL at key 0, empty keys 1 and 2, and the
			// paused flag as text at key 3. The intent is new and never gets "is_paused", so key 3
			// is "false" here.
			HashMap<Integer, String> map = new HashMap<Integer, String>();
			map.put(0, url);
			map.put(1, null);
			map.put(2, null);
			boolean isPaused = intent.getBooleanExtra("is_paused", false);
			map.put(3, isPaused + "");
			book.setDownloadItem(map);
			if (adapter.getBooks() != null) {
				// The adapter's copy at the same index gets the map too, so the list can show the
				// download before the dialog opens.
				adapter.getBooks().get(position).setDownloadItem(map);
				adapter.notifyDataSetChanged();
			}
			startService(intent);
			if (downloadDialog == null) {
				downloadDialog = new DownloadProgressDialog(
						WeeklyCourseActivity.this, messageHandler);
			}
			downloadDialog.show();
			downloadDialog.getWindow().setLayout(halfScreenWidth,
					thirdScreenHeight * 3 * 2 / 3);
		} else {
			startActivity(new Intent(this, LoginActivity.class));
		}

	}

	@Override
	public final void onDownloadClick(CourseBook course, int position) {
		// In local mode only index 0 downloads; any other index opens the purchase view.
		if (localMode) {
			if (position == 0) {
				downloadCourse(course, position);
			} else {
				showPurchaseView(position);
			}
		} else {
			downloadCourse(course, position);
		}
	}

	@Override
	public final void onBitmapLoaded(String url, Bitmap bitmap) {
		adapter.getImageLoader().put(url, bitmap);
		lastUpdateTime = System.currentTimeMillis();
		adapter.notifyDataSetChanged();
	}

	@Override
	public final void onLogoMissing(CourseBook book) {
		// Skips the request while a download for the same logo is pending, so repeated redraws
		// don't start duplicate fetches.
		if (!imageLoader.isPending(book.getLogo())) {
			imageLoader.download(book.getLogo(), this);
		}
	}

	@Override
	public final void onOpenBook(CourseBook book) {
		downloadLoader.deleteItem(book.getId() + "");
		reloadDownloadInfos();
		for (int i = 0; i < adapter.getBooks().size(); i++) {
			if ((book.getId() + "").equals(adapter.getBooks().get(i).getId()
					+ "")) {
				adapter.getBooks().get(i).setDownloaded(0);
				break;
			}
		}
		adapter.notifyDataSetChanged();
		FileUtils.deleteDirectory(StorageUtils.dataDir + book.getId() + "/");
		ToastUtil.showToast(this, "删除成功");
	}

	@Override
	public final void onLockClick(int position) {
		showPurchaseView(position);
	}

	/**
	 * Does the same removal as onOpenBook for the book at the position field, without a toast;
	 * callers set position first.
	 */
	private void deleteCurrentCourse() {
		downloadLoader.deleteItem(this.adapter.getBook(this.position)
				.getId() + "");
		reloadDownloadInfos();
		for (int i = 0; i < this.adapter.getBooks().size(); i++) {
			if ((this.adapter.getBook(this.position).getId() + "")
					.equals(this.adapter.getBooks().get(
							i).getId()
							+ "")) {
				this.adapter.getBooks().get(i).setDownloaded(
						0);
				break;
			}
		}
		this.adapter.notifyDataSetChanged();
		FileUtils.deleteDirectory(StorageUtils.dataDir
				+ this.adapter.getBook(
				this.position)
				.getId() + "/");
	}

	/**
	 * Records the index, then shows the purchase screen for a user with settings, or opens login
	 * when settings are null.
	 */
	private void showPurchaseView(int position) {
		this.position = position;
		if (App.getInstance().getComponent().getSettings() != null) {
			contentLayout.setVisibility(View.GONE);
			purchaseLayout.setVisibility(View.VISIBLE);
			showPurchase = false;
		} else {
			ActivityLauncher.startActivity(this, LoginActivity.class);
		}
	}

	/**
	 * Shows the list again and unlocks every course. It then appends this level to the
	 * comma-separated active levels, so "1" becomes "1,3" for level 3.
	 */
	public final void onActivated() {
		contentLayout.setVisibility(View.VISIBLE);
		purchaseLayout.setVisibility(View.GONE);
		adapter.disableLock();
		localMode = false;
		adapter.notifyDataSetChanged();
		String level2 = AppPrefs.getInstance().getActiveLevel();
		AppPrefs.getInstance().setActiveLevel(level2 + "," + level);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// After the activity started with request code 8888 returns OK, re-checks the active
		// levels and unlocks if this level is now among them.
		if (requestCode == 8888 && resultCode == RESULT_OK) {
			// The check is a substring test on the stored level list, the same test onCreate and
			// onResume use.
			if (AppPrefs.getInstance().getActiveLevel().contains(level)) {
				adapter.disableLock();
				localMode = false;
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == closeButton) {
			finish();
		} else if (v == payOnlineButton) {
			// 在线支付
			messageHandler.sendEmptyMessage(5002);
		} else if (v == payCodeButton) {
			// 输入激活码
			messageHandler.sendEmptyMessage(5001);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		imageLoader = new ImageDownloader();
		super.onCreate(savedInstanceState);
		// The level extra drives the bundled resource, the cache file names and the unlock check,
		// so it must be set by the caller.
		level = getIntent().getStringExtra("level");
		adapter = new CourseBookAdapter2(getActivityContext(), thirdScreenHeight);
		adapter.setListener(this);
		if (AppPrefs.getInstance().getActiveLevel().contains(level)) {
			adapter.disableLock();
			localMode = false;
		}
		galleryFlow = (Gallery) getView(R.id.mGalleryFlow);
		galleryFlow.setAdapter(adapter);
		galleryFlow.setOnItemSelectedListener(this);
		galleryFlow.setOnItemClickListener(this);
		resizeLayout = (ResizeLayout) getView(R.id.resizeLayout);
		resizeLayout.setListener(this);
		titleBar = (RelativeLayout) getView(R.id.titleBar);
		ScreenUtil.setHeight(titleBar, thirdScreenHeight * 1 / 3);
		// 左上角按钮的适配
		leftButton = (Button) getView(R.id.titlebarLeftButton);
		ScreenUtil.setHeight(leftButton,
				(int) (thirdScreenHeight * 4 / (double) 18));
		// Integer steps run left to right; with thirdScreenHeight 240, 960 / 18 is 53, times 343
		// is 18179, over 93 gives a width of 195.
		ScreenUtil.setWidth(leftButton, thirdScreenHeight * 4 / 18 * 343 / 93);
		closeButton = (Button) getView(R.id.doClose);
		closeButton.setOnClickListener(this);
		ScreenUtil.setWidth(closeButton, thirdScreenHeight / 4);
		ScreenUtil.setHeight(closeButton, thirdScreenHeight / 4);
		try {
			ScreenUtil.setMargins(closeButton, 0, thirdScreenHeight / 16,
					thirdScreenHeight / 16, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		contentLayout = (RelativeLayout) getView(R.id.contentRe);
		purchaseLayout = (LinearLayout) getView(R.id.purchaseLin);
		// 在线购买
		payOnlineButton = (Button) getView(R.id.payOnline);
		payOnlineButton.setOnClickListener(this);
		// 输入购买码购买
		payCodeButton = (Button) getView(R.id.payAcCode);
		payCodeButton.setOnClickListener(this);
		moneyLayout = (LinearLayout) getView(R.id.moneyLin);
		oldMoneyView = (ImageView) getView(R.id.oldMoney);
		moneyText = (TextView) getView(R.id.moneyTv);
		moneyText.setTextSize(thirdScreenHeight / 22);
		// Integer math left to right; with halfScreenWidth 640 the width is 268 and the height is
		// 268 * 143 / 372 = 103.
		int buttonwidth = 2 * halfScreenWidth * 28 * 3 / 100 / 4;
		int buttonheight = buttonwidth * 143 / 372;
		ScreenUtil.setWidth(payOnlineButton, buttonwidth);
		ScreenUtil.setHeight(payOnlineButton, buttonheight);
		ScreenUtil.setWidth(payCodeButton, buttonwidth);
		ScreenUtil.setHeight(payCodeButton, buttonheight);
		// With buttonheight 103 the money area is 237 wide and 120 high.
		ScreenUtil.setWidth(moneyLayout,
				buttonheight * 7 * 235 / 6 / 119);
		ScreenUtil.setHeight(moneyLayout, buttonheight * 7 / 6);
		try {
			ScreenUtil.setMargins(payOnlineButton, 0, 3 * thirdScreenHeight * 26
					/ 100, 0, 0);
			ScreenUtil.setMargins(payCodeButton, 0, 3 * thirdScreenHeight * 26 / 100
					/ 2, 0, 0);
			ScreenUtil.setMargins(moneyLayout, 0, 3 * thirdScreenHeight * 90 / 720, 0,
					0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// On a fresh activity loading and listEnded are false and totalCount is 0, so the first
		// load always starts here.
		if (!loading && !listEnded
				&& (page < totalCount || totalCount == 0)) {
			loading = true;
			showProgress("正在加载列表，请稍候...");
			new WeeklyCourseLoadTask(this).execute();
		}
		// Starts the traffic counter and sends type 2 to the download service, then registers the
		// receiver that onDestroy unregisters.
		startService(new Intent(this, TrafficCounterService.class));
		Intent intent2 = new Intent(
				"com.obdetia.combination.util.download.services.IDownloadService");
		intent2.setPackage(getPackageName());
		intent2.putExtra("type", 2);
		startService(intent2);
		receiver = new WeeklyCourseDownloadServiceReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.obdetia.combination.activity.WeeklyCourseActivity");
		registerReceiver(receiver, filter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		adapter.getImageLoader().clear();
		unregisterReceiver(receiver);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Stores the index first, because a version reply (code 30) and the lesson files it may
		// trigger read it later.
		this.position = position;
		// Index 0 always opens directly, even when the level is locked.
		if (position == 0) {
			CourseBook book = adapter.getBook(position);
			Bundle bundle = new Bundle();
			bundle.putSerializable("course", book);
			bundle.putString("level", level);
			bundle.putString("position", position + "");
			ActivityLauncher.startActivityWithExtras(getActivityContext(),
					CourseSelect.class, bundle);
		} else {
			if (localMode) {
				showPurchaseView(position);
			} else {
				final CourseBook mbook = adapter.getBook(position);
				if (mbook.getDownloaded() == 1) {
					// Online, a downloaded course is version-checked first (code 30 decides).
					// Offline, it opens CourseSelect, or login when settings are null.
					if (ApiService.isNetworkAvailable(this)) {
						showProgress("正在加载，请稍后...");
						ApiService.getInstance().getLessonVersion(getUserKey(),
								mbook.getId() + "", "0", getHandler());
					} else {
						Bundle bundle = new Bundle();
						bundle.putSerializable("course", mbook);
						bundle.putString("level", level);
						bundle.putString("position", position + "");
						Context context = getActivityContext();
						Intent intent;
						if (App
								.getInstance().getComponent()
								.getSettings() != null) {
							intent = new Intent(context,
									CourseSelect.class);
							intent.putExtras(bundle);
						} else {
							intent = new Intent(context,
									LoginActivity.class);
						}
						context.startActivity(intent);
					}
				} else {
					if (ApiService.isNetworkAvailable(this)) {
						showProgress("正在加载，请稍后...");
						ApiService.getInstance().getLessonVersion(getUserKey(),
								mbook.getId() + "", "0", getHandler());
					} else {
						ToastUtil.showToast(this, R.string.nonet);
					}
				}
			}
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Remembered so onResume can restore the gallery near the last selection.
		selectedIndex = position;
		adapter.setPosition(position);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (adapter.getBooks() != null && adapter.getBooks().size() > 0) {
			for (CourseBook book : adapter.getBooks()) {
				StringBuilder builder = new StringBuilder();
				if (AppPrefs.getInstance().getBooleanByKey(
						book.getId() + "flashcard")) {
					builder.append("1,");
				} else {
					builder.append("0,");
				}
				if (AppPrefs.getInstance().getBooleanByKey(
						book.getId() + "story")) {
					builder.append("1,");
				} else {
					builder.append("0,");
				}
				if (AppPrefs.getInstance().getBooleanByKey(
						book.getId() + "question")) {
					builder.append("1,");
				} else {
					builder.append("0,");
				}
				if (AppPrefs.getInstance().getBooleanByKey(
						book.getId() + "song")) {
					builder.append("1");
				} else {
					builder.append("0");
				}
				book.setReadStatus(builder.toString());
			}
			if (AppPrefs.getInstance().getActiveLevel()
					.contains(level)) {
				adapter.disableLock();
				localMode = false;
			}
			adapter.notifyDataSetChanged();
		}
		if (!loading) {
			// Moves one step away from the last selection: with 5 courses and index 4 selected it
			// moves to 3, and with index 2 it moves to 3.
			galleryFlow
					.setSelection(selectedIndex == adapter.getCount() - 1 ? selectedIndex - 1
							: selectedIndex + 1);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 监控/拦截/屏蔽返回键
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (purchaseLayout.getVisibility() == View.VISIBLE)) {
			purchaseLayout.setVisibility(View.GONE);
			contentLayout.setVisibility(View.VISIBLE);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
