/*
 * Shows the reading-level guide screen and lets its close button end the activity. The close
 * button, framed guide area and scroll area are sized and spaced from the screen measurements
 * inherited from BaseActivity. onCreate must call super.onCreate first so getView can find the
 * views of getLayoutId's layout. Clicks only work after onCreate registers this activity as the
 * close button's listener.
 */
package com.obdetia.combination.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obdetia.combination.R;
import com.obdetia.combination.activity.base.BaseActivity;
import com.obdetia.combination.app.App;
import com.obdetia.combination.model.ItemViewHolder;
import com.obdetia.combination.util.DialogButtonFactory;
import com.obdetia.combination.util.ScreenUtil;

/**
 * 阅读模块子界面，阅读等级说明
 */
public class ReadGuideActivitySub extends BaseActivity implements
		View.OnClickListener {

	private Button closeButton;
	private RelativeLayout guideLayout;
	private ScrollView guideScroll;
	private TextView firstGuideText;
	private TextView secondGuideText;
	private ImageView levelImage;

	@Override
	public final ItemViewHolder getTitleBar() {
		return DialogButtonFactory.createFinishButton(ReadGuideActivitySub.this,
				"");
	}

	@Override
	public final int getLayoutId() {
		return R.layout.read_guide_sub;
	}

	@Override
	public void onClick(View v) {
		// Only the close button is wired to this listener, so any other view arriving here is
		// ignored.
		if (v == closeButton) {
			this.finish();
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		closeButton = (Button) getView(R.id.doClose);
		guideLayout = (RelativeLayout) getView(R.id.guideLin);
		guideScroll = (ScrollView) getView(R.id.scroll);

		// Sizes are given against a 1080-unit reference and scaled by 3 * thirdScreenHeight,
		// multiplying before dividing so integer truncation loses little; with thirdScreenHeight
		// 360 the button becomes 1080 * 83 / 1080 = 83 units square.
		ScreenUtil.setHeight(closeButton, 3 * thirdScreenHeight * 83 / 1080);
		ScreenUtil.setWidth(closeButton, 3 * thirdScreenHeight * 83 / 1080);
		try {
			// The right margin uses a 1920-unit width reference instead, e.g. halfScreenWidth 960
			// gives 1920 * 42 / 1920 = 42.
			ScreenUtil.setMargins(closeButton, 0, 3 * thirdScreenHeight * 35 / 1080,
					2 * halfScreenWidth * 42 / 1920, 0);
			ScreenUtil.setMargins(guideLayout, 3 * thirdScreenHeight * 50 / 1080, 3
					* thirdScreenHeight * 30 / 1080, 3 * thirdScreenHeight * 50 / 1080, 3
					* thirdScreenHeight * 30 / 1080);
			ScreenUtil
					.setMargins(guideScroll, 3 * thirdScreenHeight * 100 / 1080, 3
							* thirdScreenHeight * 100 / 1080,
							3 * thirdScreenHeight * 150 / 1080,
							3 * thirdScreenHeight * 100 / 1080);
		} catch (Exception e) {
			// A failing margin call skips the remaining margins but is only printed, so the click
			// listener and text setup below still run.
			e.printStackTrace();
		}

		closeButton.setOnClickListener(this);

		firstGuideText = (TextView) getView(R.id.guideTv0);
		firstGuideText.setTypeface(App.appFont);
		secondGuideText = (TextView) getView(R.id.guideTv1);
		secondGuideText.setTypeface(App.appFont);
		levelImage = (ImageView) getView(R.id.levelImg);

	};

	@Override
	protected void onResume() {
		super.onResume();
	}
}
