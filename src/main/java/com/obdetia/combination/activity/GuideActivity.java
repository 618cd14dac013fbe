/*
 * Shows a three-page ViewPager introduction when AppPrefs.isFirstIn101 is true or the intent
 * carries a true "flag" extra; otherwise it goes straight to MainActivity with showlogo true. When
 * the guide is shown, onCreate inflates the pages, sizes their images and buttons from the screen
 * size and gives each page button a GuideClickListener. It then calls setFirstIn101Done, so later
 * launches skip the guide unless flag is set. A check area on the last page toggles the send-error
 * preference through onClick, and a back press exits the app only when repeated within two
 * seconds.
 */
package com.obdetia.combination.activity;

import android.os.Bundle;
import android.os.Process;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdetia.combination.R;
import com.obdetia.combination.activity.base.BaseActivity;
import com.obdetia.combination.adapter.ViewPagerAdapter;
import com.obdetia.combination.model.ItemViewHolder;
import com.obdetia.combination.util.ActivityLauncher;
import com.obdetia.combination.util.ActivityStack;
import com.obdetia.combination.util.AppPrefs;
import com.obdetia.combination.util.BitmapUtil;
import com.obdetia.combination.util.DialogButtonFactory;
import com.obdetia.combination.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 欢迎界面
 */
public class GuideActivity extends BaseActivity implements OnClickListener {

    /**
     * Length of every per-page array below; each id and resource array must hold this many
     * entries, in page order.
     */
    private final int pageCount = 3;
    private View[] pageViews;
    private RelativeLayout[] pageRoots;
    private ImageView[] pageImages;
    private Button[] pageButtons;

    private ViewPagerAdapter<View> pagerAdapter;
    private ViewPager viewPager; 

    private RelativeLayout checkLayout;
    private ImageView checkBox;
    private ImageView checkMark;
    private TextView infoText;

    private int[] rootIds = {R.id.rootRe1,R.id.rootRe2,R.id.rootRe3};
    private int[] imageIds = {R.id.img1,R.id.img2,R.id.img3};
    private int[] buttonIds = {R.id.toNext1,R.id.toNext2,R.id.toNext3};
    private int[] pageBackgrounds = {R.color.bg_guide_1,R.color.bg_guide_2,R.color.bg_guide_3};
    private int[] buttonBackgrounds = {R.drawable.selector_btn_guide1,R.drawable.selector_btn_guide2,R.drawable.selector_btn_guide3};
    // 图片id
    private int[] imageDrawables = {R.drawable.img_guide_1,R.drawable.img_guide_2, R.drawable.img_guide_3};
        /**
     * 进入主界面
     *
     * @param logo
     */
    private void launchMain(boolean logo) {
        Bundle bunde = new Bundle();
        // Passes logo to MainActivity as showlogo: true when the guide is skipped, false from
        // onGuideClicked; finish keeps the guide off the back stack.
        bunde.putBoolean("showlogo", logo);
        ActivityLauncher.startActivityWithExtras(this, MainActivity.class,
                bunde);
        finish();
    }

    static void onGuideClicked(GuideActivity activity) {
        // Static helper that leaves the guide with showlogo false.
        activity.launchMain(false);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.layout_guide;
    }

    @Override
    public final ItemViewHolder getTitleBar() {
        return DialogButtonFactory.createButton("", null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean flag = false;
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            // flag lets a caller reopen the guide after the first launch; without extras it stays
            // false.
            flag = bundle.getBoolean("flag");
        }
        if (AppPrefs.getInstance().isFirstIn101() || flag) {

            // 下面的部分是第一次进入app的时候所加载需要显示的图片
            viewPager = (ViewPager) findViewById(R.id.view_pager);

            List<View> views = new ArrayList<View>();

            // 实例化布局
            LayoutInflater inflater = getLayoutInflater();
            pageViews = new View[pageCount];
            pageRoots = new RelativeLayout[pageCount];
            pageImages = new ImageView[pageCount];
            pageButtons = new Button[pageCount];
            pageViews[0] = inflater.inflate(R.layout.layout_guaid_viewpager1, null);
            pageViews[1] = inflater.inflate(R.layout.layout_guaid_viewpager2, null);
            pageViews[2] = inflater.inflate(R.layout.layout_guaid_viewpager3, null);

            // The check views exist only on the third page, so they are looked up in pageViews[2].
            checkLayout = (RelativeLayout) pageViews[2].findViewById(R.id.checkRe);
            infoText = (TextView) pageViews[2].findViewById(R.id.info);
            checkLayout.setOnClickListener(this);
            infoText.setOnClickListener(this);
            checkBox = (ImageView) pageViews[2].findViewById(R.id.checkbox);
            checkMark = (ImageView) pageViews[2].findViewById(R.id.check);

            // Sizes scale a 1920-unit width; with halfScreenWidth 960, the check area is 113 by 96
            // and the box 67 by 67.
            ScreenUtil.setWidth(checkLayout, 2 * halfScreenWidth * 113 / 1920);
            ScreenUtil.setHeight(checkLayout, 2 * halfScreenWidth * 96 / 1920);
            ScreenUtil.setWidth(checkMark, 2 * halfScreenWidth * 113 / 1920);
            ScreenUtil.setHeight(checkMark, 2 * halfScreenWidth * 81 / 1920);
            ScreenUtil.setWidth(checkBox, 2 * halfScreenWidth * 67 / 1920);
            ScreenUtil.setHeight(checkBox, 2 * halfScreenWidth * 67 / 1920);

            // Every page uses the same index into rootIds, imageIds, buttonIds and the background
            // and drawable arrays, so reordering one array alone would mix pages.
            for(int i = 0;i < pageCount;i++){

                pageRoots[i] = (RelativeLayout)pageViews[i].findViewById(rootIds[i]);
                pageRoots[i].setBackgroundResource(pageBackgrounds[i]);
                pageImages[i] = (ImageView)pageViews[i].findViewById(imageIds[i]);
                pageImages[i].setBackground(BitmapUtil.loadDrawable(this,imageDrawables[i]));
                pageButtons[i] = (Button)pageViews[i].findViewById(buttonIds[i]);
                pageButtons[i].setBackgroundResource(buttonBackgrounds[i]);
                // Each page button gets its own GuideClickListener holding this activity.
                pageButtons[i].setOnClickListener(new GuideClickListener(this));

                // Each page image has its own design size; e.g. page 0 at halfScreenWidth 960 is
                // 1205 by 797.
                if(i == 0){

                    ScreenUtil.setWidth(pageImages[i], 2 * halfScreenWidth * 1205 / 1920);
                    ScreenUtil.setHeight(pageImages[i], 2 * halfScreenWidth * 797 / 1920);

                }else if(i == 1){

                    ScreenUtil.setWidth(pageImages[i], 2 * halfScreenWidth * 1150 / 1920);
                    ScreenUtil.setHeight(pageImages[i], 2 * halfScreenWidth * 831 / 1920);

                }else if(i == 2){

                    ScreenUtil.setWidth(pageImages[i], 2 * halfScreenWidth * 1420 / 1920);
                    ScreenUtil.setHeight(pageImages[i], 2 * halfScreenWidth * 906 / 1920);

                }

                ScreenUtil.setWidth(pageButtons[i], 2 * halfScreenWidth * 667 / 1920);
                ScreenUtil.setHeight(pageButtons[i], 2 * halfScreenWidth * 137 / 1920);

                try{
                    // A failed margin call only prints the stack trace, so the remaining pages are
                    // still set up; with thirdScreenHeight 360, the bottom margin is 3*360*20/1080
                    // = 20.
                    ScreenUtil.setMargins(pageButtons[i], 0, 0, 0, 3 * thirdScreenHeight * 20 / 1080);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }

            try{

                // Pages 0 and 1 get a top margin of a quarter of thirdScreenHeight and page 2 a
                // fifteenth; with 360, that is 90 and 24.
                ScreenUtil.setMargins(pageImages[0], 0, thirdScreenHeight / 4 , 0, 0);
                ScreenUtil.setMargins(pageImages[1], 0, thirdScreenHeight / 4, 0, 0);
                ScreenUtil.setMargins(pageImages[2], 0, thirdScreenHeight / 15, 0, 0);

            }catch(Exception e){
                e.printStackTrace();
            }

            // 绘制滑动视图
            views.add(pageViews[0]);
            views.add(pageViews[1]);
            views.add(pageViews[2]);

            // 初始化adapter
            pagerAdapter = new ViewPagerAdapter<View>(views);
            viewPager.setAdapter(pagerAdapter);

            // Called only after all pages are built, so later launches skip to MainActivity unless
            // flag is passed.
            AppPrefs.getInstance().setFirstIn101Done();
        } else {
            launchMain(true);
        }
    }

    @Override
    public void onClick(View view) {

        // Both the check area and the info text call here; the visibility of checkMark is the
        // current state, so each tap flips it and stores the matching send-error value.
        if(checkMark.getVisibility() == View.VISIBLE){
            checkMark.setVisibility(View.INVISIBLE);
            AppPrefs.getInstance().setSendError(false);
        }else{
            checkMark.setVisibility(View.VISIBLE);
            AppPrefs.getInstance().setSendError(true);
        }
    }
    /**
     * Time of the last back press that showed the exit hint; starting at 0 means the first press
     * always shows it.
     */
    private long lastBackPressTime = 0;
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                long curTime = System.currentTimeMillis();
                // A press at 10000 ms shows the hint; a press at 11500 ms, 1500 ms later, exits,
                // while one at 12500 ms would show the hint again. Returning true consumes the
                // first press so the activity stays open.
                if (curTime - lastBackPressTime > 2000) {
                    Toast.makeText(GuideActivity.this, "再按一次退出程序",
                            Toast.LENGTH_SHORT).show();
                    lastBackPressTime = curTime;
                    return true;
                }
                // Calls ActivityStack.finishAll and then ends this process with killProcess and
                // System.exit.
                ActivityStack.getInstance().finishAll();
                Process.killProcess(Process.myPid());
                this.finish();
                System.exit(0);
                break;
            default:
                break;
        }
        // Keys other than back go to the default handling.
        return super.onKeyUp(keyCode, event);
    }

}
