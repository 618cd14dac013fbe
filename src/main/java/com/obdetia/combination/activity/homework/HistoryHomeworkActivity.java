/*
 * Shows the student's homework list. It is fetched from the server when the network is available
 * and read from a per-user cache file when it is not. onCreate sizes the title bar and list
 * against a 1920x1080 reference layout and attaches the adapter. It then either requests the list,
 * whose reply arrives in handleMessage as code 63, or loads the cache directly. A successful reply
 * is written to the cache before the list is shown, so the offline path displays the last good
 * response.
 */
package com.obdetia.combination.activity.homework;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdetia.combination.R;
import com.obdetia.combination.activity.ReadGalleryActivity;
import com.obdetia.combination.activity.base.BaseActivity;
import com.obdetia.combination.adapter.HistoryHomeworkAdapter;
import com.obdetia.combination.adapter.JcBookSelectionListener;
import com.obdetia.combination.api.ApiService;
import com.obdetia.combination.app.App;
import com.obdetia.combination.model.ItemViewHolder;
import com.obdetia.combination.response.HomeworkGalleryItem;
import com.obdetia.combination.response.HomeworkGalleryResponseBean;
import com.obdetia.combination.ui.ActionCallback;
import com.obdetia.combination.ui.ResizeLayout;
import com.obdetia.combination.util.AppUtils;
import com.obdetia.combination.util.DialogButtonFactory;
import com.obdetia.combination.util.FileUtils;
import com.obdetia.combination.util.JsonUtil;
import com.obdetia.combination.util.ScreenUtil;
import com.obdetia.combination.util.ToastUtil;
import com.obdetia.combination.util.download.support.StorageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class HistoryHomeworkActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener, JcBookSelectionListener, ActionCallback {
	private RelativeLayout titleLayout;
	private TextView titleText;
	private ListView listView;
	ResizeLayout resizeLayout;
	HistoryHomeworkAdapter adapter;
	private RelativeLayout titleBarLayout;
	private Button leftButton;

	/**
	 * Guards against a second load in onCreate. It is set when a load starts and cleared when the
	 * code 63 reply arrives or after the offline read.
	 */
	boolean isLoading;

	@Override
	public final int getLayoutId() {
		return R.layout.layout_history_homework;
	}

	@Override
	public final ItemViewHolder getTitleBar() {
		return DialogButtonFactory.createFinishButton(this, "作业列表");
	}

	/**
	 * Only redraws the rows the adapter already holds; no further data is requested.
	 */
	@Override
	public final void onBottomReached() {
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 returning result 1 switches to ReadGalleryActivity with the gallery
		// action and closes this screen.
		if (requestCode == 1 && resultCode == 1) {
			Intent it = new Intent(getActivityContext(), ReadGalleryActivity.class);
			it.setAction("com.cambkids.pep.GALERY_EBOOK");
			startActivity(it);
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleLayout = (RelativeLayout) getView(R.id.title);
		titleText = (TextView) getView(R.id.titleTv);
		titleText.setTypeface(App.appFont);
		// Sizes scale from a 1080-high, 1920-wide reference. With thirdScreenHeight 360, the title
		// is 360*3*125/1080 = 125 px. With halfScreenWidth 640, the text margin is 1280*20/1920 =
		// 13 px after integer division.
		ScreenUtil.setHeight(titleLayout, thirdScreenHeight * 3 * 125 / 1080);
		try {
			ScreenUtil.setMargins(titleText, halfScreenWidth * 2 * 20 / 1920, 0, 0, 0);
			listView = (ListView) getView(R.id.gridView);
			ScreenUtil.setMargins(listView, halfScreenWidth * 2 * 110 / 1920, 0,
					halfScreenWidth * 2 * 110 / 1920, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}

		titleBarLayout = (RelativeLayout) getView(R.id.titleBar);
		ScreenUtil.setHeight(titleBarLayout, thirdScreenHeight * 1 / 3);
		leftButton = (Button) getView(R.id.titlebarLeftButton);
		ScreenUtil.setHeight(leftButton, thirdScreenHeight * 4 / 18);
		// The width keeps a 343:93 ratio to the height. With thirdScreenHeight 360, the height is
		// 80 and the width is 80*343/93 = 295.
		ScreenUtil.setWidth(leftButton, thirdScreenHeight * 4 / 18 * 343 / 93);

		adapter = new HistoryHomeworkAdapter(getActivityContext(), halfScreenWidth);
		listView = (ListView) getView(R.id.gridView);
		listView.setAdapter(adapter);
		resizeLayout = (ResizeLayout) getView(R.id.resizeLayout);
		resizeLayout.setListener(this);

		if (!isLoading) {
			isLoading = true;
			showProgress("正在加载列表，请稍候...");
			if (ApiService.isNetworkAvailable(this)) {
				ApiService.getInstance().searchClassStudent(getUserKey(), getHandler());
			} else {
				ToastUtil.showToast(this, R.string.nonet);
				// offline: show the list cached by the last successful request
				File existFile = null;
				InputStream in = null;
				HomeworkGalleryResponseBean bean = null;
				try {
					// This is the same path handleMessage writes on success, so each user key has
					// its own cache.
					String hmkListPath = StorageUtils.dataDir + "myfriendslist_" + getUserKey()
							+ ".txt";
					existFile = new File(hmkListPath);
					in = new FileInputStream(existFile);
					String frdString = AppUtils.readStreamToString(in);
					bean = JsonUtil.fromJson(frdString,
							HomeworkGalleryResponseBean.class);
					loadHomeworkList(bean);
					in.close();
				} catch (FileNotFoundException e1) {
					e1.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
					showToast("加载失败，请重试");
				} finally {
					if (in != null) {
						try {
							in.close();
						} catch (IOException e2) {
							e2.printStackTrace();
						}
					}
				}
				// Offline, loading ends here synchronously; online, it ends in handleMessage.
				isLoading = false;
				dismissLoading();
			}
		}
		
	}

	@Override
	public final void handleMessage(int what, String msg) {
		dismissLoading();
		File existFile = null;
		String hmkListPath;
		switch (what) {
			case 63:
				// The ebook folder under dataDir is created if absent. mkdir creates only that
				// last folder, so dataDir itself must already exist.
				existFile = new File(StorageUtils.dataDir + "ebook/");
				if (!existFile.exists() || !existFile.isDirectory()) {
					existFile.mkdir();
				}
				hmkListPath = StorageUtils.dataDir + "myfriendslist_" + getUserKey() + ".txt";
				isLoading = false;
				HomeworkGalleryResponseBean bean = JsonUtil.fromJson(msg,
						HomeworkGalleryResponseBean.class);
				// cache the response for offline use
				if(isSuccess(bean) && !TextUtils.isEmpty(msg) && !"null".equals(msg)){
					try {
						FileUtils.writeText(hmkListPath, msg);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				loadHomeworkList(bean);
				break;
			default:
				break;
		}
	}
	/**
	 * A null or empty getList() shows a no-data toast and clears the adapter. Otherwise getData()
	 * is handed to the adapter. A bean that fails isSuccess only shows the retry toast and leaves
	 * the adapter untouched.
	 */
	private void loadHomeworkList(HomeworkGalleryResponseBean bean) {
		if (isSuccess(bean)) {
			List<HomeworkGalleryItem> studentListBean = bean.getList();
			if (studentListBean == null || studentListBean.size() == 0) {
				showToast("没有任何数据");
				adapter.clearItems();
				adapter.notifyDataSetChanged();
			} else {
				adapter.addItems(bean.getData());
				adapter.notifyDataSetChanged();
			}
		} else {
			showToast("加载失败，请重试");
		}
	}

	@Override
	public void onClick(View v) {

	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void onItemSelected(
			AdapterView<?> parent, View view, final int position, long id) {
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
