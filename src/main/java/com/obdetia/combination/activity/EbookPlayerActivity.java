/*
 * Plays a chapter list as a series of swipeable pages, one EbookPageView per chapter in a
 * ViewPagerAdapter. onCreate reads the "ebook", "gallery_item" and "if_from_course" extras before
 * super.onCreate runs, because getLayoutId depends on fromCourse. It then builds the pages and
 * starts batch downloads of images and audio named after the chapters. Each page reports back
 * through PlayerCallback. The activity routes clicks to play/pause, restart, exercise loading or
 * the course-mode end overlay. Playback state is always read from the page at the pager's current
 * index.
 */
package com.obdetia.combination.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdetia.combination.R;
import com.obdetia.combination.activity.base.BaseActivity;
import com.obdetia.combination.adapter.ViewPagerAdapter;
import com.obdetia.combination.model.ChapterList;
import com.obdetia.combination.model.ItemViewHolder;
import com.obdetia.combination.model.ReadRecord;
import com.obdetia.combination.response.BookGalleryItem;
import com.obdetia.combination.ui.EbookPageView;
import com.obdetia.combination.ui.PlayState2;
import com.obdetia.combination.ui.PlayerCallback;
import com.obdetia.combination.util.AudioBatchDownloader;
import com.obdetia.combination.util.BitmapUtil;
import com.obdetia.combination.util.DialogButtonFactory;
import com.obdetia.combination.util.ImageDownloader;
import com.obdetia.combination.util.ItemListLoader;
import com.obdetia.combination.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class EbookPlayerActivity extends BaseActivity implements OnClickListener, PlayerCallback {
    ViewPager viewPager;
    com.obdetia.combination.util.ImageDownloader uploader;
    ChapterList ebook;
    BookGalleryItem galleryItem;
    ViewPagerAdapter<EbookPageView> pagerAdapter;
    AudioBatchDownloader downloader;
    boolean resumed;
    Button reReadButton, exerciseButton;
    private Button closeButton;
    private RelativeLayout titleBar;

    ImageView reReadAllView, nextView;
    View grayBg;
    boolean fromCourse = false;

    // plays the current page and stops all the others
    static void playCurrentPage(EbookPlayerActivity activity) {
        // The position is recomputed with indexOf on every pass. Each page other than the current
        // one is stopped, so only the current page is told to play.
        int current = activity.viewPager.getCurrentItem();
        for (EbookPageView pageView : activity.pagerAdapter.getItems()) {
            if (activity.pagerAdapter.getItems().indexOf(pageView) == current)
                pageView.play();
            else
                pageView.stopPlayer();
        }
    }

    // pauses the current page if it is playing
    static void pauseCurrentPage(EbookPlayerActivity activity) {
        int current = activity.viewPager.getCurrentItem();
        // getPlayState reads the same current page, so pause is only called when that page is
        // actually PLAYING.
        EbookPageView pageView = activity.pagerAdapter.getItems().get(current);
        if (activity.getPlayState().equals(PlayState2.PLAYING))
            pageView.pause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only requestCode 1 combined with resultCode 1 sends the reader back to the first page;
        // every other result is ignored.
        if (requestCode == 1 && resultCode == 1)
            goToFirstPage();
    }

    private List<EbookPageView> createPages() {
        List<EbookPageView> pages = new ArrayList<EbookPageView>();
        for (ReadRecord record : ebook.getChapters()) {
            EbookPageView pageViwe = new EbookPageView(this.getActivityContext(),
                    record);
            pageViwe.setListener(this);
            // Pages get a 1-based position plus the total, so the third of 10 chapters gets (3,
            // 10). indexOf returns the first equal record, so records that are equal to each other
            // would share a number.
            pageViwe.setPagePercent(1 + ebook.getChapters().indexOf(record),
                    ebook.getChapters().size());
            pages.add(pageViwe);
        }
        return pages;
    }

    private void downloadResources() {
        List<String> download = new ArrayList<String>();
        for (ReadRecord r : ebook.getChapters()) {
            // Audio files are named by chapter title, all under the same base path. Completion is
            // reported to EbookFileListener.
            download.add(r.getChapterTitle());
        }
        downloader.downloadAll(download, new EbookFileListener(this), "http://www.books.example/ebook/");
    }

    /**
     * @category 自动返回首页
     */
    private void goToFirstPage() {
        // On the first page there is no page change to trigger playback, so the page is restarted
        // directly unless it is IDLE. From any other page the pager is only moved to index 0.
        if (viewPager.getCurrentItem() == 0) {// current is first page
            EbookPageView page = pagerAdapter.getItems().get(0);
            if (!page.getState().equals(PlayState2.IDLE))
                page.restart();
        } else
            viewPager.setCurrentItem(0);
    }

    final PlayState2 getPlayState() {
        int page = viewPager.getCurrentItem();
        EbookPageView pageView = this.pagerAdapter.getItems().get(page);
        return pageView.getState();
    }

    @Override
    public final int getLayoutId() {
        // The layout depends on fromCourse, so the flag must be set before the layout is
        // requested; onCreate reads it before calling super.onCreate.
        if (fromCourse)
            return R.layout.ebook_player_course;
        else
            return R.layout.ebook_player;
    }

    @Override
    public final void onCheckChanged(boolean checked) {
        // The translation toggle is applied to every page, not just the current one, so pages
        // swiped to later already match the checkbox.
        for (EbookPageView pv : this.pagerAdapter.getItems()) {
            pv.setTranslationShown(checked);
        }
    }

    @Override
    public final ItemViewHolder getTitleBar() {
        return DialogButtonFactory.createFinishButton(this, "");
    }

    @Override
    public final void onBottomReached() {
        // The overlay views are only looked up in course mode and stay null otherwise, which is
        // why this is guarded. With 5 pages, only index 4 shows the overlay; any other page hides
        // it.
        if (fromCourse) {
            if (viewPager.getCurrentItem() == this.pagerAdapter.getItems().size() - 1) {
                grayBg.setVisibility(View.VISIBLE);
                reReadAllView.setVisibility(View.VISIBLE);
                nextView.setVisibility(View.VISIBLE);
            } else {
                grayBg.setVisibility(View.GONE);
                reReadAllView.setVisibility(View.INVISIBLE);
                nextView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public final void onPlayClicked() {
    }

    @Override
    public void onClick(View arg0) {
        // The title-bar button toggles the current page between pause and play, and relabels
        // itself with the action it will perform next. An IDLE page ignores the press.
        if (arg0 == this.getTitleBar2().getButton()) {
            int page = viewPager.getCurrentItem();
            EbookPageView pageView = this.pagerAdapter.getItems().get(page);
            PlayState2 state = getPlayState();
            if (state.equals(PlayState2.IDLE))
                return;
            if (state.equals(PlayState2.PLAYING)) {
                pageView.pause();
                ((TextView) getTitleBar2().getButton()).setText("播放");
            } else {
                pageView.play();
                ((TextView) getTitleBar2().getButton()).setText("暂停");
            }

        } else if (arg0 == reReadButton) {
            int page = viewPager.getCurrentItem();
            EbookPageView pageView = this.pagerAdapter.getItems().get(page);
            pageView.restart();
        } else if (arg0 == exerciseButton) {
            // The quiz is loaded asynchronously and the result goes to ExerciseLoadCallback. An
            // empty file name only shows a toast.
            String quizFile = galleryItem.getQuizxmlfile();
            if (TextUtils.isEmpty(quizFile)) {
                showToast("无练习");
            } else {
                showProgress("正在加载练习，请稍候...");
                ItemListLoader.loadItems(quizFile, new ExerciseLoadCallback(this));
            }
        } else if (arg0 == reReadAllView) {
            // Hides the end overlay before rewinding, so it does not cover the first page.
            grayBg.setVisibility(View.GONE);
            reReadAllView.setVisibility(View.INVISIBLE);
            nextView.setVisibility(View.INVISIBLE);

            goToFirstPage();

        } else if (arg0 == nextView) {
            grayBg.setVisibility(View.GONE);
            reReadAllView.setVisibility(View.INVISIBLE);
            nextView.setVisibility(View.INVISIBLE);

            // In course mode this reports RESULT_OK to the caller and closes; otherwise the tap
            // only hides the overlay.
            if (fromCourse) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        } else if (arg0 == closeButton) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent it2 = getIntent();
        // These extras are read before super.onCreate because getLayoutId uses fromCourse.
        ebook = (ChapterList) it2.getSerializableExtra("ebook");
        galleryItem = (BookGalleryItem) it2.getSerializableExtra("gallery_item");
        fromCourse = getIntent().getBooleanExtra("if_from_course", false);
        super.onCreate(savedInstanceState);
        uploader = new ImageDownloader();
        downloader = new AudioBatchDownloader();
        viewPager = (ViewPager) getView(R.id.viewPager);
        pagerAdapter = new ViewPagerAdapter<EbookPageView>(this.createPages());
        viewPager.setAdapter(pagerAdapter);
        // Only the first page has its loading indicator hidden here.
        pagerAdapter.getItems().get(0).hideLoading();
        viewPager.setOnPageChangeListener(new EbookPageChangeListener2(this));
        List<String> downloadImg = new ArrayList<String>();
        for (ReadRecord record : ebook.getChapters()) {
            // Images are named by each record's section title and reported to EbookBitmapListener.
            downloadImg.add(record.getSection().getTitle());
        }
        uploader.downloadBatch(downloadImg, new EbookBitmapListener(this),
                "http://www.books.example/ebook/");
        downloadResources();

        titleBar = (RelativeLayout) getView(R.id.titleBar);
        if (fromCourse)
            titleBar.setVisibility(View.GONE);
        else
            titleBar.setVisibility(View.GONE);

        reReadButton = (Button) this.getView(R.id.reRead);
        reReadButton.setOnClickListener(this);

        exerciseButton = (Button) this.getView(R.id.exercise);

        // Buttons keep an 84:46 aspect ratio, scaled from a quarter of thirdScreenHeight. For
        // example, 360 gives 360/4 = 90 high and 90*84/46 = 164 wide in integer arithmetic.
        ScreenUtil.setWidth(reReadButton, thirdScreenHeight / 4 * 84 / 46);
        ScreenUtil.setHeight(reReadButton, thirdScreenHeight / 4);

        ScreenUtil.setWidth(exerciseButton, thirdScreenHeight / 4 * 84 / 46);
        ScreenUtil.setHeight(exerciseButton, thirdScreenHeight / 4);
        closeButton = (Button) getView(R.id.doClose);
        closeButton.setOnClickListener(this);
        ScreenUtil.setWidth(closeButton, thirdScreenHeight / 4);
        ScreenUtil.setHeight(closeButton, thirdScreenHeight / 4);

        try {
            // A failure here only prints a stack trace, so the rest of the setup still runs.
            ScreenUtil.setMargins(closeButton, 0, thirdScreenHeight / 16,
                    thirdScreenHeight / 16, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // In course mode the exercise button is hidden and gets no listener. The overlay views are
        // only assigned here, so they stay null in the other mode.
        if (fromCourse) {
            exerciseButton.setVisibility(View.GONE);
            reReadAllView = (ImageView) getView(R.id.reReadAll);
            reReadAllView.setImageBitmap(BitmapUtil.loadBitmap(this, R.drawable.story_reread_all));
            reReadAllView.setOnClickListener(this);
            nextView = (ImageView) getView(R.id.next);
            nextView.setImageBitmap(BitmapUtil.loadBitmap(this, R.drawable.story_next));
            nextView.setOnClickListener(this);
            grayBg = getView(R.id.grayBg);

            ScreenUtil.setWidth(nextView, thirdScreenHeight);
            ScreenUtil.setHeight(nextView, thirdScreenHeight);
            ScreenUtil.setWidth(reReadAllView, thirdScreenHeight);
            ScreenUtil.setHeight(reReadAllView, thirdScreenHeight);

            try {
                ScreenUtil.setMargins(closeButton, 0, thirdScreenHeight / 16,
                        thirdScreenHeight / 16, 0);
                // Pushes nextView right by a quarter of halfScreenWidth, separating it from
                // reReadAllView.
                ScreenUtil.setMargins(nextView, halfScreenWidth / 4, 0,
                        0, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            exerciseButton.setOnClickListener(this);
        }
        String quizFile = galleryItem.getQuizxmlfile();
        // Also hides the button when the quiz file name is the literal text "null", not only when
        // it is empty.
        if (TextUtils.isEmpty(quizFile) || quizFile.equalsIgnoreCase("null")) {
            exerciseButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each page is recycled after super.onDestroy. The cache clean task is then started with
        // no arguments.
        for (EbookPageView pageView : pagerAdapter.getItems()) {
            pageView.recycle();
        }
        (new EbookPlayerCacheCleanTask(this)).execute(new Void[0]);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // resumed tracks whether the activity is in the foreground; onResume sets it back to true.
        resumed = false;

    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;

    }

}
