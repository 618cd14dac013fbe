/*
 * Paged question list with an entry point to the suggestion screen. When online, loadData requests
 * page pageIndex through ApiService; the reply arrives in handleMessage as message 51 and, if
 * successful, is cached per page. When offline, loadData reads that page's cached JSON instead.
 * Both paths feed showData, which appends items, computes totalPages once and sets the pull mode.
 * FastQuestionRefreshListener shares pageIndex, totalPages and refreshing with this class,
 * resetting them to reload page 1 or advancing pageIndex.
 */
package com.obdetia.combination.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obdetia.combination.R;
import com.obdetia.combination.activity.base.BaseActivity;
import com.obdetia.combination.adapter.FastQuestionAdapter;
import com.obdetia.combination.api.ApiService;
import com.obdetia.combination.model.ItemViewHolder;
import com.obdetia.combination.response.FastQuestionItem;
import com.obdetia.combination.response.FastQuestionResponseBean;
import com.obdetia.combination.util.ActivityLauncher;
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
import java.util.ArrayList;

public class FastQuestion extends BaseActivity implements View.OnClickListener {

	private RelativeLayout aboutUsLayout;
	private RelativeLayout aboutUsSubLayout;
	private Button closeButton;
	PullToRefreshListView pullListView;
	private ListView listView;
	private FastQuestionAdapter adapter;
	/**
	 * 1-based number of the page last requested; it also selects the cache file name.
	 */
	int pageIndex = 1;
	/**
	 * Set by the refresh listener and consumed by the next successful showData, so old items stay
	 * visible until the fresh first page arrives.
	 */
	boolean refreshing = false;
	private ArrayList<FastQuestionItem> questionItems = new ArrayList<FastQuestionItem>();
	private ImageView logoImage;
	private ImageView adviceImage;
	private TextView versionText;
	/**
	 * Lets only the first online load show the blocking progress dialog.
	 */
	private boolean firstLoad = true;
	/**
	 * 0 means unknown; the value is computed from the first successful response after each reset.
	 */
	int totalPages = 0;// 总共页数

	@Override
	public final int getLayoutId() {
		return R.layout.fast_question;
	}

	@Override
	public final void handleMessage(int what, String msgObj) {
		super.handleMessage(what, msgObj);
		dismissLoading();
		switch (what) {
		case 51:
			if (AppUtils.isBlankOrNull(msgObj)) {
				showToast("数据获取失败，请稍后重试");
			} else {
				// 缓存的地址
				String savePath = StorageUtils.dataDir + "fastquestion_" + pageIndex + ".txt";
				// 解析返回数据
				FastQuestionResponseBean responseBean = JsonUtil.fromJson(msgObj, FastQuestionResponseBean.class);
				// 保存JSON数据
				if (isSuccess(responseBean) && (!TextUtils.isEmpty(msgObj)) && (!"null".equals(msgObj))) {
					// Only successful, non-empty replies overwrite the page cache, so a failed
					// reply keeps the last good copy for offline use.
					try {
						FileUtils.writeText(savePath, msgObj);
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					// Result -200 is reported as a network error; other failures stay silent here,
					// and showData ignores the unsuccessful bean.
					if (responseBean != null && responseBean.getResultCode() == -200) {
						ToastUtil.showToast(this, R.string.net_error);
					}
				}
				showData(responseBean);
			}
			// Runs for every message 51, blank or not, matching the p() call the offline path
			// makes through FastQuestionStopRunnable.
			pullListView.p();
			break;
		}

	}

	@Override
	public final ItemViewHolder getTitleBar() {
		return DialogButtonFactory.createFinishButton(this, "");
	}

	/**
	 * 处理JSON数据
	 */
	private void showData(FastQuestionResponseBean responseBean) {
		// An unsuccessful bean changes nothing; refreshing stays true, so the next successful page
		// still clears the list first.
		if (isSuccess(responseBean)) {
			if (refreshing) {
				refreshing = false;
				questionItems.clear();
			}

			// An empty page appends nothing but still takes part in the page-count and pull-mode
			// logic below.
			if (responseBean.getList() != null && responseBean.getList().size() > 0) {
				questionItems.addAll(responseBean.getList());
				adapter.notifyDataSetChanged();
			}
			// 总共页数
			if (totalPages == 0) {
				// Pages hold 80 items, so an amount of 170 gives ceil(2.125) = 3 pages and an
				// amount of 0 gives 0.
				totalPages = (int) Math.ceil(responseBean.getAmount() / 80.0F);
				Log.e("jdoe", "totalPageSize:" + totalPages);
			}
			// On the last page, or with no items, the mode is PULL_FROM_START only, so no page
			// past totalPages is requested; otherwise BOTH allows the next page.
			if (totalPages == 0 || pageIndex == totalPages) {
				pullListView.a(com.handmark.pulltorefresh.library.g.PULL_FROM_START);
			} else {
				pullListView.a(com.handmark.pulltorefresh.library.g.BOTH);
			}
		}
	}

	/**
	 * 加载当前页数据，无网络时读取缓存
	 */
	final void loadData() {
		if (ApiService.isNetworkAvailable(this)) {
			if (firstLoad) {
				firstLoad = false;
				showProgress("正在加载，请稍后...");
			}
			// The reply comes back asynchronously as message 51 on this activity's handler.
			ApiService.getInstance().getCommonProblem(getUserKey(), pageIndex, getHandler());
		} else {
			ToastUtil.showToast(this, R.string.nonet);
			// 缓存的地址
			String savePath = StorageUtils.dataDir + "fastquestion_" + pageIndex + ".txt";
			InputStream is;
			// A missing cache file is only logged, and the list stays as it was.
			try {
				is = new FileInputStream(new File(savePath));
				// 解析已缓存数据
				FastQuestionResponseBean responseBean = JsonUtil.fromJson(AppUtils.readStreamToString(is), FastQuestionResponseBean.class);
				// 显示已缓存数据
				showData(responseBean);
				is.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			dismissLoading();
			// This path gets no message 51, so it calls p() on its own, 500 ms later, through
			// FastQuestionStopRunnable.
			new Handler().postDelayed(new FastQuestionStopRunnable(this), 500);

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both codes must be 3001, which CommitAdvice sets only after a successful submit.
		if (requestCode == 3001 && resultCode == 3001) {
			showToast("提交建议成功");
		}
	}

	@Override
	public void onClick(View view) {
		view.setEnabled(false);
		// Same one-second click lockout as in CommitAdvice, here re-enabled by
		// FastQuestionEnabler.
		getHandler().postDelayed(new FastQuestionEnabler(this, view), 1000);
		if (view == closeButton) {
			finish();
		} else if (view == adviceImage) {
			ActivityLauncher.startActivityForResult(this, CommitAdvice.class, 3001);
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		closeButton = (Button) this.getView(R.id.doClose);
		aboutUsLayout = (RelativeLayout) this.getView(R.id.aboutUsRe);
		aboutUsLayout.setBackground(BitmapUtil.loadDrawable(this, R.drawable.img_guidetv_sub_bg));
		aboutUsSubLayout = (RelativeLayout) this.getView(R.id.aboutUsReSub);
		logoImage = (ImageView) this.getView(R.id.logo);
		logoImage.setImageBitmap(BitmapUtil.loadBitmap(this, R.drawable.img_fastquestion));
		adviceImage = (ImageView) this.getView(R.id.advice);
		adviceImage.setImageBitmap(BitmapUtil.loadBitmap(this, R.drawable.icon_fq_advice));
		adviceImage.setOnClickListener(this);
		versionText = (TextView) this.getView(R.id.versionTv);
		versionText.setText("版本 : V1.3.00");
		ScreenUtil.setHeight(closeButton, 83 * thirdScreenHeight * 3 / 1080);
		ScreenUtil.setWidth(closeButton, 83 * thirdScreenHeight * 3 / 1080);
		ScreenUtil.setHeight(logoImage, 140 * thirdScreenHeight * 3 / 1080);
		ScreenUtil.setWidth(logoImage, 622 * thirdScreenHeight * 3 / 1080);
		ScreenUtil.setHeight(adviceImage, 156 * thirdScreenHeight * 3 / 1080);
		ScreenUtil.setWidth(adviceImage, 554 * thirdScreenHeight * 3 / 1080);
		try {
			ScreenUtil.setMargins(closeButton, 0, 50 * thirdScreenHeight * 3 / 1080, 56 * thirdScreenHeight * 3 / 1080, 0);
			ScreenUtil.setMargins(aboutUsLayout, 50 * thirdScreenHeight * 3 / 1080, 30 * thirdScreenHeight * 3 / 1080, 10 * thirdScreenHeight * 3 / 1080, 100 * thirdScreenHeight * 3 / 1080);
			ScreenUtil.setMargins(aboutUsSubLayout, 67 * thirdScreenHeight * 3 / 1080, 100 * thirdScreenHeight * 3 / 1080, 115 * thirdScreenHeight * 3 / 1080, 67 * thirdScreenHeight * 3 / 1080);
			// Horizontal values scale from a 1920-wide design through halfScreenWidth * 2.
			ScreenUtil.setMargins(adviceImage, 0, -20 * thirdScreenHeight * 3 / 1080, 70 * halfScreenWidth * 2 / 1920, 0);
			ScreenUtil.setMargins(versionText, 0, 0, 100 * halfScreenWidth * 2 / 1920, 20 * thirdScreenHeight * 3 / 1080);
		} catch (Exception e) {
			e.printStackTrace();
		}
		closeButton.setOnClickListener(this);

		pullListView = (PullToRefreshListView) this.getView(R.id.pull_lv);
		// refreshListener is a field initializer, so it already exists when onCreate registers it
		// here.
		pullListView.a(refreshListener);
		// Starts in PULL_FROM_START mode until showData knows whether more pages exist.
		pullListView.a(com.handmark.pulltorefresh.library.g.PULL_FROM_START);

		listView = pullListView.j();
		adapter = new FastQuestionAdapter(this, questionItems);
		listView.setAdapter(adapter);

		// loadData runs after the adapter is attached, because showData notifies that adapter.
		loadData();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 刷新监听
	 */
	protected com.handmark.pulltorefresh.library.k<View> refreshListener = new FastQuestionRefreshListener(this);

}
