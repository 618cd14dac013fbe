/*
 * Drives a music screen that lists tracks from the server, plays the ones already saved locally,
 * and shows their lyrics. On every resume it records the file names in the local music folder and
 * then either requests the list or, when offline, reads cached JSON pages through onBottomReached.
 * A server reply arrives in handleMessage with code 87; it is written to the cache and then handed
 * to handleMusicList, which also writes a lyric file for each row. A row counts as downloaded
 * (downed set to 2) only when a file named "<id>.mp3" was found. playState, playingIndex and
 * mediaPlayer are shared by the row clicks, the play button, the back handlers and deleteMusic,
 * and decide whether a click pauses, resumes or loads a track. Download clicks either start a
 * download at once or open a confirmation dialog first.
 */
package com.obdetia.combination.activity;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.obdetia.combination.R;
import com.obdetia.combination.activity.base.BaseActivity;
import com.obdetia.combination.adapter.MusicAdapter;
import com.obdetia.combination.adapter.MusicListener;
import com.obdetia.combination.api.ApiService;
import com.obdetia.combination.constants.AppConstants;
import com.obdetia.combination.model.ItemViewHolder;
import com.obdetia.combination.response.MusicItem;
import com.obdetia.combination.response.MusicResponseBean;
import com.obdetia.combination.ui.ConfirmDownloadDialog;
import com.obdetia.combination.ui.LrcView;
import com.obdetia.combination.util.BitmapUtil;
import com.obdetia.combination.util.FileUtils;
import com.obdetia.combination.util.JsonUtil;
import com.obdetia.combination.util.ScreenUtil;
import com.obdetia.combination.util.ToastUtil;
import com.obdetia.combination.util.download.support.DownloadStarter;
import com.obdetia.combination.util.download.support.StorageUtils;
import com.obdetia.combination.util.mediaplayer.NatureService;
import com.obdetia.combination.util.mediaplayer.PlayerBinder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

/**
 * Implements MusicListener, so row, download and delete callbacks from MusicAdapter arrive here
 * alongside the view clicks.
 */
public class MusicPlayerActivity extends BaseActivity implements View.OnClickListener, MusicListener {

    String statusText;
    String detailText;
    private RelativeLayout titleBar;
    private Button backButton;
    private ImageView initBackground;
    private LinearLayout leftLayout;
    private RelativeLayout rightList;
    SeekBar seekBar;
    LrcView lrcView;
    private ImageView rightListButton;
    ImageView playButton;
    private LinearLayout bottomLayout;
    private SwipeMenuListView listView;
    private int itemWidth;
    private int panelWidth;
    private int itemHeight;
    private String downloadDirectory = Environment.getExternalStorageDirectory() + File.separator + "Download"
            + File.separator;
    /**
     * Sent as the page number and used in the cache file name; nothing shown changes it, so every
     * reply goes to musiclist_0.json.
     */
    private int pageIndex = 0;
    /**
     * Rows asked for per request, and also the threshold handleMusicList uses to decide that the
     * list is complete.
     */
    private int pageSize = 200;
    private int initialPage = 1;
    /**
     * Once true, onResume shows a toast instead of requesting again; nothing shown sets it back to
     * false.
     */
    private boolean allLoaded = false;
    private int[] backgroundIds = {R.drawable.musicmain_bg01, R.drawable.musicmain_bg02, R.drawable.musicmain_bg03};
    /**
     * Filled from the music folder on every resume without being cleared first, then matched
     * against "<id>.mp3".
     */
    private ArrayList<String> downloadedNames = new ArrayList<String>();
    ArrayList<MusicItem> musicItems = new ArrayList<MusicItem>();
    /**
     * Rows whose mp3 was found; rebuilt together with musicItems in both list builders.
     */
    ArrayList<MusicItem> downloadedItems = new ArrayList<MusicItem>();
    int selectedPosition = 0;
    private int pendingIndex = 0;
    /**
     * -1 while no row is loaded; compared with the clicked position to choose between toggling and
     * loading a track.
     */
    int playingIndex = -1;
    // 0 = idle, 1 = playing, 2 = paused
    int playState = 0;
    boolean exiting = false;
    boolean rightListOpen = false;
    private int rightListOffset = 0;
    private Random random = new Random();
    Animation slideAnimation;
    MediaPlayer mediaPlayer;
    MusicAdapter adapter;
    TextView lrcTimeStart;
    TextView lrcTimeEnd;
    // elapsed and total time as mm:ss, filled by MusicProgressUpdater
    String songTitle = "";
    String songArtist = "";
    PlayerBinder playerHelper;
    /**
     * Bound to NatureService in onCreate with BIND_AUTO_CREATE.
     */
    private ServiceConnection serviceConnection = new MusicPlayerServiceConnection(this);
    /**
     * Passed to DownloadStarter for download callbacks, and also receives message 5007 on each row
     * click.
     */
    Handler handler = new MusicPlayerMessageHandler(this);

    @Override
    public final int getLayoutId() {
        return R.layout.musicplayer_main;
    }

    /**
     * Each call starts a new MusicProgressUpdater thread on the given player; it runs whenever
     * playback resumes from pause.
     */
    final void runLrcSync(MediaPlayer mp) {
        new Thread(new MusicProgressUpdater(this, mp)).start();
    }

    /**
     * position indexes musicItems. Only rows with downed == 2 are acted on: the file "<id>.mp3" is
     * deleted and the flag drops to 0, so the row offers a download again.
     */
    public final void deleteMusic(int position) {
        MusicItem delItem = musicItems.get(position);
        String s = "LIYM~~~~~~~~~" + "  delitem :" + delItem.getId() + "  " + delItem.getDowned();
        // downed == 2 means the mp3 is present locally
        if (delItem.getDowned() == 2) {
            String s1 = "LIYM~~~~~~~~~" + " currentSelectedIndex:" + playingIndex + " position：" + position;
            // Playback is stopped only when the deleted row is the one loaded in the player, and
            // the screen is idle again.
            if (playingIndex == position && mediaPlayer != null) {
                mediaPlayer.stop();
                playState = 0;
            }
            String musicPath = StorageUtils.dataDir + "music/";
            final File musicFile = new File(musicPath + delItem.getId() + ".mp3");
            String s2 = "LIYM~~~~~~~~~" + " deletMUSICFile: " + musicFile.getAbsolutePath();
            if (musicFile.exists()) {
                musicFile.delete();
                ToastUtil.showToast(this, "已删除文件");
            } else {
                ToastUtil.showToast(this, "文件不存在");
            }
            delItem.setDowned(0);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The music folder is created before the lrc folder because mkdir makes only the last level.
     * Write errors are printed and swallowed, so callers cannot tell whether the file exists.
     */
    private static void saveLrcFile(String workId, String lrc) {
        File musicDir = new File(StorageUtils.dataDir + "music/");
        if (!musicDir.exists() || !musicDir.isDirectory()) {
            musicDir.mkdir();
        }

        File lrcDir = new File(StorageUtils.dataDir + "music/lrc/");
        if (!lrcDir.exists() || !lrcDir.isDirectory()) {
            lrcDir.mkdir();
        }

        String path = StorageUtils.dataDir + "music/lrc/" + workId + ".lrc";
        try {
            FileUtils.writeText(path, lrc);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final ItemViewHolder getTitleBar() {
        return null;
    }

    @Override
    public final void handleMessage(int what, String msg) {
        super.handleMessage(what, msg);
        switch (what) {
            case 87:
                String json = "LIYM~~~~~~~~~~~~~" + "json " + msg;
                File musicDir = new File(StorageUtils.dataDir + "music/");
                if (!musicDir.exists() || !musicDir.isDirectory()) {
                    musicDir.mkdir();
                }
                File localDir = new File(StorageUtils.dataDir + "music/local/");
                if (!localDir.exists() || !localDir.isDirectory()) {
                    localDir.mkdir();
                }
                // The reply is cached before it is parsed, so even a failed or empty reply
                // replaces the page that the offline path reads.
                String path = StorageUtils.dataDir + "music/local/" + "musiclist_" + pageIndex + ".json";
                try {
                    FileUtils.writeText(path, msg);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                MusicResponseBean responseBean = JsonUtil.fromJson(msg, MusicResponseBean.class);
                // The raw text must also be non-empty and not the literal "null" before rows are
                // replaced.
                if (isSuccess(responseBean) && !TextUtils.isEmpty(msg) && !"null".equals(msg)) {
                    handleMusicList(responseBean);
                } else {
                    // Only result code -200 produces a toast; other failures leave the list
                    // untouched and silent.
                    if (responseBean != null && responseBean.getResultCode() == -200) {
                        ToastUtil.showToast(this, R.string.net_error);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Offline path: rebuilds both lists from every file in music/local whose name contains
     * ".json", appending their rows in listFiles order. Unlike handleMusicList, it writes no lyric
     * files and leaves allLoaded alone.
     */
    private void onBottomReached() {
        musicItems.clear();
        downloadedItems.clear();
        File file = new File(StorageUtils.dataDir + "music/local/");
        File[] fileArray = file.listFiles();
        if (fileArray != null) {
            for (int i = 0; i < fileArray.length; i++) {
                if (fileArray[i].isFile() && fileArray[i].getName().contains(".json")) {
                    // The buffer is sized to the file length and filled by one read; an empty file
                    // gives a zero-length buffer, which the check below skips.
                    byte[] buffer = new byte[Long.valueOf(fileArray[i].length()).intValue()];
                    try {
                        FileInputStream inputStream = new FileInputStream(fileArray[i]);
                        inputStream.read(buffer);
                        inputStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (buffer.length > 0) {
                        String jsonStr = new String(buffer);
                        String log = "LIYM~~~~~~~~~ Local json" + "got " + jsonStr;
                        MusicResponseBean musicResponseBean = JsonUtil.fromJson(jsonStr, MusicResponseBean.class);
                        if (musicResponseBean != null && musicResponseBean.getMusic_list() != null
                                && musicResponseBean.getMusic_list().size() > 0) {
                            for (int j = 0; j < musicResponseBean.getMusic_list().size(); j++) {
                                String id = String.valueOf(musicResponseBean.getMusic_list().get(j).getId());
                                // The flag is reset to 0 before matching, so a value stored in the
                                // cached JSON never carries over; only a found "<id>.mp3" sets it
                                // to 2.
                                musicResponseBean.getMusic_list().get(j).setDowned(0);
                                if (downloadedNames != null) {
                                    for (String name : downloadedNames) {
                                        if (name.equals(id + ".mp3")) {
                                            musicResponseBean.getMusic_list().get(j).setDowned(2);
                                            downloadedItems.add(musicResponseBean.getMusic_list().get(j));
                                            String s = "LIYM~~~~~~~~~" + "setDowned id " + id;
                                            break;
                                        }
                                    }
                                }
                                musicItems.add(musicResponseBean.getMusic_list().get(j));
                            }
                        }
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Replaces the rows with the reply, marks the downloaded ones and writes one lyric file per
     * row, in list order.
     */
    private void handleMusicList(MusicResponseBean responseBean) {
        if (isSuccess(responseBean)) {
            if (responseBean.getMusic_list() != null && responseBean.getMusic_list().size() > 0) {
                // With pageSize 200, a reply of 198 rows or fewer sets allLoaded, while 199 or 200
                // rows leave it false for the next resume.
                if (responseBean.getMusic_list().size() < pageSize - 1) {
                    allLoaded = true;
                }
                // pageIndex stays 0, so a fetch again on resume replaces the rows instead of adding
                // them twice.
                musicItems.clear();
                downloadedItems.clear();
                for (int i = 0; i < responseBean.getMusic_list().size(); i++) {
                    MusicItem musicItem = responseBean.getMusic_list().get(i);
                    String id = String.valueOf(musicItem.getId());
                    responseBean.getMusic_list().get(i).setDowned(0);
                    if (downloadedNames != null) {
                        for (String name : downloadedNames) {
                            if (name.equals(id + ".mp3")) {
                                responseBean.getMusic_list().get(i).setDowned(2);
                                downloadedItems.add(responseBean.getMusic_list().get(i));
                                String s = "LIYM~~~~~~~~~" + "setDowned id " + id;
                                break;
                            }
                        }
                    }
                    musicItems.add(responseBean.getMusic_list().get(i));
                    // A row with no lyrics gets a one-line placeholder timed at one second, so
                    // every listed row has an lrc file for the row click to find.
                    saveLrcFile(id, musicItem.getNewlyric() == null || musicItem.getNewlyric().isEmpty() ? "[00:01.00]无歌词" : musicItem.getNewlyric());
                }

                adapter.notifyDataSetChanged();
                return;
            }

            // An empty list marks the data complete but keeps the rows already shown.
            allLoaded = true;
            return;
        }

        if (responseBean.getResultCode() == -200) {
            ToastUtil.showToast(this, R.string.net_error);
        } else {
            ToastUtil.showToast(this, R.string.error_get);
        }
    }

    @Override
    public final void onRowClick(MusicItem item, int position) {
        handler.sendEmptyMessage(5007);
        if (playingIndex == position) {
            if (mediaPlayer != null) {
                if (playState == 1) {
                    mediaPlayer.pause();
                    playState = 2;
                } else if (playState == 2) {
                    mediaPlayer.start();
                    playState = 1;
                    playButton.setImageResource(R.drawable.musicmain_play);
                    runLrcSync(mediaPlayer);
                    return;
                }
                // Reached after pausing and also when playState is 0 on the loaded row, for
                // example after deleteMusic stopped it; then only the icon changes and nothing
                // restarts.
                playButton.setImageResource(R.drawable.musicmain_pause);
            }
            return;
        }

        // Playback needs downed == 2; the check below still confirms the file exists on disk.
        if (item.getDowned() == 2) {
            initBackground.setVisibility(View.GONE);
            leftLayout.setVisibility(View.VISIBLE);

            // The previous player is stopped and released before a new one is built for the chosen
            // file.
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
            }
            String audioPath = StorageUtils.dataDir + "music/" + (item.getId()) + ".mp3";
            String lrcPath = StorageUtils.dataDir + "music/lrc/" + (item.getId()) + ".lrc";
            File audioFile = new File(audioPath);
            File lrcFile = new File(lrcPath);
            if (audioFile.exists() && audioFile.isFile()) {
                // When the mp3 exists but its lyric file does not, a placeholder lyric is written
                // and nothing plays; a second click on the row then finds both files.
                if (lrcFile.exists() && lrcFile.isFile()) {
                    mediaPlayer = new MediaPlayer();
                    try {
                        mediaPlayer.reset();
                        mediaPlayer.setDataSource(audioPath);
                        mediaPlayer.setOnPreparedListener(new MusicPreparedListener(this, (byte) 0));
                        // prepareAsync returns before the player is ready, and
                        // MusicPreparedListener is attached beforehand to receive the prepared
                        // player; playState becomes 1 below, before preparation has finished.
                        mediaPlayer.prepareAsync();
                        mediaPlayer.setOnCompletionListener(new MusicCompletionListener(this));
                        lrcView.loadLrc(lrcPath);
                        // Kept so onResume can reload the lyrics while a track is playing.
                        this.lrcPath = lrcPath;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    playingIndex = position;
                    selectedPosition = position;
                    adapter.setCurrentPosition(position);
                    adapter.setHighlightPosition(position);
                    adapter.notifyDataSetChanged();
                    playButton.setImageResource(R.drawable.musicmain_play);
                    playState = 1;
                } else {
                    saveLrcFile(String.valueOf(item.getId()), "[00:01.00]无歌词");
                }
            } else {
                // The row claimed a download but the mp3 is gone, so its flag is cleared.
                item.setDowned(0);
                adapter.notifyDataSetChanged();
            }

            // pick one of the three lyric backgrounds at random
            int type = random.nextInt(10);
            int bgId;
            // nextInt(10) gives 0–9: values 0–3 pick the first background (4 in 10), 4–6 the
            // second (3 in 10) and 7–9 the third (3 in 10).
            if (type <= 3) {
                bgId = backgroundIds[0];
            } else if (type > 3 && type < 7) {
                bgId = backgroundIds[1];
            } else {
                bgId = backgroundIds[2];
            }
            lrcView.setBackground(BitmapUtil.loadDrawable(this, bgId));
        } else {
            ToastUtil.showToast(this, "请先下载");
        }
    }

    @Override
    public final void onDownloadClick(MusicItem item, int position, TextView v) {
        selectedPosition = position;
        selectedItem = item;
        selectedButton = v;
        MusicDownloadHandler downloadHandler = new MusicDownloadHandler(this, v);
        // Downloads start at once on Wi-Fi or when AppConstants.isReady is set; otherwise
        // ConfirmDownloadDialog asks first.
        if (ApiService.isWifiConnected(this) || AppConstants.isReady) {
            // The button is disabled so that a second tap cannot start a second download of the
            // same row.
            v.setEnabled(false);
            v.setBackgroundResource(R.drawable.icon_btn_eardown_bg);
            musicUrl = "http://media-host.example/music/" + selectedItem.getMusicfile();
            String audioPath = StorageUtils.dataDir + "music/" + (item.getId()) + ".mp3";
            // The target is "<id>.mp3" in the music folder, the same name onResume and onRowClick
            // look for.
            DownloadStarter.startDownload(this, musicUrl, audioPath, selectedButton, null, handler);
        } else {
            // The dialog is created on the first click and then reused; if it is still showing, it
            // is dismissed before show is called again.
            if (networkDialog == null) {
                networkDialog = new ConfirmDownloadDialog(this, downloadHandler);
            } else {
                if (networkDialog.isShowing()) {
                    networkDialog.dismiss();
                }
            }
            networkDialog.show();
            // Sized by the same ratios as the screen: with a 1920-pixel width and halfScreenWidth
            // at 960, the width is 1920 * 1162 / 1920 = 1162 and the height is 585/1080 of the
            // screen height.
            networkDialog.getWindow().setLayout(halfScreenWidth * 2 * 1162 / 1920, ScreenUtil.getScreenHeight() * 585 / 1080);
        }
    }

    ConfirmDownloadDialog networkDialog;
    MusicItem selectedItem;
    String musicUrl;
    TextView selectedButton;

    /**
     * When rightListOpen is true the panel moves right by rightListOffset; otherwise it moves left
     * by the same amount. Each run takes 200 ms, and the matching listener receives the view.
     */
    public void initTransAni(View v) {
        if (rightListOpen) {
            slideAnimation = new TranslateAnimation(0, rightListOffset, 0, 0);
            slideAnimation.setDuration(200);
            slideAnimation.setAnimationListener(new MusicPanelShowListener(this, v));
        } else {
            slideAnimation = new TranslateAnimation(0, -rightListOffset, 0, 0);
            slideAnimation.setDuration(200);
            slideAnimation.setAnimationListener(new MusicPanelHideListener(this, v));
        }
    }

    @Override
    public void onClick(View v) {
        // Same teardown as the back key: exiting is set, the player is stopped and released, and
        // the screen finishes.
        if (v == backButton) {
            exiting = true;
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
            }
            this.finish();
        } else if (v == playButton) {
            // Toggles like a click on the loaded row; while idle (playState 0) it only changes the
            // icon.
            if (playState == 1) {
                mediaPlayer.pause();
                playState = 2;
                playButton.setImageResource(R.drawable.musicmain_pause);
            } else if (playState == 2) {
                mediaPlayer.start();
                playState = 1;
                playButton.setImageResource(R.drawable.musicmain_play);
                runLrcSync(mediaPlayer);
            } else {
                playButton.setImageResource(R.drawable.musicmain_pause);
            }
        } else if (v == rightListButton) {
            // slideAnimation is rebuilt here, so initTransAni must run before startAnimation picks
            // up the field.
            initTransAni(rightList);
            rightList.startAnimation(slideAnimation);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // On a 1080-pixel-high screen this gives (972 - 6) / 8 = 120.75, which the cast truncates
        // to 120.
        itemWidth = (int) ((ScreenUtil.getScreenHeight() * 0.9 - 6) / 8);
        panelWidth = (int) (ScreenUtil.getScreenWidth() * 0.4);
        itemHeight = (int) (ScreenUtil.getScreenHeight() * 0.15);
        titleBar = (RelativeLayout) findViewById(R.id.titlebar);
        backButton = (Button) findViewById(R.id.leftback);
        backButton.setOnClickListener(this);

        initBackground = (ImageView) findViewById(R.id.iv_initbg);
        initBackground.setImageBitmap(BitmapUtil.loadBitmap(this, R.drawable.musicmain_flag));
        initBackground.setBackgroundColor(getResources().getColor(R.color.music_init_bg));

        leftLayout = (LinearLayout) findViewById(R.id.lilayleft);
        lrcView = (LrcView) findViewById(R.id.lrc);
        seekBar = (SeekBar) findViewById(R.id.seekbar);

        playButton = (ImageView) findViewById(R.id.doPlay);
        playButton.setOnClickListener(this);
        bottomLayout = (LinearLayout) findViewById(R.id.bottomLin);
        lrcTimeStart = (TextView) findViewById(R.id.lrcTimeS);
        lrcTimeEnd = (TextView) findViewById(R.id.lrcTimeE);

        rightList = (RelativeLayout) findViewById(R.id.rel_rightlist);
        rightListButton = (ImageView) findViewById(R.id.iv_quku);
        rightListButton.setBackground(BitmapUtil.loadDrawable(this, R.drawable.music_quku_icon));
        rightListButton.setOnClickListener(this);

        listView = (SwipeMenuListView) findViewById(R.id.listView);
        adapter = new MusicAdapter(this, musicItems);
        adapter.setSelectedPosition(itemHeight);
        adapter.setListener(this);
        listView.setAdapter(adapter);

        ScreenUtil.setWidth(rightListButton, (int) (ScreenUtil.getScreenHeight() * 0.9 * 0.42 / 3));
        ScreenUtil.setHeight(rightListButton, (int) (ScreenUtil.getScreenHeight() * 0.9 * 0.4));
        ScreenUtil.setHeight(titleBar, (int) (ScreenUtil.getScreenHeight() * 0.1));
        ScreenUtil.setHeight(backButton, (int) (ScreenUtil.getScreenHeight() * 0.09));
        ScreenUtil.setWidth(backButton, (int) (ScreenUtil.getScreenHeight() * 0.18));
        ScreenUtil.setWidth(leftLayout, ScreenUtil.getScreenWidth());
        ScreenUtil.setHeight(leftLayout, (int) (ScreenUtil.getScreenHeight() * 0.9));
        ScreenUtil.setHeight(lrcView, (int) (ScreenUtil.getScreenHeight() * 0.8));
        ScreenUtil.setHeight(bottomLayout, (int) (ScreenUtil.getScreenHeight() * 0.1));

        // the right-hand list starts off screen, only its toggle button stays visible
        try {
            rightListOffset = (int) (ScreenUtil.getScreenWidth() * 0.4);
            ScreenUtil.setWidth(rightListButton, (int) (ScreenUtil.getScreenHeight() * 0.9 * 0.3 / 3));
            ScreenUtil.setHeight(rightListButton, (int) (ScreenUtil.getScreenHeight() * 0.9 * 0.3));
            ScreenUtil.setWidth(rightList, (int) (ScreenUtil.getScreenWidth() * 0.4) + (int) (ScreenUtil.getScreenHeight() * 0.9 * 0.3 / 3));
            ScreenUtil.setHeight(rightList, (int) (ScreenUtil.getScreenHeight() * 0.9));
            ScreenUtil.setWidth(listView, (int) (ScreenUtil.getScreenWidth() * 0.4));
            ScreenUtil.setHeight(listView, (int) (ScreenUtil.getScreenHeight() * 0.9));
            // On a 1920x1080 screen the toggle is 1080 * 0.9 * 0.3 / 3 = 97 pixels wide, so the
            // left margin is 1823 and the right margin is -768. That pushes the 768-pixel list off
            // screen and leaves only the toggle visible.
            ScreenUtil.setMargins(rightList, ScreenUtil.getScreenWidth() - (int) (ScreenUtil.getScreenHeight() * 0.9 * 0.3 / 3), 0, -(int) (ScreenUtil.getScreenWidth() * 0.4), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        MusicSwipeMenuCreator creator = new MusicSwipeMenuCreator(this);
        listView.a(creator);
        listView.a(new MusicSwipeMenuListener(this));
        // serviceConnection receives the binder once NatureService is connected.
        bindService(new Intent(this, NatureService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exiting = true;
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
            }
            this.finish();
            return super.onKeyUp(keyCode, event);
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        File file = new File(StorageUtils.dataDir + "music/");
        // listFiles returns null when the folder is missing, and then no names are recorded.
        File[] files = file.listFiles();

        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].isFile()) {
                    downloadedNames.add(files[i].getName());
                }
            }
        }

        if (downloadedNames != null && downloadedNames.size() > 0) {
            for (String s : downloadedNames) {
                String log = "LIYM~~~~~~~~~" + " musicLocalDowned " + s;
            }
        }

        int page = pageIndex;
        int size = pageSize;
        // Online, the list is requested until allLoaded is set. Offline, an error toast is shown
        // and the cached pages are read instead.
        if (ApiService.isNetworkAvailable(this)) {
            if (allLoaded) {
                ToastUtil.showToast(this, "已加载所有数据");
            } else {
                ApiService.getInstance().getMusicList(page, size, getHandler());
            }
        } else {
            ToastUtil.showToast(this, R.string.net_error);
            onBottomReached();
        }

        // While a track is playing, its lyrics are loaded again from the path stored by
        // onRowClick.
        if (playState == 1) {
            if (lrcPath != null && lrcPath != "") {
                try {
                    lrcView.loadLrc(lrcPath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    String lrcPath;

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
