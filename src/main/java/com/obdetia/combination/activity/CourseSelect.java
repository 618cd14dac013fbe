/*
 * Shows one course as four tiles (flashcards, story, exercise, song) and starts the matching
 * content when a tile is tapped. Story, song and flashcards that rely on files read a cached JSON
 * text file named after the level and position extras, take the first list entry, and hand it to a
 * player activity or a loader utility with a callback. Exercises go straight to the loader
 * utility. Each tap stores a flag in AppPrefs under the course id plus a suffix and shows the tick
 * image for that part. The busy field keeps file-based loads from overlapping. When story,
 * question and song are all flagged, the course id is recorded as read.
 */
package com.obdetia.combination.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obdetia.combination.activity.base.BaseActivity;
import com.obdetia.combination.model.ItemViewHolder;
import com.obdetia.combination.response.BookGalleryItem;
import com.obdetia.combination.response.BookGalleryResponseBean;
import com.obdetia.combination.response.CourseBook;
import com.obdetia.combination.response.CourseMusicItem;
import com.obdetia.combination.response.CourseMusicItemBean;
import com.obdetia.combination.response.VocabularyItem;
import com.obdetia.combination.response.VocabularyItemBean;
import com.obdetia.combination.util.AppPrefs;
import com.obdetia.combination.util.AppUtils;
import com.obdetia.combination.util.DialogButtonFactory;
import com.obdetia.combination.util.ItemListFetcher;
import com.obdetia.combination.util.JsonUtil;
import com.obdetia.combination.util.PageLoader;
import com.obdetia.combination.util.ScreenUtil;
import com.obdetia.combination.util.VocabularyXmlUtil;
import com.obdetia.combination.util.download.support.StorageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

/**
 * Gets the course, level and position from the launching intent, so onCreate must run before any
 * loader uses course, level or position.
 */
public class CourseSelect extends BaseActivity implements View.OnClickListener {
    private RelativeLayout titleBar;
    private Button titleBarLeftButton;
    private Button closeButton;
    ImageView flashcardView;
    ImageView storyView;
    ImageView questionView;
    ImageView songView;

    ImageView flashcardFlag;
    ImageView storyFlag;
    ImageView questionFlag;
    ImageView songFlag;
    // 原来的课
    CourseBook course;
    /**
     * Holds the last song item parsed by loadSong. It keeps its old value, which may be null, when
     * a later parse fails.
     */
    CourseMusicItem musicItem;
    /**
     * Set while a cached file is being read so that a second tap during the read is ignored. Each
     * branch that sets it also clears it again.
     */
    boolean busy;

    @Override
    public final int getLayoutId() {
        return com.obdetia.combination.R.layout.course_select;
    }
    @Override
    public final ItemViewHolder getTitleBar() {
        return DialogButtonFactory.createFinishButton(this, "");
    }

    /**
     * These two values are concatenated into cache file names such as "music_" + level + "_" +
     * position + ".txt". A missing intent extra replaces the default and ends up as the text
     * "null" in the name.
     */
    String level="";
    private String position="";
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results re-enter the content flows: request 1 with result 1 replays the story, request 1
        // with result 2 opens the song, and requests 2 and 3 with RESULT_OK reopen the exercise
        // and the story.
        if(requestCode==1&&resultCode==1){
            loadStory();
        }else if(requestCode==1&&resultCode==2){
            loadSong();
        }else  if(requestCode ==2&& resultCode == Activity.RESULT_OK){
            onBottomReached();
        }else  if(requestCode ==3&& resultCode == Activity.RESULT_OK){
            loadStory();
        }
    }

    /**
     * Adds the course id to the read-book list in AppPrefs unless it already appears in
     * favoriteBookIds. The flag is set on any match and the loop does not stop early. An empty
     * list always adds.
     */
    private void markCourseDownloaded(CourseBook course) {
        boolean flag = false;
        if (favoriteBookIds.size() > 0) {
            for (int i = 0; i < favoriteBookIds.size(); i++) {
                if (favoriteBookIds.get(i).equals((course.getId() + ""))) {
                    flag = true;
                }
            }
            if (!flag) {
                AppPrefs.getInstance().addReadedBookId(getUserKey(), course.getId() + "");
            }
        } else {
            AppPrefs.getInstance().addReadedBookId(getUserKey(), course.getId() + "");
        }
    }

    /**
     * Opens the exercise for the course. The question flag and tick are set as soon as this is
     * called, whether or not the asynchronous load later succeeds.
     */
    private void onBottomReached() {

        String xmlfile = course.getQuizxmlfile();
        // With no quiz file there is nothing to load, so the part is counted as done at once and
        // only a toast ("no exercise") is shown.
        if (TextUtils.isEmpty(xmlfile)) {
            showToast("无练习");
            AppPrefs.getInstance().setBooleanByKey(course.getId() + "question");
            questionFlag.setVisibility(View.VISIBLE);
            if(AppPrefs.getInstance().getBooleanByKey(course.getId()+"story")&&AppPrefs.getInstance().getBooleanByKey(course.getId()+"song")){
                markCourseDownloaded(course);
            }
        } else {
            showProgress("正在加载练习，请稍候...");
            // The last argument is true here, while the story page load passes false. The callback
            // receives the loaded items; the progress dialog shown above is not dismissed in this
            // method.
            ItemListFetcher.loadItems(course.getId() + "", xmlfile, new CourseSelectExerciseCallback(this),
                    true);
            AppPrefs.getInstance().setBooleanByKey(course.getId() + "question");
            questionFlag.setVisibility(View.VISIBLE);
            if(AppPrefs.getInstance().getBooleanByKey(course.getId()+"story")&&AppPrefs.getInstance().getBooleanByKey(course.getId()+"song")){
                markCourseDownloaded(course);
            }
        }
    }

    private void loadStory() {
        showProgress("正在加载，请稍候...");
        // Any kcctype other than exactly "abook", including empty or null, takes the page-based
        // ebook path. Only "abook" courses play a video from the weekly gallery file.
        if(TextUtils.isEmpty(course.getKcctype())||!course.getKcctype().equals("abook")){
            String xmlfile = "xmlfile:" + course.getXmlfile();
            PageLoader.loadPages(course.getId() + "", course.getXmlfile(), new CourseSelectEbookCallback(this),false);
        }else{
            // A load already in progress just closes this call's progress dialog and returns. The
            // story flag is not set in that case.
            if (busy) {
                dismissLoading();
                return;
            }
            busy = true;
            FileInputStream inputStream =null;
            String file = StorageUtils.dataDir + "abook_weekly_"+level+"_"+position+".txt";
            try {
                inputStream = new FileInputStream(new File(file));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            if(inputStream!=null) {
                String result=AppUtils.readStreamToString(inputStream);
                List<BookGalleryItem> wrapper = null;
                try {
                    // A parse failure leaves wrapper null, and the check below turns that into the
                    // same failure toast as an empty file.
                    wrapper = JsonUtil.fromJson(result, BookGalleryResponseBean.class).getList();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                busy = false;
                if(TextUtils.isEmpty(result)||wrapper==null||wrapper.isEmpty()){
                    dismissLoading();
                    showToast("故事加载失败，请稍后重试");
                }else{
                    // Only the first gallery entry is used.
                    BookGalleryItem  bootGalleryItem = wrapper.get(0);
                    // The video activity gets the small media file of the first gallery entry, the
                    // course id as a string, the source tag "weekly" and the entry itself.
                    Intent ben = new Intent(getActivityContext(), VideoPlayerActivity.class);
                    ben.putExtra("mp4",bootGalleryItem.getSmallmfile());
                    ben.putExtra("id",course.getId()+"");
                    ben.putExtra("from","weekly");
                    ben.putExtra("gallery_item", bootGalleryItem);
                    startActivity(ben);
                    dismissLoading();
                }
            }else{
                busy = false;
                dismissLoading();
                showToast("故事加载失败，请稍后重试");
            }
        }

        // The story is marked done even when the file was missing or failed to parse. Only the
        // early return above skips this.
        AppPrefs.getInstance().setBooleanByKey(course.getId() + "story");
        storyFlag.setVisibility(View.VISIBLE);
        // Completion needs all three of story, question and song. The flashcard flag is not part
        // of this check.
        if(AppPrefs.getInstance().getBooleanByKey(course.getId()+"question")&&AppPrefs.getInstance().getBooleanByKey(course.getId()+"song")){
            markCourseDownloaded(course);
        }
    }

    /**
     * Reads the cached music file, keeps its first entry in musicItem, and then always launches
     * ListenToSong with whatever musicItem holds.
     */
    private void loadSong() {
        showProgress("正在加载，请稍候...");
        if (!busy) {
            busy = true;
            FileInputStream inputStream =null;
            String file = StorageUtils.dataDir + "music_"+level+"_"+position+".txt";
            try {
                inputStream = new FileInputStream(new File(file));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // busy is cleared before parsing because the parse below runs synchronously on this
            // thread.
            busy = false;
            if (inputStream!=null) {
                String result =AppUtils.readStreamToString(inputStream);
                try {
                    CourseMusicItemBean wrapper = JsonUtil.fromJson(result, CourseMusicItemBean.class);
                    if(wrapper!=null){
                        List<CourseMusicItem> wrap = wrapper.getList();
                        Log.i("vincent","重置course");
                        // An empty list throws here. The catch below shows the retry toast and
                        // leaves musicItem unchanged.
                        CourseMusicItem asd= wrap.get(0);
                        musicItem =asd;
                    }else{
                        showToast("加载失败，请重试");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("加载失败，请稍后重试");
                }
            }else {
                showToast("加载失败，请稍后重试");
            }

            // The stream is closed in both the success and failure paths. A close error is only
            // logged.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The song screen starts even after a failed load or when busy blocked the read. In that
        // case it receives the previous musicItem, or null on a first failure.
        dismissLoading();
        Intent it = new Intent(getActivityContext(), ListenToSong.class);
        it.putExtra("music_item", musicItem);
        it.putExtra("id",course.getId()+"");
        startActivity(it);
        // The song flag is set whether or not the load succeeded.
        AppPrefs.getInstance().setBooleanByKey(course.getId() + "song");
        songFlag.setVisibility(View.VISIBLE);
        if(AppPrefs.getInstance().getBooleanByKey(course.getId()+"story")&&AppPrefs.getInstance().getBooleanByKey(course.getId()+"question")){
            markCourseDownloaded(course);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == flashcardView) {
            // Flashcards read the cached vocabulary file, take the first item's card file, and
            // pass it to VocabularyXmlUtil. The callback continues from there, and the dialog
            // stays up on the success path.
            showProgress("正在加载，请稍候...");
            String result = "xmlfile:" + this.course.getXmlfile();
            if(!busy) {
                busy = true;
                FileInputStream inputStream =null;
                VocabularyItem vocabularyItem;
                String file = StorageUtils.dataDir + "vocabulary_"+level+"_"+position+".txt";
                try {
                    inputStream = new FileInputStream(new File(file));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                if(inputStream!=null){
                    String res =AppUtils.readStreamToString(inputStream);
                    // Cleared before parsing, like in loadSong, because the vocabulary load below
                    // is handed off to a callback.
                    busy = false;
                    if(TextUtils.isEmpty(res)){
                        dismissLoading();
                        showToast("闪卡加载失败，请重试");
                    }else{
                        try {
                            // Covers both a parse failure and an empty list. Either one shows the
                            // flashcard failure toast instead of loading.
                            vocabularyItem = JsonUtil.fromJson(res,VocabularyItemBean.class).getList().get(0);
                            VocabularyXmlUtil.loadVocabulary(course.getId() + "", vocabularyItem.getCardfile(), new CourseSelectVocabularyCallback(this));
                        } catch (Exception e) {
                            e.printStackTrace();
                            dismissLoading();
                            showToast("闪卡加载失败，请重试");
                        }
                    }
                }else{
                    busy = false;
                    dismissLoading();
                    showToast("闪卡加载失败，请重试");
                }
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                dismissLoading();
            }
            // The flashcard tick and preference are set on every tap, including failed loads and
            // taps ignored while busy.
            flashcardFlag.setVisibility(View.VISIBLE);
            AppPrefs.getInstance().setBooleanByKey(course.getId() + "flashcard");
        } else if (v == storyView) {
            loadStory();
        } else if (v == questionView) {
            onBottomReached();
        } else if (v == songView) {
            // 音乐
            loadSong();
        } else if (v==closeButton){
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The course extra must be present; every later step calls methods on it.
        course = (CourseBook) getIntent().getSerializableExtra("course");
        level=getIntent().getStringExtra("level");
        position=getIntent().getStringExtra("position");
        // These logging lines index children 0 through 3. A course with fewer than four children
        // throws here and the screen never finishes setting up.
        Log.i("vincent", "id:"+course.getChildren().get(0).getId() +"  kcctype:" + course.getChildren().get(0).getKcctype());
        Log.i("vincent","id:"+course.getChildren().get(1).getId() +"  kcctype:" + course.getChildren().get(1).getKcctype());
        Log.i("vincent","id:"+course.getChildren().get(2).getId() +"  kcctype:" + course.getChildren().get(2).getKcctype());
        Log.i("vincent","id:"+course.getChildren().get(3).getId() +"  kcctype:" + course.getChildren().get(3).getKcctype());
        titleBar=(RelativeLayout)getView(com.obdetia.combination.R.id.titleBar);
        // Sizes use integer math applied left to right. For thirdScreenHeight 360 the title bar is
        // 120 high, and the left button is 360*4/18 = 80 high and 80*343/93 = 295 wide, keeping
        // its image ratio.
        ScreenUtil.setHeight(titleBar,thirdScreenHeight*1/3);
        titleBarLeftButton=(Button)getView(com.obdetia.combination.R.id.titlebarLeftButton);
        ScreenUtil.setHeight(titleBarLeftButton,thirdScreenHeight*4/18);
        ScreenUtil.setWidth(titleBarLeftButton,thirdScreenHeight*4/18*343/93);

        flashcardView = (ImageView) getView(com.obdetia.combination.R.id.flashcard);
        flashcardView.setOnClickListener(this);//  闪卡按钮
        storyView = (ImageView) getView(com.obdetia.combination.R.id.story);
        storyView.setOnClickListener(this);//小故事按钮
        questionView = (ImageView) getView(com.obdetia.combination.R.id.question);
        questionView.setOnClickListener(this);//思考题按钮
        songView = (ImageView) getView(com.obdetia.combination.R.id.song);
        songView.setOnClickListener(this);//歌曲按钮
        flashcardFlag = (ImageView) getView(com.obdetia.combination.R.id.flashcard_flag);
        // Only the flashcard tick is reset to invisible here. The other ticks keep their layout
        // visibility until the preferences below turn them on.
        flashcardFlag.setVisibility(View.INVISIBLE);
        storyFlag = (ImageView) getView(com.obdetia.combination.R.id.story_flag);
        questionFlag = (ImageView) getView(com.obdetia.combination.R.id.question_flag);
        songFlag = (ImageView) getView(com.obdetia.combination.R.id.song_flag);
        if (AppPrefs.getInstance().getBooleanByKey(course.getId() + "flashcard")) {
            flashcardFlag.setVisibility(View.VISIBLE);
        }
        if (AppPrefs.getInstance().getBooleanByKey(course.getId() + "story")) {
            storyFlag.setVisibility(View.VISIBLE);
        }
        if (AppPrefs.getInstance().getBooleanByKey(course.getId() + "question")) {
            questionFlag.setVisibility(View.VISIBLE);
        }
        if (AppPrefs.getInstance().getBooleanByKey(course.getId() + "song")) {
            songFlag.setVisibility(View.VISIBLE);
        }


        // Base size for the flashcard tile. For thirdScreenHeight 360, margin = 3240/7 = 462, so
        // the tile is 462*6/5 = 554 wide and 462*310/431 = 332 high.
        int margin=thirdScreenHeight*9/7;
        ScreenUtil.setWidth(flashcardView,margin*6/5);//闪卡按钮尺寸
        ScreenUtil.setHeight(flashcardView, margin*310/431);
        ScreenUtil.setHeight(storyView,thirdScreenHeight);//小故事按钮
        ScreenUtil.setWidth(storyView,thirdScreenHeight*224/324*7/4);
        ScreenUtil.setHeight(questionView,thirdScreenHeight);//思考题按钮
        ScreenUtil.setWidth(questionView,thirdScreenHeight*208/298*7/4);
        ScreenUtil.setHeight(songView,thirdScreenHeight*13/16);//音乐按钮
        ScreenUtil.setWidth(songView,thirdScreenHeight*13/16*386/275);

        // All four ticks share one size. For thirdScreenHeight 360 the width is 360*4/5/2 = 144
        // and the height is 144*96/118 = 117.
        int flagwidth=thirdScreenHeight*4/5/2;//完成的标记图标的尺寸
        int flagheight=flagwidth*96/118;
        ScreenUtil.setWidth(flashcardFlag,flagwidth);
        ScreenUtil.setHeight(flashcardFlag,flagheight);
        ScreenUtil.setWidth(storyFlag,flagwidth);
        ScreenUtil.setHeight(storyFlag,flagheight);
        ScreenUtil.setWidth(questionFlag,flagwidth);
        ScreenUtil.setHeight(questionFlag,flagheight);
        ScreenUtil.setWidth(songFlag,flagwidth);
        ScreenUtil.setHeight(songFlag,flagheight);


        closeButton=(Button)getView(com.obdetia.combination.R.id.doClose);
        closeButton.setOnClickListener(this);
        ScreenUtil.setWidth(closeButton,thirdScreenHeight/4);
        ScreenUtil.setHeight(closeButton,thirdScreenHeight/4);
        // An exception from any setMargins call is logged, and the margins after it are left
        // unchanged.
        try {
            // Negative margins pull the tiles toward each other or past their layout edges, so
            // that they overlap slightly.
            ScreenUtil.setMargins(flashcardView,0,-thirdScreenHeight/4,-halfScreenWidth/60,0);
            ScreenUtil.setMargins(storyView,0,0,-halfScreenWidth/30,-thirdScreenHeight/10);
            ScreenUtil.setMargins(questionView,halfScreenWidth/60,-thirdScreenHeight/5,0,0);
            ScreenUtil.setMargins(songView,-halfScreenWidth/30,0,0,thirdScreenHeight/12);
            ScreenUtil.setMargins(closeButton,0,thirdScreenHeight/16,thirdScreenHeight/16,0);

        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
