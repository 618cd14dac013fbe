package com.obdetia.combination.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.obdetia.combination.R;
import com.obdetia.combination.activity.base.BaseActivity;
import com.obdetia.combination.adapter.ViewPagerAdapter;
import com.obdetia.combination.api.ApiService;
import com.obdetia.combination.app.App;
import com.obdetia.combination.constants.AppConstants;
import com.obdetia.combination.model.ChapterList;
import com.obdetia.combination.model.ItemViewHolder;
import com.obdetia.combination.model.ReadRecord;
import com.obdetia.combination.response.BookGalleryItem;
import com.obdetia.combination.response.UserAudioRecordItem;
import com.obdetia.combination.ui.EbookPageView;
import com.obdetia.combination.ui.PlayState2;
import com.obdetia.combination.ui.PlayerCallback;
import com.obdetia.combination.ui.SaveHomeworkDialog;
import com.obdetia.combination.ui.ShowResultDialog;
import com.obdetia.combination.util.AppPrefs;
import com.obdetia.combination.util.AppUtils;
import com.obdetia.combination.util.BatchImageDownloader;
import com.obdetia.combination.util.BitmapUtil;
import com.obdetia.combination.util.DialogButtonFactory;
import com.obdetia.combination.util.FileHeaderXor;
import com.obdetia.combination.util.FileUtils;
import com.obdetia.combination.util.ItemListFetcher;
import com.obdetia.combination.util.MediaBatchDownloader;
import com.obdetia.combination.util.ScreenUtil;
import com.obdetia.combination.util.ScrollerWithDuration;
import com.obdetia.combination.util.ToastUtil;
import com.obdetia.combination.util.download.support.StorageUtils;
import com.obdetia.combination.util.recordmp3.Mp3Recorder;
import com.obdetia.combination.util.recordmp3.VolumeListener;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EbookPlayerActivityNew extends BaseActivity implements View.OnClickListener, PlayerCallback,
        VolumeListener {

    private RelativeLayout titleBarLayout;

    private RelativeLayout buttonsLayout;

    RelativeLayout shareLayout;

    private RelativeLayout threeButtonsLayout;

    private Button recordButton;

    Button stopButton;

    Button playButton;

    private Button newButton;

    Button sendButton;

    private Button shareButton;

    private Button unusedButton;

    private ImageView micImage;

    private ImageView voiceIcon1;

    private ImageView voiceIcon2;

    private ImageView voiceIcon3;

    private ImageView voiceIcon4;

    private ImageView voiceIcon5;

    TextView timeText;

    ImageView shareWeixinButton;

    ImageView shareMomentsButton;

    ImageView shareQqButton;

    private ImageView shareSinaButton;

    private IWXAPI wxApi;

    ImageView speakerImage;

    private ImageView voiceIcon6;

    private ImageView voiceIcon7;

    private ImageView voiceIcon8;

    private ImageView voiceIcon9;

    private ImageView voiceIcon10;

    private Button titleLeftButton;

    LinearLayout buttonsPanel;

    ViewPager viewPager;

    ImageView nextButton;

    Button closeButton, closeSecondButton;

    ImageView rereadAllButton;

    View grayBackground;

    Animation slideInAnim, slideOutAnim;

    ViewPagerAdapter<EbookPageView> pagerAdapter;

    boolean visible;

    ChapterList ebook;

    String bookId = "";

    int extraId = 0; // 栏目id

    boolean fromCourse = false; // 是否从课程中进入

    Button reReadButton, autoPlayButton;

    private boolean autoPlaying = false;

    boolean recordingDone = false;

    int score = 0, scoreBase = 0,
            scoreStep,
            scoreInterval, scoreTemp1 = 0; // 用于分数增长显示;

    int scoreTemp2 = 0;

    boolean recording = false;

    private String recordName = "";

    private File recordFile;

    private String recordDir;

    PlaybackState playState = PlaybackState.IDLE;

    PlaybackState speakerState = PlaybackState.IDLE;

    MediaPlayer mediaPlayer;

    MediaPlayer speakerPlayer;

    private Mp3Recorder recorder;

    private int pausePosition = 0;

    private String bookId1 = "";

    private String uploadUrl = "";

    private int recordTotal = 0;// 录音的总时间

    private String pageId = "";

    boolean justRecord = false; // 是否只进入录音

    boolean justListen = false; // 是否只进入听电子绘本

    boolean recordOnly = false; // 是否是录完音就欧克了，不用再去做练习

    boolean isHomework = false; // 是否是做作业

    String homeworkId = ""; // 作业id

    private int homeworkType = 0; // 作业类型

    private boolean hasRecording = false; // 是否已经有录音了 用于显示扬声器小图标

    String resultData = ""; // 上传录音后返回的数据

    boolean hasShared = false; // 是否已上传或保存录音

    boolean replaying = false; // 用于保存作业时确认是否离开的弹窗

    int shareType = 0; // 分享类型

    boolean sharing = false; // 是否是要分享的操作 用来标识上传后回调的case是否要走分享

    String quizFile; // 绘本对应的测验题库文件

    private String shareUrl = "";

    private String rate = ""; // 平均成绩

    private String level = ""; // 用户等级

    int resultType = -1; // 为0时保存作业后显示成绩

    Handler shareHandler = new EbookShareHandler(this);

    PlatformActionListener shareListener = new ShareCallbackListener(this);

    Handler quizHandler = new TimerHandler(this);

    Handler scoreHandler = new FinishHandler(this);

    Handler promptHandler = new ActionHandler(this);

    SaveHomeworkDialog promptDialog;

    ShowResultDialog scoreDialog; // 分数弹窗

    Handler handler;

    MediaBatchDownloader contentFetcher; // 下载每页的资源

    private ItemViewHolder session; // 自定义标题栏图标

    String timestamp;

    File audioFile;

    BookGalleryItem galleryItem;

    BatchImageDownloader downloader;

    boolean recordLoaded = false;

    // 录音计时变量
    int recordSeconds1 = 0;

    int recordSeconds2 = 0;

    int recordSeconds3 = 0;

    int recordSeconds4 = 0;

    int recordSeconds5 = 0;

    Runnable stopRecordTask = new ElapsedTimeTask(this);

    /** 保存当前播放时的位置 */
    int recordStartPos = recordTotal;

    Runnable progressTask = new CountdownTask(this);// 播放计时循环

    Handler progressHandler = new UpdateHandler(this);

    double volume;

    Runnable startRecordTask = new ProgressUpdateTask(this); // 录音开始时的更新任务

    private void fetchEbookContent() {
        List<String> items = new ArrayList<String>();
        for (ReadRecord record : ebook.getChapters()) {
            items.add(record.getChapterTitle());
        }
        contentFetcher.downloadAll(bookId, "ebook", items, new EbookDownloadListener(this),
                "http://www.storybook.example/ebook/", true, fromCourse);

    }

    final void playCurrentPage() {
        int currentPage = viewPager.getCurrentItem();
        EbookPageView pageView = pagerAdapter.getItems().get(currentPage);
        pageView.restart();
    }

    private void resetToFirstPage() {
        if (viewPager.getCurrentItem() == 0) {
            EbookPageView pageView = pagerAdapter.getItems().get(0);
            if (!pageView.getState().equals(PlayState2.IDLE) && !justRecord) {
                pageView.restart();
            }
        } else {
            viewPager.setCurrentItem(0);
        }
    }

    final void showPromptDialog() {
        if (promptDialog == null) {
            promptDialog = new SaveHomeworkDialog(this, promptHandler);
        } else if (promptDialog.isShowing()) {
            promptDialog.dismiss();
        }
        promptDialog.show();
        Window window = promptDialog.getWindow();
        int w = halfScreenWidth * 2 * 1162 / 1920;
        int h = ScreenUtil.getScreenHeight() * 585 / 1080;
        window.setLayout(w, h);
    }

    private void uploadRecording() {
        if (!ApiService.isNetworkAvailable(EbookPlayerActivityNew.this)) {
            ToastUtil.showToast(EbookPlayerActivityNew.this, R.string.nonet);
        } else if (AppUtils.isBlankOrNull(uploadUrl)) {
            ToastUtil.showToast(EbookPlayerActivityNew.this, "服务器异常,请稍后重试");
        } else if (!recordFile.exists()) {
            ToastUtil.showToast(EbookPlayerActivityNew.this, "录制文件异常,请重新录制");
        } else {
            Map<String, File> files = new HashMap<String, File>();
            files.put(recordFile.getName(), recordFile);
            showProgress("文件上传中...");
            ApiService.getInstance().uploadFiles(uploadUrl, files, getHandler());
        }
    }

    final PlayState2 getCurrentPageState() {
        int currentPage = viewPager.getCurrentItem();
        EbookPageView pageView = pagerAdapter.getItems().get(currentPage);
        return pageView.getState();
    }

    final void stopPlayer() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
                mediaPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                mediaPlayer = null;
            }
        }
        playState = PlaybackState.IDLE;
    }

    final void addRecordingScore() {
        scoreBase = 50;
        if (App.getInstance().getComponent().getSettings() != null) {
            if (AppUtils.isBlankOrNull(App.getInstance().getComponent().getSettings().getNickname())) {
                score = scoreBase;
            } else {
                score = Integer.parseInt(App.getInstance().getComponent().getSettings().getNickname());
                score = score + scoreBase;

                App.getInstance().getComponent().getSettings()
                        .setNickname(String.valueOf(score));
                App.getInstance().getComponent().setSettings(
                        App.getInstance().getComponent().getSettings());
            }
        } else {
            score = scoreBase;
        }
    }

    final void showScoreDialog() {
        dismissScoreDialog();

        scoreDialog = new ShowResultDialog(EbookPlayerActivityNew.this, shareHandler,
                rate,false);
        scoreDialog.show();

        scoreDialog.getWindow().setLayout(ScreenUtil.getScreenWidth(),
                ScreenUtil.getScreenHeight());

        if (score - 300 < 0 && score != 0) {
            scoreStep = 3000 / score;
        } else {
            scoreStep = 50;
        }
        if (scoreBase != 0) {
            scoreInterval = 3000 / scoreBase;
        } else {
            scoreInterval = 0;

        }
        shareHandler.sendEmptyMessage(1001);
        quizHandler.sendEmptyMessage(1002);
    }

    public static void saveBitmap(Bitmap bitmap, String path) {
        File file = new File(path);
        String logMessage = "SaveBitmap-----" + path;
        FileOutputStream out = null;
        try {
            if (!file.exists()) {
                file.createNewFile();
            } else {
                file.delete();
                file.createNewFile();
            }
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    // 根据音量点亮相应数量的音量格
    final void setVoiceIcons(double decibel) {
        int filled;
        if (decibel < 20) {
            filled = 0;
        } else if (decibel < 22) {
            filled = 1;
        } else if (decibel < 24) {
            filled = 2;
        } else if (decibel < 26) {
            filled = 3;
        } else if (decibel < 28) {
            filled = 4;
        } else if (decibel < 30) {
            filled = 5;
        } else if (decibel < 32) {
            filled = 6;
        } else if (decibel < 34) {
            filled = 7;
        } else if (decibel < 36) {
            filled = 8;
        } else {
            filled = 10;
        }
        ImageView[] icons = {
                voiceIcon1, voiceIcon2, voiceIcon3, voiceIcon4, voiceIcon5,
                voiceIcon6, voiceIcon7, voiceIcon8, voiceIcon9, voiceIcon10
        };
        int[] emptyIcons = {
                R.drawable.icon_voice_green, R.drawable.icon_voice_green,
                R.drawable.icon_voice_yellow, R.drawable.icon_voice_yellow,
                R.drawable.icon_voice_orange, R.drawable.icon_voice_orange,
                R.drawable.icon_voice_red, R.drawable.icon_voice_red,
                R.drawable.icon_voice_red, R.drawable.icon_voice_red
        };
        int[] fullIcons = {
                R.drawable.icon_voice_green_fill, R.drawable.icon_voice_green_fill,
                R.drawable.icon_voice_yellow_fill, R.drawable.icon_voice_yellow_fill,
                R.drawable.icon_voice_orange_fill, R.drawable.icon_voice_orange_fill,
                R.drawable.icon_voice_red_fill, R.drawable.icon_voice_red_fill,
                R.drawable.icon_voice_red_fill, R.drawable.icon_voice_red_fill
        };
        for (int index = 0; index < icons.length; index++) {
            icons[index].setImageResource(index < filled ? fullIcons[index] : emptyIcons[index]);
        }
    }

    final void updateScoreView() {
        if (scoreDialog != null && scoreDialog.isShowing()) {
            scoreDialog.setTotalNum(score);
        }
    }

    final void dismissScoreDialog() {
        if (scoreDialog != null) {
            if (scoreDialog.isShowing()) {
                scoreDialog.dismiss();
                scoreDialog = null;
            }
        }
    }

    private List<EbookPageView> createPageViews() {
        List<EbookPageView> views = new ArrayList<EbookPageView>();
        char levelC = AppUtils.isBlankOrNull(level) ? '\u0000' : level.toCharArray()[0];
        for (ReadRecord record : ebook.getChapters()) {
            EbookPageView pageView = new EbookPageView(getActivityContext(), record);
            if (justRecord || levelC > 105) {
                pageView.hideTranslationCheck();
            }
            pageView.setListener(EbookPlayerActivityNew.this);
            pageView.setPagePercent(ebook.getChapters().indexOf(record) + 1, ebook.getChapters()
                    .size());
            pageView.setJustRecord(justRecord);
            views.add(pageView);
        }
        return views;
    }

    private void loadPageImages() {
        List<String> recordFiles = new ArrayList<String>();
        for (ReadRecord record : ebook.getChapters()) {
            recordFiles.add(record.getSection().getTitle());
        }
        for (String fileName : recordFiles) {
            for (ReadRecord record : ebook.getChapters()) {
                if (record.getSection().getTitle().equals(fileName)) {
                    int position = ebook.getChapters().indexOf(record);
                    EbookPageView pageView = pagerAdapter.getItems().get(position);
                    ImageView coverView = pageView.getCoverView();
                    String ifname = StorageUtils.dataDir + bookId + "/images/" + fileName;
                    String itempath = StorageUtils.otherDataDir + fileName;
                    new File(itempath).delete();
                    try {
                        FileUtils.copyFile(ifname, itempath);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    FileHeaderXor.xorFileHeader(itempath);
                    DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(false)
                            .imageScaleType(ImageScaleType.IN_SAMPLE_INT).showImageOnLoading(R.drawable.empty)
                            .bitmapConfig(Bitmap.Config.RGB_565)
                            .build();
                    ImageLoader.getInstance().displayImage("file://" + itempath, coverView,
                            options, new EbookImageLoadListener(this, fileName, options, position, ifname));
                }
            }
        }
    }

    @Override
    public final int getLayoutId() {
        int itemViewId = R.layout.ebook_player_course;
        if (fromCourse) {
            itemViewId = R.layout.ebook_player_course;
        }
        return itemViewId;
    }

    @Override
    public final void onVolume(double volume) {
        this.volume = volume;
    }

    @Override
    public final void handleMessage(int requestCode, String responseJson) {
        super.handleMessage(requestCode, responseJson);
        dismissLoading();
        if (requestCode == 32) {
            try {
                JSONObject jsonObj = new JSONObject(responseJson);
                int resultCode = jsonObj.getInt("resultCode");
                if (resultCode == 0) {
                    AppPrefs.getInstance().setSaveUserReadRecord("");
                    AppPrefs.getInstance().setCommitReadLog(0);
                    AppPrefs.getInstance().setOfflineReadNum(0);
                    rate = jsonObj.getString("rate");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (requestCode == 61) {// 成功时返回数字
            if (!AppUtils.isBlankOrNull(responseJson) && AppUtils.isDigits(responseJson)) {
                hasShared = true;
                resultData = responseJson;
                if (ApiService.isNetworkAvailable(EbookPlayerActivityNew.this)) {
                    showLoadingDialog();
                    if (!sharing) {
                        resultType = 0;
                        ApiService.getInstance().saveUserHomework(getUserKey(),
                                homeworkId, resultData, 0, getHandler());
                    } else {
                        ApiService.getInstance().shareUserAudio(getUserKey(), bookId, "1",
                                resultData, getHandler());
                    }
                } else {
                    ToastUtil.showToast(EbookPlayerActivityNew.this, R.string.nonet);
                }
            } else {
                ToastUtil.showToast(EbookPlayerActivityNew.this, "作业上传失败，请稍后重试");
            }
        } else if (requestCode == 62) {
            if (!justListen) {
                try {
                    JSONObject jsonObj = new JSONObject(responseJson);
                    int resultCode = jsonObj.getInt("resultCode");
                    if (resultCode == 0) {
                        if (homeworkType == 2) {
                            addBookmark(homeworkId);
                        }
                        if (resultType == 0) {
                            addRecordingScore();
                            showScoreDialog();
                        }
                    } else if (resultCode == -200) { // 网络故障
                        ToastUtil.showToast(EbookPlayerActivityNew.this, R.string.net_error);
                    } else {
                        ToastUtil.showToast(EbookPlayerActivityNew.this, "作业上传失败，请稍后重试");
                    }
                } catch (JSONException e) {
                    ToastUtil.showToast(EbookPlayerActivityNew.this, "作业上传失败，请稍后重试");
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 64) {// 获取分享链接
            if (!AppUtils.isBlankOrNull(responseJson)) {
                try {
                    JSONObject jsonObj = new JSONObject(responseJson);
                    int resultCode = jsonObj.getInt("resultCode");
                    if (resultCode == 0) {
                        shareUrl = jsonObj.getString("shareUrl");
                        if (shareType == AppConstants.modeOne) { // 第一种QQ分享模式
                            dismissScoreDialog();
                            shareType = AppConstants.modeOne;
                            AppConstants.isLocked = true;

                            Platform.ShareParams sp = new Platform.ShareParams();
                            sp.setTitle(this.getResources().getString(R.string.app_name));
                            sp.setTitleUrl(shareUrl);
                            sp.setText("我在 " + this.getResources().getString(R.string.app_name)
                                    + " 的录音，你也快来玩吧!");
                            sp.setSite(this.getResources().getString(R.string.app_name));
                            sp.setImageUrl("http://app.storybook.example/attach_rsc/cover_img/"
                                    + galleryItem.getLogo());

                            Platform qq = ShareSDK.getPlatform(QQ.NAME);
                            qq.setPlatformActionListener(shareListener);
                            qq.share(sp);
                        } else if (shareType != AppConstants.modeFour) { // 新浪微博分享模式不处理
                            if (shareType == AppConstants.modeTwo) { // 第二种微信分享模式
                                dismissScoreDialog();
                                shareType = AppConstants.modeTwo;
                                AppConstants.isLocked = true;

                                Platform.ShareParams sp = new Platform.ShareParams();
                                sp.setTitle(this.getResources().getString(R.string.app_name));
                                sp.setText("我在 " + this.getResources().getString(R.string.app_name)
                                        + " 的录音，你也快来玩吧!");
                                sp.setUrl(shareUrl);
                                sp.setShareType(4);
                                sp.setImageUrl("http://app.storybook.example/attach_rsc/cover_img/"
                                        + galleryItem.getLogo());

                                Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                                wechat.setPlatformActionListener(shareListener);
                                wechat.share(sp);
                            } else if (shareType == AppConstants.modeFive) { // 第五种微信朋友圈分享模式
                                dismissScoreDialog();
                                shareType = AppConstants.modeFive;
                                AppConstants.isLocked = true;

                                Platform.ShareParams sp = new Platform.ShareParams();
                                sp.setTitle("我在 " + this.getResources().getString(R.string.app_name)
                                        + " 的录音，你也快来玩吧!");
                                sp.setUrl(shareUrl);
                                sp.setShareType(4);
                                sp.setImageUrl("http://app.storybook.example/attach_rsc/cover_img/"
                                        + galleryItem.getLogo());

                                Platform wechat = ShareSDK.getPlatform(WechatMoments.NAME);
                                wechat.setPlatformActionListener(shareListener);
                                wechat.share(sp);
                            }
                        }
                    } else if (resultCode == -200) { // 网络故障
                        ToastUtil.showToast(EbookPlayerActivityNew.this, R.string.net_error);
                    } else {
                        ToastUtil.showToast(EbookPlayerActivityNew.this, R.string.error_get);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showToast(EbookPlayerActivityNew.this, R.string.error_get);
                }
            } else {
                ToastUtil.showToast(EbookPlayerActivityNew.this, R.string.error_get);
            }

        } else if (requestCode == 66) { // 个人平均成绩,用于成绩弹窗显示
            try {
                JSONObject jsonObj = new JSONObject(responseJson);
                int resultCode = jsonObj.getInt("resultCode");
                if (resultCode == 0) {
                    rate = jsonObj.getString("rate");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onCheckChanged(boolean checked) {
        for (EbookPageView pageView : pagerAdapter.getItems()) {
            pageView.setTranslationShown(checked);
        }

    }

    @Override
    public final ItemViewHolder getTitleBar() {
        return session = DialogButtonFactory.createButton(pageId, new BackClickListener(this));
    }

    @Override
    public final void onBottomReached() {
        if (viewPager.getCurrentItem() == pagerAdapter.getItems().size() - 1) {
            grayBackground.setVisibility(View.VISIBLE);
            closeSecondButton.setVisibility(View.VISIBLE);
            rereadAllButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.VISIBLE);
        } else {
            grayBackground.setVisibility(View.GONE);
            closeSecondButton.setVisibility(View.GONE);
            rereadAllButton.setVisibility(View.INVISIBLE);
            nextButton.setVisibility(View.INVISIBLE);
        }
        if (!fromCourse && !justRecord && justListen) {
            nextButton.setVisibility(View.GONE);
            grayBackground.setVisibility(View.GONE);
            closeSecondButton.setVisibility(View.GONE);
            rereadAllButton.setVisibility(View.GONE);

            if (viewPager.getCurrentItem() == pagerAdapter.getItems().size() - 1) {
                grayBackground.setVisibility(View.VISIBLE);
                rereadAllButton.setVisibility(View.VISIBLE);
                nextButton.setVisibility(View.VISIBLE);
            }
        }
        if (autoPlaying && viewPager.getCurrentItem() < pagerAdapter.getItems().size() - 1) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
        }
    }

    @Override
    public final void onPlayClicked() {
        if (threeButtonsLayout.getVisibility() == View.VISIBLE) {
            threeButtonsLayout.setVisibility(View.GONE);
        } else {
            threeButtonsLayout.setVisibility(View.VISIBLE);
        }
    }

    protected final void resetControls() {
        recordButton.setEnabled(true);
        stopButton.setEnabled(false);
        playButton.setBackgroundResource(R.drawable.selector_voice_play);
        playButton.setEnabled(false);
        newButton.setEnabled(false);
        sendButton.setEnabled(false);
        shareButton.setEnabled(false);
        if (playState != PlaybackState.IDLE) {
            stopPlayer();
        }
        if (recording) {
            resetRecording();
        }
    }

    protected final void resetRecording() {
        setVoiceIcons(0.0);

        handler.removeCallbacks(startRecordTask);
        handler.removeCallbacks(stopRecordTask);

        recordSeconds1 = 0;
        recordSeconds2 = 0;
        recordSeconds3 = 0;
        recordSeconds4 = 0;
        recordTotal = recordSeconds5;// 总时间暂时加在这里吧
        AppPrefs.getInstance().setRecordTime(recordTotal);
        recordSeconds5 = 0;
        try {
            recorder.stop();
            recordFile = new File(recordDir, recordName);
            String pathMessage = "录音文件路径：" + recordFile.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        recording = false;
    }

    protected final void startPlayback() {
        if (audioFile == null) {
            return;
        }
        if (playState != PlaybackState.PAUSE) {
            if (mediaPlayer != null) {
                try {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                } catch (Exception e) {
                } finally {
                    mediaPlayer = null;
                }
            }
            mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(audioFile.getAbsolutePath());
                mediaPlayer.prepare();
            } catch (Exception e) {
                e.printStackTrace();
                mediaPlayer.release();
                mediaPlayer = null;
                return;
            }
        }
        mediaPlayer.start();
        recordStartPos = recordTotal;
        handler.postDelayed(progressTask, 1000); 
        mediaPlayer.setOnCompletionListener(new ListenCompletionListener(this));
        playState = PlaybackState.PLAYING;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == 1) {
            grayBackground.setVisibility(View.GONE);
            closeSecondButton.setVisibility(View.GONE);
            rereadAllButton.setVisibility(View.INVISIBLE);
            nextButton.setVisibility(View.INVISIBLE);

            titleBarLayout.setVisibility(View.GONE);

            justRecord = false;
            buttonsLayout.setVisibility(View.GONE);
            buttonsPanel.setVisibility(View.INVISIBLE);
            micImage.setVisibility(View.GONE);
            closeButton.setVisibility(View.VISIBLE);
            reReadButton.setVisibility(View.VISIBLE);
            autoPlayButton.setVisibility(View.VISIBLE);
            resetToFirstPage();
        } else if (requestCode == 1 && resultCode == 3) {
            this.finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == getTitleBar2().getView()) {
            int currentPage = viewPager.getCurrentItem();
            EbookPageView pageView = pagerAdapter.getItems().get(currentPage);
            PlayState2 playState = getCurrentPageState();
            if (!playState.equals(PlayState2.IDLE)) {
                if (playState.equals(PlayState2.PLAYING)) {
                    pageView.pause();
                    ((TextView) getTitleBar2().getView()).setText("播放");
                } else {
                    pageView.play();
                    ((TextView) getTitleBar2().getView()).setText("暂停");
                }
            }
        } else if (v == reReadButton) {
            playCurrentPage();
        } else if (v == autoPlayButton) {
            if (autoPlaying) {
                autoPlaying = false;
                autoPlayButton.setBackgroundResource(R.drawable.ebook_do_autoplay);
            } else {
                playCurrentPage();
                autoPlaying = true;
                autoPlayButton.setBackgroundResource(R.drawable.ebook_in_autoplay);
            }
        } else if (v == rereadAllButton) {
            if (justRecord) {
                newButton.performClick();
            } else {
                reReadButton.performClick();
                grayBackground.setVisibility(View.GONE);
                rereadAllButton.setVisibility(View.GONE);
                nextButton.setVisibility(View.GONE);
            }
        } else if (v == nextButton) {
            if (justRecord) {
                if (recordOnly) { // 录完音就OK了，不用再做练习
                    if (!isHomework) { // 不是作业
                        addRecordingScore();
                        showScoreDialog();
                    } else { // 是作业
                        if (!ApiService.isNetworkAvailable(EbookPlayerActivityNew.this)) {
                            ToastUtil.showToast(EbookPlayerActivityNew.this, R.string.nonet);
                        } else if (AppUtils.isBlankOrNull(uploadUrl)) {
                            ToastUtil.showToast(EbookPlayerActivityNew.this, "服务器异常,请稍后重试");
                        } else if (!recordFile.exists()) {
                            ToastUtil.showToast(EbookPlayerActivityNew.this, "录制文件异常,请重新录制");
                        } else {
                            Map<String, File> files = new HashMap<String, File>();
                            files.put(recordFile.getName(), recordFile);
                            showProgress("文件上传中...");
                            ApiService.getInstance().uploadFiles(uploadUrl, files, getHandler());
                        }

                    }
                } else {
                    if (titleBarLayout.getVisibility() == View.GONE) {
                        grayBackground.setVisibility(View.GONE);
                        closeSecondButton.setVisibility(View.GONE);
                        rereadAllButton.setVisibility(View.INVISIBLE);
                        nextButton.setVisibility(View.INVISIBLE);

                        titleBarLayout.setVisibility(View.VISIBLE);

                        buttonsLayout.setVisibility(View.VISIBLE);
                        micImage.setVisibility(View.VISIBLE);
                        autoPlayButton.setVisibility(View.GONE);
                        reReadButton.setVisibility(View.GONE);
                        closeButton.setVisibility(View.GONE);
                        recordName = getUserKey() + "_" + bookId;
                        recordDir = FileUtils.getCacheDirPath(EbookPlayerActivityNew.this,
                                "myvoice");
                        recordFile = new File(recordDir, recordName);
                        if (recordFile.exists()) { // 检测是否已经有录音
                            hasRecording = true;
                            speakerImage.setVisibility(View.VISIBLE);
                        } else {
                            hasRecording = false;
                            speakerImage.setVisibility(View.GONE);
                        }
                        justRecord = true;
                        resetToFirstPage();
                    } else {
                        grayBackground.setVisibility(View.GONE);
                        closeSecondButton.setVisibility(View.GONE);
                        rereadAllButton.setVisibility(View.INVISIBLE);
                        nextButton.setVisibility(View.INVISIBLE);

                        if (fromCourse) {
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            String quizxmlfile = galleryItem.getQuizxmlfile();
                            if (TextUtils.isEmpty(quizxmlfile)) {
                                showToast("无练习");
                            } else {
                                showProgress("正在加载练习，请稍候...");
                                ItemListFetcher.loadItems(bookId, quizxmlfile,
                                        new ExerciseLoadListener(this), fromCourse);
                            }
                        }
                    }
                }
            } else {
                addRecordingScore();
                showScoreDialog();
                grayBackground.setVisibility(View.GONE);
                rereadAllButton.setVisibility(View.GONE);
                nextButton.setVisibility(View.GONE);
            }
        } else if (v == closeButton) {
            shareHandler.removeMessages(1001);
            quizHandler.removeMessages(1002);
            if (!isHomework) { // 不是作业
                for (EbookPageView pageView : pagerAdapter.getItems()) {
                    pageView.recycle();
                }
                resetControls();
                finish();
            } else { // 是作业
                if ((hasShared || !replaying) && !recording) {
                    for (EbookPageView pageView : pagerAdapter.getItems()) {
                        pageView.recycle();
                    }
                    resetControls();
                    finish();
                } else {
                    showPromptDialog();
                }
            }
        } else if (v == closeSecondButton) {
            if (!isHomework) { // 不是作业
                for (EbookPageView pageView : pagerAdapter.getItems()) {
                    pageView.recycle();
                }
                resetControls();
                finish();
            } else { // 是作业
                if ((hasShared || !replaying) && !recording) {
                    for (EbookPageView pageView : pagerAdapter.getItems()) {
                        pageView.recycle();
                    }
                    resetControls();
                    finish();
                } else {
                    showPromptDialog();
                }
            }
        } else if (v == recordButton) { // 开始录音
            recordButton.setEnabled(false);
            stopButton.setEnabled(true);
            recording = true;
            recordDir = FileUtils.getCacheDirPath(this, "myvoice");
            recordName = getUserKey() + "_" + bookId;
            String recordFilePath = recordName;
            if (!AppUtils.isBlankOrNull(recordDir)) {
                try {
                    recorder.start(recordDir, recordFilePath);
                    handler.postDelayed(startRecordTask, 300);
                    handler.postDelayed(stopRecordTask, 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                    recording = false;
                    recordButton.setEnabled(true);
                    stopButton.setEnabled(false);
                }
            }
        } else if (v == stopButton) { // 停止录音
                grayBackground.setVisibility(View.VISIBLE);
                closeSecondButton.setVisibility(View.VISIBLE);
                rereadAllButton.setVisibility(View.VISIBLE);

                if (recordOnly) { // 录完音就OK了，不用再做练习
                    nextButton.setVisibility(View.VISIBLE);
                } else {
                    // 判断录音后是否需要提示我要做作业点击
                    if (TextUtils.isEmpty(galleryItem.getQuizxmlfile()) || isHomework) {
                        nextButton.setVisibility(View.GONE);
                    } else {
                        nextButton.setVisibility(View.VISIBLE);
                    }
                }

                recordStartPos = 0;
                recordButton.setEnabled(false);
                stopButton.setEnabled(false);
                playButton.setBackgroundResource(R.drawable.selector_voice_play);
                playButton.setEnabled(true);
                newButton.setEnabled(true);
                sendButton.setEnabled(true);
                shareButton.setEnabled(true);
                if (playState != PlaybackState.IDLE) {
                    stopPlayer();
                }
                if (recording) {
                    replaying = true;
                    resetRecording();
                }
                timeText.setText(" 00:00");
                hasRecording = true;

                if (extraId != 0) {
                    addSearchKeyword(extraId + "");
                } else {
                    addSearchKeyword(bookId);
                }

                if (ApiService.isNetworkAvailable(EbookPlayerActivityNew.this)) {
                    ArrayList<UserAudioRecordItem> items = new ArrayList<UserAudioRecordItem>();
                    UserAudioRecordItem item = new UserAudioRecordItem();
                    item.setBookId(bookId);
                    item.setBookType("1");
                    item.setAudioFile("");
                    item.setUserName(getUserKey());
                    items.add(item);
                    ApiService.getInstance().saveAudioRecord(items, getHandler());
                }

        } else if (v == playButton) { // 播放录音
            stopButton.setEnabled(true);
            if (playState == PlaybackState.IDLE) {
                playButton.setBackgroundResource(R.drawable.selector_voice_pause_green);
                audioFile = recordFile;
                Runnable task = new ReloadTask(this);
                new Handler().postDelayed(task, 300);
            } else if (playState == PlaybackState.PLAYING) {
                playState = PlaybackState.PAUSE;
                playButton.setBackgroundResource(R.drawable.selector_voice_play);
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    pausePosition = mediaPlayer.getCurrentPosition();
                    mediaPlayer.pause();
                }
            } else if (playState == PlaybackState.PAUSE) {
                if (mediaPlayer != null) {
                    playState = PlaybackState.PLAYING;
                    mediaPlayer.start();
                    mediaPlayer.seekTo(pausePosition);
                    handler.postDelayed(progressTask, 1000);
                    playButton.setBackgroundResource(R.drawable.selector_voice_pause_green);
                }
            }
        } else if (v == newButton) { // 重新开始
            recordStartPos = 0;
            timeText.setText(" 00:00");
            recordButton.setEnabled(true);
            stopButton.setEnabled(false);
            playButton.setBackgroundResource(R.drawable.selector_voice_play);
            playButton.setEnabled(false);
            newButton.setEnabled(false);
            sendButton.setEnabled(false);
            shareButton.setEnabled(false);
            replaying = false;

            closeSecondButton.setVisibility(View.GONE);
            rereadAllButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
            grayBackground.setVisibility(View.GONE);
            stopPlayer();
            resetToFirstPage();
        } else if (v == micImage) {
            if (buttonsPanel.getVisibility() == View.VISIBLE) {
                if (shareLayout.getVisibility() == View.VISIBLE) {
                    shareLayout.setVisibility(View.GONE);
                }
                buttonsPanel.startAnimation(slideOutAnim);
            } else {
                buttonsPanel.setVisibility(View.VISIBLE);
                buttonsPanel.startAnimation(slideInAnim);
            }
        } else if (v == sendButton) { // 发送录音
            if (!isHomework) { // 不是作业
                hasShared = true;
                ToastUtil.showToast(EbookPlayerActivityNew.this, "已保存录音至本地");
            } else {
                sharing = false;
                if (!ApiService.isNetworkAvailable(EbookPlayerActivityNew.this)) {
                    ToastUtil.showToast(EbookPlayerActivityNew.this, R.string.nonet);
                } else if (AppUtils.isBlankOrNull(uploadUrl)) {
                    ToastUtil.showToast(EbookPlayerActivityNew.this, "服务器异常,请稍后重试");
                } else if (!recordFile.exists()) {
                    ToastUtil.showToast(EbookPlayerActivityNew.this, "录制文件异常,请重新录制");
                } else {
                    Map<String, File> files = new HashMap<String, File>();
                    files.put(recordFile.getName(), recordFile);
                    showProgress("文件上传中...");
                    ApiService.getInstance().uploadFiles(uploadUrl, files, getHandler());
                }
            }
        } else if (v == shareQqButton) { // 第一种QQ分享模式
            shareLayout.setVisibility(View.GONE);
            shareType = AppConstants.modeOne;
            if (!hasShared) {
                sharing = true;
                uploadRecording();
            } else {
                if (ApiService.isNetworkAvailable(EbookPlayerActivityNew.this)) {
                    ApiService.getInstance().shareUserAudio(getUserKey(), bookId, "1", resultData,
                            getHandler());
                } else {
                    ToastUtil.showToast(EbookPlayerActivityNew.this, R.string.nonet);
                }
            }
        } else if (v == shareWeixinButton) { // 第二种微信分享模式
            shareLayout.setVisibility(View.GONE);
            shareType = AppConstants.modeTwo;
            if (!hasShared) {
                sharing = true;
                uploadRecording();
            } else {
                if (ApiService.isNetworkAvailable(EbookPlayerActivityNew.this)) {
                    ApiService.getInstance().shareUserAudio(getUserKey(), bookId, "1", resultData,
                            getHandler());
                } else {
                    ToastUtil.showToast(EbookPlayerActivityNew.this, R.string.nonet);
                }
            }
        } else if (v == shareMomentsButton) { // 第五种微信朋友圈分享模式
            shareLayout.setVisibility(View.GONE);
            shareType = AppConstants.modeFive;
            if (!hasShared) {
                sharing = true;
                uploadRecording();
            } else {
                if (ApiService.isNetworkAvailable(EbookPlayerActivityNew.this)) {
                    ApiService.getInstance().shareUserAudio(getUserKey(), bookId, "1", resultData,
                            getHandler());
                } else {
                    ToastUtil.showToast(EbookPlayerActivityNew.this, R.string.nonet);
                }
            }
        } else if (v == shareSinaButton) { // 第四种新浪微博分享模式
            shareLayout.setVisibility(View.GONE);
            shareType = AppConstants.modeFour;
            if (!hasShared) {
                sharing = true;
                uploadRecording();
            } else {
                if (ApiService.isNetworkAvailable(EbookPlayerActivityNew.this)) {
                    ApiService.getInstance().shareUserAudio(getUserKey(), bookId, "1", resultData,
                            getHandler());
                } else {
                    ToastUtil.showToast(EbookPlayerActivityNew.this, R.string.nonet);
                }
            }
        } else if (v == shareButton) { // 分享 展开分享模式
            if (shareLayout.getVisibility() == View.VISIBLE) {
                shareLayout.setVisibility(View.GONE);
            } else {
                shareLayout.setVisibility(View.VISIBLE);
            }
        } else if (v == speakerImage) { // 播放录音 图片是用的一个扬声器
            audioFile = recordFile;
            if (speakerPlayer != null) {
                try {
                    speakerPlayer.stop();
                    speakerPlayer.release();
                } catch (Exception e) {
                } finally {
                    speakerPlayer = null;
                }
            }
            if (speakerState == PlaybackState.IDLE) {
                speakerImage.setBackgroundResource(R.drawable.icon_loudspeaker_inplay);
                speakerPlayer = new MediaPlayer();
                try {
                    speakerPlayer.setDataSource(audioFile.getAbsolutePath());
                    speakerPlayer.prepare();
                } catch (Exception e) {
                    e.printStackTrace();
                    speakerImage.setBackgroundResource(R.drawable.icon_loudspeaker_normal);
                    return;
                }
                speakerPlayer.start();

                speakerState = PlaybackState.PLAYING;

                speakerPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
            } else {
                speakerState = PlaybackState.IDLE;
                speakerImage.setBackgroundResource(R.drawable.icon_loudspeaker_normal);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        wxApi = WXAPIFactory.createWXAPI(EbookPlayerActivityNew.this,
                AppConstants.appKey);
        // 将该app注册到微信
        wxApi.registerApp(AppConstants.appKey);
        ebook = (ChapterList) getIntent().getSerializableExtra("ebook");
        galleryItem = (BookGalleryItem) getIntent().getSerializableExtra("gallery_item");
        fromCourse = getIntent().getBooleanExtra("if_from_course", false);
        bookId = getIntent().getStringExtra("id");

        justRecord = getIntent().getBooleanExtra("ifJustRecord", false);

        justListen = getIntent().getBooleanExtra("ifJustListen", false); // 判断是否只听

        recordOnly = justRecord; // 与justRecord相同

        isHomework = getIntent().getBooleanExtra("isHomework", false); // 判断是否是做作业

        uploadUrl = getIntent().getStringExtra("upUrl");
        try {
            extraId = getIntent().getIntExtra("extra_id", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (AppUtils.isBlankOrNull(uploadUrl)) { // 上传地址
            uploadUrl = "http://203.0.113.10/upRecordSound.asp";
        }
        homeworkId = getIntent().getStringExtra("homework_id");
        homeworkType = getIntent().getIntExtra("hmkType", 0);
        super.onCreate(savedInstanceState);

        SharedPreferences prefs = getSharedPreferences("sp", Context.MODE_PRIVATE);
        String sp_level = prefs.getString("level", "0");
        // 获取level
        AppPrefs.getInstance().setLevel(sp_level);
        level = AppPrefs.getInstance().getLevel(sp_level);

        ShareSDK.initSDK(this);

        downloader = new BatchImageDownloader();

        contentFetcher = new MediaBatchDownloader();

        recorder = new Mp3Recorder();
        recorder.setVolumeListener(this);
        handler = new Handler();
        slideInAnim = AnimationUtils.loadAnimation(getActivityContext(),
                R.anim.right_in);
        slideOutAnim = AnimationUtils.loadAnimation(getActivityContext(),
                R.anim.right_out);
        slideOutAnim.setAnimationListener(new HideAnimationListener(this));
        titleBarLayout = (RelativeLayout) getView(R.id.titleBar);// 题目条背景布局
        titleLeftButton = (Button) getView(R.id.titlebarLeftButton);

        buttonsLayout = (RelativeLayout) getView(R.id.btnsRe); // 录音面板背景布局
        recordButton = (Button) getView(R.id.doRecord);
        recordButton.setOnClickListener(this);
        micImage = (ImageView) getView(R.id.mac);
        micImage.setOnClickListener(this);
        buttonsPanel = (LinearLayout) getView(R.id.btnsLin); // 录音控制按钮布局
        buttonsPanel.setVisibility(View.INVISIBLE);
        stopButton = (Button) getView(R.id.doStop);
        stopButton.setOnClickListener(this);
        playButton = (Button) getView(R.id.doPlay);
        playButton.setOnClickListener(this);
        newButton = (Button) getView(R.id.doNew);
        newButton.setOnClickListener(this);
        sendButton = (Button) getView(R.id.doSend);
        sendButton.setOnClickListener(this);
        if (isHomework) {
            sendButton
                    .setBackgroundResource(R.drawable.selector_voice_send);
        } else {
            sendButton.setBackgroundResource(R.drawable.selector_voice_save);
        }

        shareButton = (Button) getView(R.id.doShare);
        shareButton.setOnClickListener(this);
        unusedButton = (Button) getView(R.id.noUseBtn); // 废弃的按钮
        voiceIcon1 = (ImageView) getView(R.id.v1);
        voiceIcon2 = (ImageView) getView(R.id.v2);
        voiceIcon3 = (ImageView) getView(R.id.v3);
        voiceIcon4 = (ImageView) getView(R.id.v4);
        voiceIcon5 = (ImageView) getView(R.id.v5);
        voiceIcon6 = (ImageView) getView(R.id.v6);
        voiceIcon7 = (ImageView) getView(R.id.v7);
        voiceIcon8 = (ImageView) getView(R.id.v8);
        voiceIcon9 = (ImageView) getView(R.id.v9);
        voiceIcon10 = (ImageView) getView(R.id.v10);
        timeText = (TextView) getView(R.id.timeTv);

        shareLayout = (RelativeLayout) getView(R.id.shareRe); // 分享背景布局

        shareWeixinButton = (ImageView) getView(R.id.share2Weixin); // 微信分享
        shareWeixinButton.setOnClickListener(this);
        shareMomentsButton = (ImageView) getView(R.id.share2weixinMoments); // 微信朋友圈分享
        shareMomentsButton.setOnClickListener(this);
        shareQqButton = (ImageView) getView(R.id.share2QQ); // QQ分享
        shareQqButton.setOnClickListener(this);
        shareSinaButton = (ImageView) getView(R.id.share2Sina); // 新浪微博
        shareSinaButton.setOnClickListener(this);

        speakerImage = (ImageView) getView(R.id.loadSpeaker); // 扬声器
        speakerImage.setOnClickListener(this);

        threeButtonsLayout = (RelativeLayout) getView(R.id.threeBtnsRe); // 三个按钮的背景布局
        threeButtonsLayout.setVisibility(View.GONE);

        ScreenUtil.setHeight(titleBarLayout, thirdScreenHeight * 1 / 3); // 设置相关控件的尺寸
        ScreenUtil.setHeight(titleLeftButton, thirdScreenHeight * 4 / 18);
        ScreenUtil.setWidth(titleLeftButton, (thirdScreenHeight * 4 / 18) * 343 / 93);

        ScreenUtil.setHeight(shareQqButton, thirdScreenHeight * 3 * 96 / 1080);
        ScreenUtil.setWidth(shareQqButton, thirdScreenHeight * 3 * 96 / 1080);
        ScreenUtil.setHeight(shareWeixinButton, thirdScreenHeight * 3 * 96 / 1080);
        ScreenUtil.setWidth(shareWeixinButton, thirdScreenHeight * 3 * 96 / 1080);
        ScreenUtil.setHeight(shareMomentsButton, thirdScreenHeight * 3 * 96 / 1080);
        ScreenUtil.setWidth(shareMomentsButton, thirdScreenHeight * 3 * 96 / 1080);
        ScreenUtil.setHeight(shareSinaButton, thirdScreenHeight * 3 * 96 / 1080);
        ScreenUtil.setWidth(shareSinaButton, thirdScreenHeight * 3 * 96 / 1080);

        ScreenUtil.setHeight(shareLayout, thirdScreenHeight * 3 * 128 / 1080);
        ScreenUtil.setWidth(shareLayout, thirdScreenHeight * 3 * 311 / 1080);

        ScreenUtil.setHeight(speakerImage, thirdScreenHeight * 3 * 123 / 1080);
        ScreenUtil.setWidth(speakerImage, thirdScreenHeight * 3 * 141 / 1080);

        ScreenUtil.setHeight(voiceIcon1, thirdScreenHeight * 3 * 44 / 1080);
        ScreenUtil.setWidth(voiceIcon1, thirdScreenHeight * 3 * 25 / 1080);
        ScreenUtil.setHeight(voiceIcon2, thirdScreenHeight * 3 * 44 / 1080);
        ScreenUtil.setWidth(voiceIcon2, thirdScreenHeight * 3 * 25 / 1080);
        ScreenUtil.setHeight(voiceIcon3, thirdScreenHeight * 3 * 44 / 1080);
        ScreenUtil.setWidth(voiceIcon3, thirdScreenHeight * 3 * 25 / 1080);
        ScreenUtil.setHeight(voiceIcon4, thirdScreenHeight * 3 * 44 / 1080);
        ScreenUtil.setWidth(voiceIcon4, thirdScreenHeight * 3 * 25 / 1080);
        ScreenUtil.setHeight(voiceIcon5, thirdScreenHeight * 3 * 44 / 1080);
        ScreenUtil.setWidth(voiceIcon5, thirdScreenHeight * 3 * 25 / 1080);

        ScreenUtil.setHeight(voiceIcon6, thirdScreenHeight * 3 * 44 / 1080);
        ScreenUtil.setWidth(voiceIcon6, thirdScreenHeight * 3 * 25 / 1080);
        ScreenUtil.setHeight(voiceIcon7, thirdScreenHeight * 3 * 44 / 1080);
        ScreenUtil.setWidth(voiceIcon7, thirdScreenHeight * 3 * 25 / 1080);
        ScreenUtil.setHeight(voiceIcon8, thirdScreenHeight * 3 * 44 / 1080);
        ScreenUtil.setWidth(voiceIcon8, thirdScreenHeight * 3 * 25 / 1080);
        ScreenUtil.setHeight(voiceIcon9, thirdScreenHeight * 3 * 44 / 1080);
        ScreenUtil.setWidth(voiceIcon9, thirdScreenHeight * 3 * 25 / 1080);
        ScreenUtil.setHeight(voiceIcon10, thirdScreenHeight * 3 * 44 / 1080);
        ScreenUtil.setWidth(voiceIcon10, thirdScreenHeight * 3 * 25 / 1080);

        ScreenUtil.setHeight(recordButton, thirdScreenHeight * 3 * 88 / 1080);
        ScreenUtil.setWidth(recordButton, thirdScreenHeight * 3 * 119 / 1080);
        ScreenUtil.setHeight(stopButton, thirdScreenHeight * 3 * 88 / 1080);
        ScreenUtil.setWidth(stopButton, thirdScreenHeight * 3 * 119 / 1080);
        ScreenUtil.setHeight(playButton, thirdScreenHeight * 3 * 88 / 1080);
        ScreenUtil.setWidth(playButton, thirdScreenHeight * 3 * 119 / 1080);

        ScreenUtil.setHeight(newButton, thirdScreenHeight * 3 * 88 / 1080);
        ScreenUtil.setWidth(newButton, thirdScreenHeight * 3 * 119 / 1080);
        ScreenUtil.setHeight(sendButton, thirdScreenHeight * 3 * 88 / 1080);
        ScreenUtil.setWidth(sendButton, thirdScreenHeight * 3 * 119 / 1080);
        ScreenUtil.setHeight(shareButton, thirdScreenHeight * 3 * 88 / 1080);
        ScreenUtil.setWidth(shareButton, thirdScreenHeight * 3 * 119 / 1080);
        ScreenUtil.setHeight(unusedButton, thirdScreenHeight * 3 * 88 / 1080);
        ScreenUtil.setWidth(unusedButton, thirdScreenHeight * 3 * 119 / 1080);
        ScreenUtil.setHeight(micImage, thirdScreenHeight * 3 * 119 / 1080);
        ScreenUtil.setWidth(micImage, thirdScreenHeight * 3 * 119 / 1080);
        ScreenUtil.setHeight(shareQqButton, thirdScreenHeight * 3 * 96 / 1080);
        ScreenUtil.setWidth(shareQqButton, thirdScreenHeight * 3 * 96 / 1080);
        ScreenUtil.setHeight(shareWeixinButton, thirdScreenHeight * 3 * 96 / 1080);
        ScreenUtil.setWidth(shareWeixinButton, thirdScreenHeight * 3 * 96 / 1080);
        ScreenUtil.setHeight(shareMomentsButton, thirdScreenHeight * 3 * 96 / 1080);
        ScreenUtil.setWidth(shareMomentsButton, thirdScreenHeight * 3 * 96 / 1080);
        ScreenUtil.setHeight(shareSinaButton, thirdScreenHeight * 3 * 96 / 1080);
        ScreenUtil.setWidth(shareSinaButton, thirdScreenHeight * 3 * 96 / 1080);

        ScreenUtil.setHeight(buttonsPanel, thirdScreenHeight * 3 * 119 / 1080);

        try {
            ScreenUtil.setMargins(buttonsLayout, 0, thirdScreenHeight / 16,
                    thirdScreenHeight / 16, 0);
            ScreenUtil.setMargins(shareLayout, 0, 0, thirdScreenHeight / 16, 0);
            ScreenUtil
                    .setMargins(shareWeixinButton, halfScreenWidth * 2 * 15 / 1920, 0, 0, 0);
            ScreenUtil.setMargins(speakerImage, thirdScreenHeight / 8, thirdScreenHeight / 16,
                    0, 0);

        } catch (Exception e) {
            e.printStackTrace();
        }

        viewPager = (ViewPager) getView(R.id.viewPager);
        pagerAdapter = new ViewPagerAdapter<EbookPageView>(createPageViews());
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.getItems().get(0).hideLoading();

        try {
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            ScrollerWithDuration scroller = new ScrollerWithDuration(viewPager.getContext(),
                    new AccelerateInterpolator());
            mScroller.set(viewPager, scroller);
            scroller.useShortDuration();
        } catch (Exception e) {
            e.printStackTrace();
        }

        viewPager.setOnPageChangeListener(new EbookPageChangeListener(this));
        loadPageImages();
        if (!AppConstants.isLocked)
            fetchEbookContent();

        titleBarLayout = (RelativeLayout) getView(R.id.titleBar);
        reReadButton = (Button) getView(R.id.reRead);
        reReadButton.setOnClickListener(this);
        autoPlayButton = (Button) getView(R.id.autoplay);
        autoPlayButton.setOnClickListener(this);

        ScreenUtil.setWidth(reReadButton, thirdScreenHeight * 3 * 145 / 1080);
        ScreenUtil.setHeight(reReadButton, thirdScreenHeight * 3 * 145 / 1080);
        ScreenUtil.setWidth(autoPlayButton, thirdScreenHeight * 3 * 145 / 1080);
        ScreenUtil.setHeight(autoPlayButton, thirdScreenHeight * 3 * 145 / 1080);

        closeButton = (Button) getView(R.id.doClose);
        closeButton.setOnClickListener(this);
        closeSecondButton = (Button) getView(R.id.doClose1);
        closeSecondButton.setOnClickListener(this);

        ScreenUtil.setWidth(closeButton, thirdScreenHeight / 4);
        ScreenUtil.setHeight(closeButton, thirdScreenHeight / 4);
        ScreenUtil.setWidth(closeSecondButton, thirdScreenHeight / 4);
        ScreenUtil.setHeight(closeSecondButton, thirdScreenHeight / 4);

        try {
            ScreenUtil.setMargins(closeButton, 0, thirdScreenHeight / 16,
                    thirdScreenHeight / 16, 0);
            ScreenUtil.setMargins(closeSecondButton, 0, thirdScreenHeight / 16,
                    thirdScreenHeight / 16, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        rereadAllButton = (ImageView) getView(R.id.reReadAll);
        rereadAllButton.setImageBitmap(BitmapUtil.loadBitmap(this, R.drawable.story_reread_all));
        rereadAllButton.setOnClickListener(this);
        nextButton = (ImageView) getView(R.id.next);
        nextButton.setImageBitmap(BitmapUtil.loadBitmap(this, R.drawable.story_next));
        nextButton.setOnClickListener(this);
        grayBackground = getView(R.id.grayBg);

        ScreenUtil.setWidth(nextButton, thirdScreenHeight);
        ScreenUtil.setHeight(nextButton, thirdScreenHeight);
        ScreenUtil.setWidth(rereadAllButton, thirdScreenHeight);
        ScreenUtil.setHeight(rereadAllButton, thirdScreenHeight);
        try {
            ScreenUtil.setMargins(closeButton, 0, thirdScreenHeight / 16,
                    thirdScreenHeight / 16, 0);
            ScreenUtil.setMargins(nextButton, halfScreenWidth / 4, 0, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        quizFile = galleryItem.getQuizxmlfile();
        if (ebook != null && ebook.getChapters() != null && ebook.getChapters().size() > 0) {
            if (ebook.getChapters().get(0).getBookmark() != null) {
                pageId = ebook.getChapters().get(0).getBookmark().getLabel();
                session.setText(pageId + "");
            }
        }

        timestamp = AppUtils.formatTimestamp(System.currentTimeMillis() / 1000);

        if (recordOnly) { // 只显示录音控制面板
            titleBarLayout.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.GONE);
            autoPlayButton.setVisibility(View.GONE);
            reReadButton.setVisibility(View.GONE);
            micImage.setVisibility(View.VISIBLE);
            recordName = getUserKey() + "_" + bookId;
            recordDir = FileUtils.getCacheDirPath(EbookPlayerActivityNew.this,
                    "myvoice");
            recordFile = new File(recordDir, recordName);
            if (recordFile.exists()) { // 检测是否已经有录音
                hasRecording = true;
                speakerImage.setVisibility(View.VISIBLE);
            } else {
                hasRecording = false;
                speakerImage.setVisibility(View.GONE);
            }
        } else {
            titleBarLayout.setVisibility(View.GONE);
            closeButton.setVisibility(View.VISIBLE);
            autoPlayButton.setVisibility(View.VISIBLE);
            reReadButton.setVisibility(View.VISIBLE);
            micImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
        shareHandler.removeMessages(1001);
        quizHandler.removeMessages(1002);
        dismissScoreDialog();
        resetControls();
        if (speakerPlayer != null) {
            try {
                speakerPlayer.stop();
                speakerPlayer.release();
            } catch (Exception e) {
            } finally {
                speakerPlayer = null;
            }
        }
        for (EbookPageView pageView : pagerAdapter.getItems()) {
            pageView.recycle();
        }
        new CacheClearTask(this).execute();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keycode, KeyEvent event) {
        if (keycode == 4) {
            if (isHomework) {
                if ((hasShared || !replaying) && !recording) {
                    for (EbookPageView pageView : pagerAdapter.getItems()) {
                        pageView.recycle();
                    }
                    resetControls();
                } else {
                    showPromptDialog();
                    return true;
                }
            } else {
                for (EbookPageView pageView : pagerAdapter.getItems()) {
                    pageView.recycle();
                }
                resetControls();
            }
        }
        return super.onKeyDown(keycode, event);
    }

    @Override
    protected void onPause() {
        dismissScoreDialog();
        if (playState == PlaybackState.PLAYING) {
            playButton.performClick();
        }
        if (recording) {
            stopButton.performClick();
        }
        visible = false;
        if (speakerState == PlaybackState.PLAYING) {
            if (speakerPlayer != null) {
                try {
                    speakerPlayer.stop();
                    speakerPlayer.release();
                } catch (Exception e) {
                } finally {
                    speakerPlayer = null;
                }
            }
            speakerState = PlaybackState.IDLE;
            speakerImage.setBackgroundResource(R.drawable.icon_loudspeaker_normal);
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        new Handler().postDelayed(new ScoreRefreshRunnable(this), 500);
        visible = true;
        if (AppConstants.isLocked && recordOnly) {
            reReadButton.setVisibility(View.GONE);
            autoPlayButton.setVisibility(View.GONE);
            closeButton.setVisibility(View.GONE);

            titleBarLayout.setVisibility(View.VISIBLE);
            buttonsPanel.setVisibility(View.VISIBLE);

            grayBackground.setVisibility(View.VISIBLE);
            closeSecondButton.setVisibility(View.VISIBLE);
            rereadAllButton.setVisibility(View.VISIBLE);
            if (recordOnly) { // 录完音就OK了，不用再做练习
                nextButton.setVisibility(View.VISIBLE);
            } else {
                // 判断录音后是否需要提示我要做作业点击
                if (TextUtils.isEmpty(galleryItem.getQuizxmlfile()) || isHomework) {
                    nextButton.setVisibility(View.GONE);
                } else {
                    nextButton.setVisibility(View.VISIBLE);
                }
            }
            recordStartPos = 0;
            recordButton.setEnabled(false);
            stopButton.setEnabled(false);
            playButton.setBackgroundResource(R.drawable.selector_voice_play);
            playButton.setEnabled(true);
            newButton.setEnabled(true);
            sendButton.setEnabled(true);
            shareButton.setEnabled(true);
            timeText.setText(" 00:00");

            recordDir = FileUtils.getCacheDirPath(EbookPlayerActivityNew.this,
                    "myvoice");

            recordName = getUserKey() + "_" + bookId;// 录音文件名

            recordFile = new File(recordDir, recordName);

            recordTotal = AppPrefs.getInstance().getRecordTime();// 总时间暂时加在这里吧

            if (!AppConstants.isLocked)
                fetchEbookContent();
        }
    }

}
