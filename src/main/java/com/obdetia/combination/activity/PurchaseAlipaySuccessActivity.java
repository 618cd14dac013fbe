/*
 * Shows a success panel after an online payment. Its views are sized with the same screen formulas
 * as the success layout in PurchaseActivity, and levelText is set from the integer extra "level"
 * in the starting intent. The sure button finishes the activity, and the title-bar button is given
 * a PaySuccessBackListener built with this activity.
 */
package com.obdetia.combination.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdetia.combination.R;
import com.obdetia.combination.activity.base.BaseActivity;
import com.obdetia.combination.util.DialogButtonFactory;
import com.obdetia.combination.util.ScreenUtil;
import com.obdetia.combination.model.ItemViewHolder;

/**
 * 支付宝支付成功界面
 */
public class PurchaseAlipaySuccessActivity extends BaseActivity implements View.OnClickListener{
	
	private RelativeLayout titleBar;//标题布局
	private Button backButton;//返回键
	
	private LinearLayout successLayout;//成功布局
	private RelativeLayout successSubLayout;
	private ImageView duihaoFlag;
	private ImageView successFlag;
	private TextView successText;
	private TextView levelText;
	private Button sureButton;
	
	/**
	 * Keeps the value 3 unless the intent extras are present, in which case it is overwritten.
	 */
	private int monthCount=3;//月份数
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		titleBar = (RelativeLayout)getView(R.id.titleBar);
		ScreenUtil.setHeight(titleBar, thirdScreenHeight*1/3);
				
		backButton = (Button)getView(R.id.titlebarLeftButton);
		ScreenUtil.setHeight(backButton, thirdScreenHeight*4/18);
		ScreenUtil.setWidth(backButton, thirdScreenHeight*4/18*343/93);
				
		successLayout = (LinearLayout)getView(R.id.successLin);
		duihaoFlag = (ImageView)getView(R.id.duihaoFlag);
		successFlag = (ImageView)getView(R.id.successFlag);
		successSubLayout = (RelativeLayout)getView(R.id.successSubRe);
		successText = (TextView)getView(R.id.tv1);
		levelText = (TextView)getView(R.id.acTv);
		sureButton = (Button)getView(R.id.sure);
		sureButton.setOnClickListener(this);
		
		// Uses the same sizing formulas as the success layout in PurchaseActivity, so keep the two
		// in step. With thirdScreenHeight 360, the sure button is 110 by 659.
		ScreenUtil.setHeight(duihaoFlag, thirdScreenHeight*3*386/1080);
		ScreenUtil.setWidth(duihaoFlag, thirdScreenHeight*3*425/1080);
		ScreenUtil.setHeight(successFlag, thirdScreenHeight*3*104/1080);
		ScreenUtil.setWidth(successFlag, thirdScreenHeight*3*453/1080);
		ScreenUtil.setHeight(sureButton, thirdScreenHeight*3*110/1080);
		ScreenUtil.setWidth(sureButton, thirdScreenHeight*3*659/1080);
			
		try{
			ScreenUtil.setMargins(successSubLayout, 0, thirdScreenHeight*3*80/1080, 0, 0);
			ScreenUtil.setMargins(successFlag, halfScreenWidth*2*210/1920, 0, 0, thirdScreenHeight*3*70/1080);
			ScreenUtil.setMargins(successText, 0, thirdScreenHeight*3*73/1080, 0, 0);
			ScreenUtil.setMargins(levelText, 0, thirdScreenHeight*3*30/1080, 0, 0);
			ScreenUtil.setMargins(sureButton, 0, thirdScreenHeight*3*90/1080, 0, 0);
					
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// With no extras, levelText keeps its layout text. With extras but no "level" key, getInt
		// returns 0, which matches none of the three cases, so the text is again left unchanged.
		Bundle bundle = getIntent().getExtras();
    	if(bundle != null){
    		monthCount=bundle.getInt("level");
    		if(monthCount==3){
    			levelText.setText("三个月使用权");
    		}else if(monthCount==6){
    			levelText.setText("六个月使用权");
    		}else if(monthCount==12){
    			levelText.setText("一年使用权");
    		}
    	}
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sure:
			// Finishes without calling setResult, unlike the sure button in PurchaseActivity.
			finish();
			break;

		default:
			break;
		}
		
	}

	@Override
	public final int getLayoutId() {
		return R.layout.layout_purchase_alipay_success;
	}

	@Override
	public final ItemViewHolder getTitleBar() {
		// The title-bar button uses a PaySuccessBackListener built with this activity, not an
		// inline finish call.
		return DialogButtonFactory.createButton("$支付", new PaySuccessBackListener(this));
	}

}
