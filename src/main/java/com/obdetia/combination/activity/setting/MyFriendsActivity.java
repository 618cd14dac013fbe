/*
 * Screen showing a friends grid. onCreate scales the title bar, attaches MyFriendsAdapter to the
 * grid and, guarded by the loading flag, either requests the list through
 * ApiService.searchClassStudent or, when offline, reads the per-user cache file. The server reply
 * arrives in handleMessage as message 63: a successful one is cached and shown, while result -200
 * falls back to the cache. showData appends the items to the adapter or clears it for an empty
 * list. Result code 1 from a started activity opens ReadGalleryActivity and closes this screen.
 */
package com.obdetia.combination.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdetia.combination.R;
import com.obdetia.combination.activity.ReadGalleryActivity;
import com.obdetia.combination.activity.base.BaseActivity;
import com.obdetia.combination.adapter.JcBookSelectionListener;
import com.obdetia.combination.adapter.MyFriendsAdapter;
import com.obdetia.combination.api.ApiService;
import com.obdetia.combination.app.App;
import com.obdetia.combination.model.ItemViewHolder;
import com.obdetia.combination.response.MyFriendsItem;
import com.obdetia.combination.response.MyFriendsResponseBean;
import com.obdetia.combination.ui.ActionCallback;
import com.obdetia.combination.ui.ResizeLayout;
import com.obdetia.combination.util.AppUtils;
import com.obdetia.combination.util.BitmapUtil;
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

public class MyFriendsActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener, JcBookSelectionListener, ActionCallback {

	private Button closeButton;
	private ImageView iconImage;
	private RelativeLayout titleLayout;
	private TextView titleText;
	MyFriendsAdapter adapter;
	ResizeLayout resizeLayout;
	/**
	 * True while the first load is pending; it is cleared when message 63 arrives or when the
	 * cache has been read.
	 */
	boolean loading;
	private GridView gridView;

	@Override
	public final int getLayoutId() {
		return R.layout.my_friends;
	}

	@Override
	public final void handleMessage(int what, String msgObj) {
		dismissLoading();
		switch (what) {
		case 63:
			// 确保ebook目录存在
			File dir = new File(StorageUtils.dataDir + "ebook/");
			if (!dir.exists() || !dir.isDirectory()) {
				dir.mkdir();
			}
			// 保存好友列表数据
			String savePath = StorageUtils.dataDir + "myfriendslist_" + this.getUserKey() + ".txt";
			// Cleared as soon as the reply arrives, whatever its outcome.
			loading = false;
			MyFriendsResponseBean responseBean = JsonUtil.fromJson(msgObj, MyFriendsResponseBean.class);
			// The cache file is keyed by user key, so each account keeps its own offline copy, and
			// it is written only for successful, non-empty replies.
			if (isSuccess(responseBean) && !TextUtils.isEmpty(msgObj) && !"null".equals(msgObj)) {
				try {
					FileUtils.writeText(savePath, msgObj);
				} catch (IOException e) {
					e.printStackTrace();
				}
				showData(responseBean);
			} else {
				// Only -200 falls back to the cache; other failures show nothing and leave the
				// grid as it was.
				if (responseBean != null && responseBean.getResultCode() == -200) {
					ToastUtil.showToast(this, R.string.net_error);
					loadLocalData();
				}
			}
			break;
		}
	}

	@Override
	public final ItemViewHolder getTitleBar() {
		return DialogButtonFactory.createFinishButton(this, "");
	}

	@Override
	public void onClick(View view) {
		if (view == closeButton) {
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// w is half the screen width, so 2 * w / 1920 scales horizontal design pixels; with w at
		// 640, 50 becomes 50 * 1280 / 1920 = 33.
		int w = halfScreenWidth;
		titleLayout = (RelativeLayout) this.getView(R.id.title);
		titleText = (TextView) this.getView(R.id.titleTv);
		// 设置字体
		titleText.setTypeface(App.appFont);

		iconImage = (ImageView) this.getView(R.id.icon);
		iconImage.setImageBitmap(BitmapUtil.loadBitmap(this, R.drawable.icon));

		closeButton = (Button) this.getView(R.id.doClose);
		closeButton.setOnClickListener(this);

		ScreenUtil.setWidth(iconImage, 100 * thirdScreenHeight * 3 / 1080);
		ScreenUtil.setHeight(iconImage, 92 * thirdScreenHeight * 3 / 1080);
		ScreenUtil.setWidth(closeButton, 125 * thirdScreenHeight * 3 / 1080);
		ScreenUtil.setHeight(closeButton, 125 * thirdScreenHeight * 3 / 1080);
		ScreenUtil.setHeight(titleLayout, 125 * thirdScreenHeight * 3 / 1080);

		try {
			ScreenUtil.setMargins(iconImage, 50 * w * 2 / 1920, 0, 0, 0);
			ScreenUtil.setMargins(titleText, 20 * w * 2 / 1920, 0, 0, 0);
			ScreenUtil.setMargins(closeButton, 0, 0, 20 * w * 2 / 1920, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}

		adapter = new MyFriendsAdapter(this.getActivityContext(), w);

		gridView = (GridView) this.getView(R.id.gridView);
		gridView.setAdapter(adapter);

		resizeLayout = (ResizeLayout) this.getView(R.id.resizeLayout);
		// Registers this activity for ResizeLayout callbacks; onBottomReached only redraws the
		// grid.
		resizeLayout.setListener(this);

		// loading is false on a fresh instance, so the load normally runs here.
		if (!loading) {
			loading = true;
			showProgress("正在加载列表，请稍候...");
			if (ApiService.isNetworkAvailable(this)) {
				// The reply arrives as message 63 on this activity's handler.
				ApiService.getInstance().searchClassStudent(getUserKey(), getHandler());
			} else {
				ToastUtil.showToast(this, R.string.nonet);
				// No message follows on this path, so loadLocalData itself clears loading and the
				// progress dialog.
				loadLocalData();
			}
		}

	}

	@Override
	public final void onBottomReached() {
		adapter.notifyDataSetChanged();
	}

	/**
	 * 载入数据
	 */
	private void showData(MyFriendsResponseBean responseBean) {
		// An unsuccessful bean produces the retry toast and leaves the grid unchanged.
		if (isSuccess(responseBean)) {
			List<MyFriendsItem> items = responseBean.getList();
			// A non-empty list goes to the adapter; an empty successful list clears the grid and
			// tells the user there is no data.
			if (items != null && items.size() != 0) {
				// 保存数据，刷新列表
				adapter.addItems(items);
				adapter.notifyDataSetChanged();
			} else {
				showToast("没有任何数据");
				adapter.clear();
				adapter.notifyDataSetChanged();
			}
		} else {
			showToast("加载失败，请重试");
		}
	}

	/**
	 * 载入本地缓存的JSON数据
	 */
	private void loadLocalData() {
		// 缓存的地址
		String savePath = StorageUtils.dataDir + "myfriendslist_" + this.getUserKey() + ".txt";
		InputStream is;
		// A missing cache file is only logged, showData is skipped, and the grid stays as it was.
		try {
			is = new FileInputStream(new File(savePath));
			// 解析已缓存数据
			MyFriendsResponseBean responseBean = JsonUtil.fromJson(AppUtils.readStreamToString(is), MyFriendsResponseBean.class);
			// 显示已缓存数据
			showData(responseBean);
			is.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Reached on every path, including a missing file, so the progress dialog shown in
		// onCreate closes.
		loading = false;
		dismissLoading();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {

	}

	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view, int index, long id) {
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onNothingSelected(AdapterView<?> adapterView) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both codes must be 1; the gallery opens with the ebook action, and finish() removes this
		// screen from the back stack.
		if (requestCode == 1 && resultCode == 1) {
			Intent intent = new Intent(this.getActivityContext(), ReadGalleryActivity.class);
			intent.setAction("com.cambkids.pep.GALERY_EBOOK");
			startActivity(intent);
			finish();
		}
	}

}
