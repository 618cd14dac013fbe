/*
 * Shows two book images, and tapping one plays a grow animation on it and a shrink animation on
 * the other. After 700 ms it posts a runnable that opens the chosen section. The tapped view is
 * disabled and a runnable to re-enable it is posted for 1000 ms later, so the open runnable runs
 * while the view is still disabled.
 */
package com.obdetia.combination.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.obdetia.combination.R;
import com.obdetia.combination.activity.base.BaseActivity;
import com.obdetia.combination.model.ItemViewHolder;
import com.obdetia.combination.util.DialogButtonFactory;

public class StackRoomActivity extends BaseActivity implements OnClickListener {
	
    ImageView ebookView, abookView;
    Animation abookBiggerAnim, abookSmallerAnim;
    Animation ebookBiggerAnim, ebookSmallerAnim;
    Animation textHideAnim;
    String level="k";

    
    @Override
    public void onClick(final View v) {
	    // 统一化处理 - 退出页面动画完成后再跳转，同时1s内不能多次点击
	    v.setEnabled(false);
	    // Only the tapped image is disabled, so the other image still accepts a tap within that
	    // second.
	    getHandler().postDelayed(new StackRoomEnableRunnable(this, v), 1000);
	    
        if (v == ebookView) {
       	 
       	    ebookView.startAnimation(abookBiggerAnim);
            abookView.startAnimation(ebookSmallerAnim);
            // The 700 ms delay gives the animations time to play before the ebook runnable runs.
            getHandler().postDelayed(new StackRoomOpenEbookRunnable(this), 700);
            
        } else if (v == abookView) {
            ebookView.startAnimation(abookSmallerAnim);
            abookView.startAnimation(ebookBiggerAnim);
            // The same 700 ms delay applies before the story runnable runs.
            getHandler().postDelayed(new StackRoomOpenStoryRunnable(this), 700);
            
        } 
    }
        

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
 
        ebookView = (ImageView) getView(R.id.ebook);
        abookView = (ImageView) getView(R.id.abook);
        ebookView.setOnClickListener(this);
        abookView.setOnClickListener(this);
        
        // Replaces the default "k" with the intent extra, which is null when the extra is absent.
        level = getIntent().getStringExtra("level");
       
        abookBiggerAnim = AnimationUtils.loadAnimation(getActivityContext(),
                R.anim.abook_bigger_anim);
        abookSmallerAnim = AnimationUtils.loadAnimation(getActivityContext(),
                R.anim.abook_smaller_anim);
        ebookBiggerAnim = AnimationUtils.loadAnimation(getActivityContext(),
                R.anim.ebook_bigger_anim);
        ebookSmallerAnim = AnimationUtils.loadAnimation(getActivityContext(),
                R.anim.ebook_smaller_anim);

        textHideAnim = AnimationUtils.loadAnimation(getActivityContext(),
                R.anim.text_hide_anim);
       
    }

    @Override
    public final int getLayoutId() {
        return R.layout.stact_room_without_conversation;
    }

    @Override
    public final ItemViewHolder getTitleBar() {
        return DialogButtonFactory.createFinishButton(this, null);
    }
}
