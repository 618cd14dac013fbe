/*
 * Menu screen with three image buttons (guide, grade selection and book room), each sized and
 * placed from the screen dimensions in onCreate. A click grows the tapped image, shrinks the other
 * two and posts a matching runnable on the handler 700 ms later. The reading level is read from
 * the "sp" preferences in onCreate. While it is "-1", tapping the book room opens LevelActivity
 * for a result instead, and a result code of 1 carries the chosen level on to BookGalleryActivity.
 */
package com.obdetia.combination.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obdetia.combination.R;
import com.obdetia.combination.activity.base.BaseActivity;
import com.obdetia.combination.model.ItemViewHolder;
import com.obdetia.combination.util.DialogButtonFactory;
import com.obdetia.combination.util.ScreenUtil;
import com.obdetia.combination.util.ToastUtil;

public class UsaReadSelectActivity extends BaseActivity implements
		View.OnClickListener {
	private Button leftButton;
	private RelativeLayout titleBar;
	ImageView selectGradeView;	
	ImageView myBookRoomView;
	ImageView guideView;
	Animation guideBiggerAnim,guideSmallerAnim,gradeBiggerAnim,gradeSmallerAnim,bookRoomBiggerAnim,bookRoomSmallerAnim;
	/**
	 * Holds the reading level. onCreate replaces the empty start value with the saved "level"
	 * preference, which defaults to "-1", and onClick treats "-1" as no level chosen yet.
	 */
	String level = ""; 
	@Override
	public final int getLayoutId() {
		return R.layout.usaread_select;
	}

	@Override
	public final ItemViewHolder getTitleBar() {
		return DialogButtonFactory
				.createFinishButton(this, "");
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs only when resultCode is 1, whatever the requestCode. The returned level overwrites
		// the field in memory, so a later book-room tap no longer sees "-1" and goes straight to
		// its animation.
		if(resultCode == 1 && resultCode == 1){
			level = data.getStringExtra("level");
			Intent intent = new Intent(getActivityContext(),
					BookGalleryActivity.class);
			intent.setAction("com.cambkids.pep.GALERY_EBOOK");
			intent.putExtra("level", level);
			startActivity(intent);
		}
	}
	@Override
	public void onClick(View arg0) {
		// Cleared only on the book-room path when no level is set, so the animations and the
		// delayed gallery runnable are skipped while LevelActivity opens.
		boolean shouldStart = true;
		if(arg0 == guideView){
			guideView.startAnimation(guideBiggerAnim);
			selectGradeView.startAnimation(gradeSmallerAnim);
			myBookRoomView.startAnimation(bookRoomSmallerAnim);
			// Each runnable runs 700 ms after its animations start, and all three paths use the
			// same delay.
			getHandler().postDelayed(new UsaReadSelectGuideRunnable(UsaReadSelectActivity.this), 700);
		}		
		// This is a separate if from the guide check, but since only one view is clicked at a
		// time, at most one branch matches.
		if(arg0 == selectGradeView){
			guideView.startAnimation(guideSmallerAnim);
			selectGradeView.startAnimation(gradeBiggerAnim);
			myBookRoomView.startAnimation(bookRoomSmallerAnim);			
			getHandler().postDelayed(new UsaReadSelectLevelRunnable(UsaReadSelectActivity.this), 700);
		}else if (arg0 == myBookRoomView) {
			if (level.equals("-1")) {
				Intent intent = new Intent(getActivityContext(),
						LevelActivity.class);
				intent.putExtra("level", level);
				// Starts LevelActivity with request code 1; onActivityResult acts on the reply
				// only when the result code is 1.
				this.startActivityForResult(intent, 1);
				shouldStart = false;
				ToastUtil.showToast(UsaReadSelectActivity.this, "请先选择级别");
			}
			if(shouldStart){			
				guideView.startAnimation(guideSmallerAnim);
				selectGradeView.startAnimation(gradeSmallerAnim);
				myBookRoomView.startAnimation(bookRoomBiggerAnim);			
				getHandler().postDelayed(new UsaReadSelectGalleryRunnable(UsaReadSelectActivity.this), 700);
			}
		} 
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		selectGradeView = (ImageView) this.getView(R.id.selectGrade);
		myBookRoomView = (ImageView) this.getView(R.id.myBookRoom);		
		guideView = (ImageView) this.getView(R.id.guide);
		titleBar = (RelativeLayout) this.getView(R.id.titleBar);
		// Sizes scale from thirdScreenHeight. Integer math multiplies before dividing to keep
		// precision, e.g. 540 gives a title bar of 180 and a button of 120 x 442 (120*343/93).
		ScreenUtil.setHeight(titleBar, thirdScreenHeight*1/3);
		leftButton = (Button) this.getView(R.id.titlebarLeftButton);
		ScreenUtil.setHeight(leftButton, (thirdScreenHeight*4/18));
		ScreenUtil.setWidth(leftButton, (thirdScreenHeight*4/18*343/93));
		// Factor 3/720 of thirdScreenHeight; e.g. 540 gives a grade view width of 1620*253/720 =
		// 569.
		ScreenUtil.setWidth(selectGradeView, thirdScreenHeight*3*253/720);
		ScreenUtil.setHeight(selectGradeView, thirdScreenHeight*3*233/720);
		ScreenUtil.setWidth(myBookRoomView, thirdScreenHeight*3*227/720);
		ScreenUtil.setHeight(myBookRoomView, thirdScreenHeight*3*175/720);
		ScreenUtil.setWidth(guideView, thirdScreenHeight*3*268/720);
		ScreenUtil.setHeight(guideView, thirdScreenHeight*3*198/720);
		// Margins scale from a 1920 x 1080 design: horizontal ones by halfScreenWidth*2/1920 and
		// vertical ones by thirdScreenHeight*3/1080. For example, a halfScreenWidth of 960 gives
		// the guide a left margin of 314. Any exception is printed, and onCreate goes on to set
		// the click listeners.
		try{
			//设置guide的位置
			ScreenUtil.setMargins(guideView, halfScreenWidth*2*314/1920, thirdScreenHeight*3*84/1080, 0, 0);
			//设置selectGrade的位置
			ScreenUtil.setMargins(selectGradeView, halfScreenWidth*2*738/1920, 0, 0, thirdScreenHeight*3*50/1080);
			//设置myBookRoom的位置
			ScreenUtil.setMargins(myBookRoomView, 0, thirdScreenHeight*3*266/1080, halfScreenWidth*2*424/1920, 0);
		}catch(Exception e){
			e.printStackTrace();
		}
		guideView.setOnClickListener(this);
		selectGradeView.setOnClickListener(this);
		myBookRoomView.setOnClickListener(this);
		// Reads the private preference file "sp"; a missing key yields "-1", the no-level value
		// that onClick tests.
		level = getSharedPreferences("sp", Context.MODE_PRIVATE).getString("level", "-1");
		guideBiggerAnim = AnimationUtils.loadAnimation(getActivityContext(), R.anim.selectguide_bigger_anim);
		guideSmallerAnim = AnimationUtils.loadAnimation(getActivityContext(), R.anim.selectguide_smaller_anim);
		gradeBiggerAnim = AnimationUtils.loadAnimation(getActivityContext(), R.anim.selectgrade_bigger_anim);
		gradeSmallerAnim = AnimationUtils.loadAnimation(getActivityContext(), R.anim.selectgrade_smaller_anim);
		bookRoomBiggerAnim = AnimationUtils.loadAnimation(getActivityContext(), R.anim.mybookroom_bigger_anim);
		bookRoomSmallerAnim = AnimationUtils.loadAnimation(getActivityContext(), R.anim.mybookroom_smaller_anim);
	}
}
