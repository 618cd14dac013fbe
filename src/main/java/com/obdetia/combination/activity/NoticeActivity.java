/*
 * Shows a one-time notice as a swipeable ViewPager, then moves on to GuideActivity. The pages are
 * built from five drawables, and only the last page carries a confirm button. Pressing that button
 * sets the notice flag in AppPrefs and opens the guide. When the flag is already set, onCreate
 * skips straight to the guide without showing any layout.
 */
package com.obdetia.combination.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.obdetia.combination.R;
import com.obdetia.combination.util.AppPrefs;
import com.obdetia.combination.util.ActivityLauncher;
import com.obdetia.combination.util.BitmapUtil;
import com.obdetia.combination.util.ScreenUtil;

import java.util.ArrayList;

public class NoticeActivity extends Activity implements View.OnClickListener {

    private ViewPager viewPager;
    ArrayList<View> pageViews;
    private int[] imageIds;
    private Button confirmButton;
    private int halfWidth;
    private int halfHeight;

    /**
     * Sets the flag first, so that the next onCreate skips the notice, then opens GuideActivity
     * and closes this screen.
     */
    private void finishGuide() {
        AppPrefs.getInstance();
        AppPrefs.setNotice130();
        ActivityLauncher.startActivityWithExtras(this, GuideActivity.class, null);
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v == confirmButton) {
            finishGuide();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        halfWidth = ScreenUtil.getScreenWidth() / 2;
        halfHeight = ScreenUtil.getAdjustedScreenHeight() / 2;
        AppPrefs.getInstance();
        // The layout is built only while the notice flag is unset.
        if (!AppPrefs.isNotice130()) {
            // Window features must be requested before setContentView.
            requestWindowFeature(1);
            setContentView(R.layout.notice_main);
            viewPager = (ViewPager) findViewById(R.id.viewPager);
            imageIds = new int[] {R.drawable.notice_01, R.drawable.notice_02, R.drawable.notice_04, R.drawable.notice_05, R.drawable.notice_06};
            LayoutInflater layoutInflater = getLayoutInflater();
            pageViews = new ArrayList<>();
            int i = 0;
            for (; i < imageIds.length; i++) {
                int imageId = imageIds[i];
                View bgView;
                // Every page except the last gets a plain item layout with its image as
                // background.
                if (i < imageIds.length - 1) {
                    bgView = layoutInflater.inflate(R.layout.notice_item, null);
                    bgView.setBackground(BitmapUtil.loadDrawable(this, imageId));
                } else {
                    // the last page carries the button that leaves the notice
                    bgView = layoutInflater.inflate(R.layout.notice_itemlast, null);
                    confirmButton = (Button) bgView.findViewById(R.id.itembt);
                    confirmButton.setOnClickListener(this);
                    bgView.setBackground(BitmapUtil.loadDrawable(this, imageId));
                    // The button is scaled from a 1920-pixel design: on a 1920-wide screen it is
                    // 667 by 90 pixels. The bottom margin is halfHeight * 3 * 40 / 1080, which is
                    // 60 pixels when the adjusted height is 1080.
                    ScreenUtil.setWidth(confirmButton, halfWidth * 2 * 667 / 1920);
                    ScreenUtil.setHeight(confirmButton, halfWidth * 2 * 90 / 1920);
                    try {
                        ScreenUtil.setMargins(confirmButton, 0, 0, 0, halfHeight * 3 * 40 / 1080);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                pageViews.add(bgView);
            }

            NoticePagerAdapter pagerAdapter = new NoticePagerAdapter(this);
            viewPager.setAdapter(pagerAdapter);
        } else {
            finishGuide();
            return;
        }
    }
}
