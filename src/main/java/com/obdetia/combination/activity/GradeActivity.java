/*
 * Lets the user pick a grade and returns it to the caller. A tap on a grade button maps it to a
 * digit string, writes it under "tempGrade" in the "sp" preferences, puts it on the launching
 * intent with result code 1 and finishes. onCreate reads the current "tempGrade" extra, sets up
 * grade button groups behind a type check with sizes scaled from thirdScreenHeight and the current
 * grade shown pressed, sizes the title bar and back button, and, when the network is available,
 * requests a class list from ApiService with the base handler.
 */
package com.obdetia.combination.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obdetia.combination.R;
import com.obdetia.combination.activity.base.BaseActivity;
import com.obdetia.combination.model.ItemViewHolder;
import com.obdetia.combination.api.ApiService;
import com.obdetia.combination.util.DialogButtonFactory;
import com.obdetia.combination.util.ScreenUtil;

public class GradeActivity extends BaseActivity implements View.OnClickListener {
	
	private LinearLayout type2Layout;
	private LinearLayout type3Layout;
	/**
	 * Two sets share one click handler: pep grades 3 to 6 and new grades 1 to 6, so the same digit
	 * from either set gives the same grade string.
	 */
	private Button pepGrade3Button,pepGrade4Button,pepGrade5Button,pepGrade6Button;
	private Button newGrade1Button,newGrade2Button,newGrade3Button,newGrade4Button,newGrade5Button,newGrade6Button;
	private RelativeLayout titleBar;
	private Button backButton;

	@Override
	public final int getLayoutId() {
		return R.layout.grade;
	}
	
	@Override
	public final void handleMessage(int type, String content) {
		super.handleMessage(type, content);
	}
	@Override
	public final ItemViewHolder getTitleBar() {
		ItemViewHolder holder = DialogButtonFactory.createFinishButton(this, getResources().getString(R.string.app_name)+"-切换级别");
		return holder;
	}

	@Override
	public void onClick(View v) {
		// A click on a view matching none of the buttons leaves grade null, and that null is what
		// gets stored and returned.
		String grade = null;
		if(v==pepGrade3Button){
			grade = "3";
		}else if(v==pepGrade4Button){
			grade = "4";
		}else if(v==pepGrade5Button){
			grade = "5";
		}else if(v==pepGrade6Button){
			grade = "6";
		}else if(v==newGrade1Button){
			grade = "1";
		}else if(v==newGrade2Button){
			grade = "2";
		}else if(v==newGrade3Button){
			grade = "3";
		}else if(v==newGrade4Button){
			grade = "4";
		}else if(v==newGrade5Button){
			grade = "5";
		}else if(v==newGrade6Button){
			grade = "6";
		}
		
		SharedPreferences.Editor edit = getSharedPreferences("sp", Context.MODE_PRIVATE).edit();
		edit.putString("tempGrade", grade);
		// commit writes synchronously, so the grade is saved before the result is delivered.
		edit.commit();
		
		// Reuses the launching intent, so its other extras travel back with the grade.
		Intent intent = getIntent();
		intent.putExtra("tempGrade", grade);
		setResult(1,intent);
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		type2Layout = (LinearLayout) getView(R.id.type2Lin);
		type3Layout = (LinearLayout) getView(R.id.type3Lin);
		
		
		String grade = getIntent().getStringExtra("tempGrade");
		// Null or empty becomes "" so the equalsIgnoreCase checks below never run on null; ""
		// matches no button.
		if(TextUtils.isEmpty(grade)){
			grade = "";
		}
		
		// 按合作方类型显示对应的年级按钮
		if("7".equals("2")){
			// Exactly one of the two layouts is left visible in each branch.
			type2Layout.setVisibility(View.VISIBLE);
			type3Layout.setVisibility(View.GONE);
			
			pepGrade3Button = (Button) getView(R.id.pep_grade3);
			pepGrade4Button = (Button) getView(R.id.pep_grade4);
			pepGrade5Button = (Button) getView(R.id.pep_grade5);
			pepGrade6Button = (Button) getView(R.id.pep_grade6);
			pepGrade3Button.setOnClickListener(this);
			pepGrade4Button.setOnClickListener(this);
			pepGrade5Button.setOnClickListener(this);
			pepGrade6Button.setOnClickListener(this);
			
			 // Sizes scale a 475 by 213 reference by thirdScreenHeight*3/1080, e.g. thirdScreenHeight 360 gives
			 // exactly 475 by 213.
			 ScreenUtil.setWidth(pepGrade3Button, thirdScreenHeight*3*475/1080);
			 ScreenUtil.setHeight(pepGrade3Button, thirdScreenHeight*3*213/1080);
			 ScreenUtil.setWidth(pepGrade4Button, thirdScreenHeight*3*475/1080);
			 ScreenUtil.setHeight(pepGrade4Button, thirdScreenHeight*3*213/1080);
			 ScreenUtil.setWidth(pepGrade5Button, thirdScreenHeight*3*475/1080);
			 ScreenUtil.setHeight(pepGrade5Button, thirdScreenHeight*3*213/1080);
			 ScreenUtil.setWidth(pepGrade6Button, thirdScreenHeight*3*475/1080);
			 ScreenUtil.setHeight(pepGrade6Button, thirdScreenHeight*3*213/1080);
			 
			 
			 try {
				// Left margin is two thirds of a button width and top margin half a button height,
				// e.g. 316 and 106 at thirdScreenHeight 360.
				ScreenUtil.setMargins(pepGrade4Button, thirdScreenHeight*3*475*2/1080/3, 0, 0, 0);
				
				ScreenUtil.setMargins(pepGrade5Button, 0, thirdScreenHeight*3*213/1080/2, 0, 0);
				ScreenUtil.setMargins(pepGrade6Button, thirdScreenHeight*3*475*2/1080/3, thirdScreenHeight*3*213/1080/2, 0, 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// setPressed only gives the current grade a pressed look; it does not select or click
			// the button.
			if(grade.equalsIgnoreCase("3")){
				pepGrade3Button.setPressed(true);
			}else if(grade.equalsIgnoreCase("4")){
				pepGrade4Button.setPressed(true);
			}else if(grade.equalsIgnoreCase("5")){
				pepGrade5Button.setPressed(true);
			}else if(grade.equalsIgnoreCase("6")){
				pepGrade6Button.setPressed(true);
			}
		}else if ("7".equals("3") || "7".equals("4")){
			type2Layout.setVisibility(View.GONE);
			type3Layout.setVisibility(View.VISIBLE);
			
			newGrade1Button = (Button) getView(R.id.new_grade1);
			newGrade2Button = (Button) getView(R.id.new_grade2);
			newGrade3Button = (Button) getView(R.id.new_grade3);
			newGrade4Button = (Button) getView(R.id.new_grade4);
			newGrade5Button = (Button) getView(R.id.new_grade5);
			newGrade6Button = (Button) getView(R.id.new_grade6);
			newGrade1Button.setOnClickListener(this);
			newGrade2Button.setOnClickListener(this);
			newGrade3Button.setOnClickListener(this);
			newGrade4Button.setOnClickListener(this);
			newGrade5Button.setOnClickListener(this);
			newGrade6Button.setOnClickListener(this);
			
			 // Same scaling against a 407 by 182 reference, e.g. thirdScreenHeight 360 gives
			 // exactly 407 by 182.
			 ScreenUtil.setWidth(newGrade1Button, thirdScreenHeight*3*407/1080);
			 ScreenUtil.setHeight(newGrade1Button, thirdScreenHeight*3*182/1080);
			 ScreenUtil.setWidth(newGrade2Button, thirdScreenHeight*3*407/1080);
			 ScreenUtil.setHeight(newGrade2Button, thirdScreenHeight*3*182/1080);
			 ScreenUtil.setWidth(newGrade3Button, thirdScreenHeight*3*407/1080);
			 ScreenUtil.setHeight(newGrade3Button, thirdScreenHeight*3*182/1080);
			 ScreenUtil.setWidth(newGrade4Button, thirdScreenHeight*3*407/1080);
			 ScreenUtil.setHeight(newGrade4Button, thirdScreenHeight*3*182/1080);
			 ScreenUtil.setWidth(newGrade5Button, thirdScreenHeight*3*407/1080);
			 ScreenUtil.setHeight(newGrade5Button, thirdScreenHeight*3*182/1080);
			 ScreenUtil.setWidth(newGrade6Button, thirdScreenHeight*3*407/1080);
			 ScreenUtil.setHeight(newGrade6Button, thirdScreenHeight*3*182/1080);
			 
			 if(grade.equalsIgnoreCase("1")){
					newGrade1Button.setPressed(true);
				}else if(grade.equalsIgnoreCase("2")){
					newGrade2Button.setPressed(true);
				}else if(grade.equalsIgnoreCase("3")){
					newGrade3Button.setPressed(true);
				}else if(grade.equalsIgnoreCase("4")){
					newGrade4Button.setPressed(true);
				}else if(grade.equalsIgnoreCase("5")){
					newGrade5Button.setPressed(true);
				}else if(grade.equalsIgnoreCase("6")){
					newGrade6Button.setPressed(true);
				}
		}
		titleBar = (RelativeLayout) getView(R.id.titleBar);
		// The title bar is a third of thirdScreenHeight, e.g. 360 gives 120.
		ScreenUtil.setHeight(titleBar, thirdScreenHeight*1/3);
		backButton = (Button) getView(R.id.titlebarLeftButton);
		ScreenUtil.setHeight(backButton, thirdScreenHeight*4/18);
		// Keeps the 343:93 image ratio, e.g. thirdScreenHeight 360 gives 80 high by 295 wide.
		ScreenUtil.setWidth(backButton, thirdScreenHeight*4/18*343/93);
				
		// The class list request is skipped when offline; its reply goes to the base activity's
		// handler.
		if(ApiService.isNetworkAvailable(this)){
			ApiService.getInstance().getKidClassList("pep", getHandler());
		}
	}
}
