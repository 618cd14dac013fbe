/*
 * Lets the user pick one of eight levels and returns the choice to the caller. onCreate sizes the
 * buttons and marks as pressed the one whose code matches the incoming "level" extra. Button K
 * maps to "0", buttons 1 to 6 map to "1" to "6", and button A maps to "7". On click, the chosen
 * code is saved to the "sp" preferences, returned with result code 1 under the same extra name,
 * and the screen closes.
 */
package com.obdetia.combination.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.obdetia.combination.R;
import com.obdetia.combination.activity.base.BaseActivity;
import com.obdetia.combination.model.ItemViewHolder;
import com.obdetia.combination.util.DialogButtonFactory;
import com.obdetia.combination.util.ScreenUtil;

public class LevelActivity extends BaseActivity implements View.OnClickListener {
	Button level1Button;
	Button levelKButton;
	Button level2Button;
	Button level3Button;
	Button level4Button;
	Button level5Button;
	Button level6Button;
	Button levelAButton;
	private Button backButton;
	private RelativeLayout titleBar;

	@Override
	public final int getLayoutId() {
		return R.layout.level;
	}

	@Override
	public final ItemViewHolder getTitleBar() {
		return DialogButtonFactory.createFinishButton(this,
				getResources().getString(R.string.app_name) + "-切换级别");
	}

	@Override
	public void onClick(View v) {
		// Each of the eight listeners matches one branch, so a non-null level is always stored and
		// returned.
		String level = null;
		if (v == levelKButton) {
			level = "0";
		} else if (v == level1Button) {
			level = "1";
		} else if (v == level2Button) {
			level = "2";
		} else if (v == level3Button) {
			level = "3";
		} else if (v == level4Button) {
			level = "4";
		} else if (v == level5Button) {
			level = "5";
		} else if (v == level6Button) {
			level = "6";
		}else if (v == levelAButton) {
			level = "7";
		}
		// commit() writes synchronously, so the saved level is already stored when the caller
		// receives the result.
		SharedPreferences mSharedPreferences = getSharedPreferences("sp", MODE_PRIVATE);
		SharedPreferences.Editor ed = mSharedPreferences.edit();
		ed.putString("level", level);
		ed.commit();
		// The launching intent is reused as the result, so any extras the caller sent go back with
		// the new level.
		Intent intent = getIntent();
		intent.putExtra("level", level);
		setResult(1, intent);
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		levelKButton = (Button) getView(R.id.level_k);
		level1Button = (Button) getView(R.id.level_1);
		level2Button = (Button) getView(R.id.level_2);
		level3Button = (Button) getView(R.id.level_3);
		level4Button = (Button) getView(R.id.level_4);
		level5Button = (Button) getView(R.id.level_5);
		level6Button = (Button) getView(R.id.level_6);
		levelAButton = (Button) getView(R.id.level_a);
		titleBar = (RelativeLayout) getView(R.id.titleBar);
		// With thirdScreenHeight 540, the title bar is 180 and the back button 120 x 442 (120 * 343
		// / 93).
		ScreenUtil.setHeight(titleBar, thirdScreenHeight * 1 / 3);
		backButton = (Button) getView(R.id.titlebarLeftButton);
		ScreenUtil.setHeight(backButton, thirdScreenHeight * 4 / 18);
		ScreenUtil.setWidth(backButton, thirdScreenHeight * 4 / 18 * 343 /  93);
		// Buttons take two fifths of the full width and keep a 370:119 shape. For example,
		// halfScreenWidth 960 gives 384 wide by 123 tall (384 * 119 / 370, rounded down).
		int widthLevel = halfScreenWidth * 2 / 5;
		ScreenUtil.setWidth(levelKButton, widthLevel);
		ScreenUtil.setHeight(levelKButton, widthLevel * 119 / 370);
		ScreenUtil.setWidth(level1Button, widthLevel);
		ScreenUtil.setHeight(level1Button, widthLevel * 119 / 370);
		ScreenUtil.setWidth(level2Button, widthLevel);
		ScreenUtil.setHeight(level2Button, widthLevel * 119 / 370);
		ScreenUtil.setWidth(level3Button, widthLevel);
		ScreenUtil.setHeight(level3Button, widthLevel * 119 / 370);
		ScreenUtil.setWidth(level4Button, widthLevel);
		ScreenUtil.setHeight(level4Button, widthLevel * 119 / 370);
		ScreenUtil.setWidth(level5Button, widthLevel);
		ScreenUtil.setHeight(level5Button, widthLevel * 119 / 370);
		ScreenUtil.setWidth(level6Button, widthLevel);
		ScreenUtil.setHeight(level6Button, widthLevel * 119 / 370);
		ScreenUtil.setWidth(levelAButton, widthLevel);
		ScreenUtil.setHeight(levelAButton, widthLevel * 119 / 370);
		// The caller must supply the "level" extra. getStringExtra returns null when it is absent,
		// and equalsIgnoreCase would then throw. A value outside "0" to "7" marks no button.
		String level = getIntent().getStringExtra("level");
		if (level.equalsIgnoreCase("0")) {
			levelKButton.setPressed(true);
		} else if (level.equalsIgnoreCase("1")) {
			level1Button.setPressed(true);
		} else if (level.equalsIgnoreCase("2")) {
			level2Button.setPressed(true);
		} else if (level.equalsIgnoreCase("3")) {
			level3Button.setPressed(true);
		} else if (level.equalsIgnoreCase("4")) {
			level4Button.setPressed(true);
		} else if (level.equalsIgnoreCase("5")) {
			level5Button.setPressed(true);
		} else if (level.equalsIgnoreCase("6")) {
			level6Button.setPressed(true);
		}else if (level.equalsIgnoreCase("7")) {
			levelAButton.setPressed(true);
		}
		levelKButton.setOnClickListener(this);
		level1Button.setOnClickListener(this);
		level2Button.setOnClickListener(this);
		level3Button.setOnClickListener(this);
		level4Button.setOnClickListener(this);
		level5Button.setOnClickListener(this);
		level6Button.setOnClickListener(this);
		levelAButton.setOnClickListener(this);
	}
}
