/*
 * Runs the home screen. It sizes the menu tiles and a dress-up robot from the screen size, sends
 * taps to the reading, task, settings and social screens, and sends users without stored settings
 * to login first. Network replies arrive in handleMessage, keyed by an integer, and update star
 * counts, badges, lock state, avatar parts, the statistics marker file and the update dialog.
 * onCreate builds the views, seeds book download records, starts the sound service and sends a
 * one-time statistics call. onResume refreshes from the stored settings, requests fresh user data
 * and uploads queued offline records, while pendingAction carries a tapped action across the login
 * screen so onActivityResult can finish it.
 */
package com.obdetia.combination.activity;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.obdetia.combination.R;
import com.obdetia.combination.activity.account.MessageBox;
import com.obdetia.combination.activity.base.BaseActivity;
import com.obdetia.combination.activity.setting.ChangeClothesActivity;
import com.obdetia.combination.activity.setting.FastQuestion;
import com.obdetia.combination.activity.setting.MyFriendsActivity;
import com.obdetia.combination.activity.setting.PersonalSetting;
import com.obdetia.combination.api.ApiService;
import com.obdetia.combination.app.App;
import com.obdetia.combination.constants.AppConstants;
import com.obdetia.combination.model.ItemViewHolder;
import com.obdetia.combination.model.Settings2;
import com.obdetia.combination.response.ActiveLevelBean;
import com.obdetia.combination.response.ActiveLevelItem;
import com.obdetia.combination.response.DownLoadInfoItem;
import com.obdetia.combination.response.ExerciseResultBean;
import com.obdetia.combination.response.ResponseBean;
import com.obdetia.combination.response.UserInfoBean;
import com.obdetia.combination.response.UserReadRecordBean;
import com.obdetia.combination.response.VersionInfoBean;
import com.obdetia.combination.ui.RotateView;
import com.obdetia.combination.ui.UpdateInfoDialog;
import com.obdetia.combination.util.ActivityLauncher;
import com.obdetia.combination.util.AppPrefs;
import com.obdetia.combination.util.AppUtils;
import com.obdetia.combination.util.AssetUnzipStarter;
import com.obdetia.combination.util.BitmapUtil;
import com.obdetia.combination.util.DialogButtonFactory;
import com.obdetia.combination.util.FileUtils;
import com.obdetia.combination.util.JsonUtil;
import com.obdetia.combination.util.ScreenUtil;
import com.obdetia.combination.util.ToastUtil;
import com.obdetia.combination.util.download.support.CommandRunner;
import com.obdetia.combination.util.download.support.StorageUtils;
import com.obdetia.combination.util.history.DownloadHistory;
import com.obdetia.combination.util.mediaplayer.NatureService;
import com.obdetia.combination.util.mediaplayer.PlayerBinder;
import com.obdetia.combination.util.b.TaskExecutor;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is the click listener for every tappable view, so onClick tells the views apart by
 * comparing references against the fields below.
 */
public class MainActivity extends
        BaseActivity implements View.OnClickListener {
    private TextView accountText;
    private ImageView changeBookButton;
    private ImageView fastQuestionButton;
    private ImageView myFriendsButton;
    private ImageView changeClothesButton;
    private ImageView settingButton;
    private TextView starNumText;
    private TextView starNumSmallText;
    private TextView nickNameText;
    private ImageView starImage;
    private ImageView redCircle;
    private ImageView redCircleSmall;
    private RelativeLayout innerLayout1;
    private RelativeLayout innerLayout2;
    LinearLayout robotLayout;
    private RelativeLayout boyLayout;
    private RelativeLayout exLegLayout;// 外部腿部
    private ImageView legImage;// 腿
    private ImageView earImage;// 耳朵
    private ImageView handImage;// 手
    private ImageView chestImage;// 胸
    private ImageView headImage;// 头  
    private ImageView eyeImage;// 眼睛 
    private ImageView mouthImage;// 嘴 
    private ImageView mousImage;// 胡子
    private ImageView capImage;// 帽子
    ImageView logoImage;
    ImageView leftImage;
    RelativeLayout settingLayout;
    RelativeLayout personLayout;
    private Button messageButton;
    private RelativeLayout messageLayout;
    private RelativeLayout messageNumLayout;
    private RelativeLayout homeworkNumLayout;
    private TextView messageNumText;
    private TextView homeworkNumText;
    private LinearLayout headLayout;
    private RelativeLayout headBootLayout;// 头像Layout
    private ImageView earImage1;// 耳朵
    private ImageView headImage1;// 头  
    private ImageView eyeImage1;// 眼睛 
    private ImageView mouthImage1;// 嘴 
    private ImageView mousImage1;// 胡子
    private ImageView capImage1;// 帽子
    private ImageView starLittle0Image;
    private ImageView starLittle1Image;
    /**
     * Its button carries the weekly task badge that the 44 branch of handleMessage updates; it
     * stays null until the end of onCreate, so handleMessage checks it before use.
     */
    private MainLogAdapter rotateAdapter;
    private RotateView rotateView;

    // 定义加载动画  
    Animation mainLeftBiggerAnim;// 左边的MainLog放大
    Animation mainRightBiggerAnim;// 右边的MainLog放大
    Animation mainBottomBiggerAnim;// 下边的MainLog放大
    private Animation mainTopBiggerAnim;// 上边的MainLog放大
    private Animation mainSmallerAnim;// ALl MainLog缩小
    Animation mainTopLeftBiggerAnim;// 左边的top MainLog放大
    Animation mainTopRightBiggerAnim;// 右边的Top MainLog放大
    Animation cloudTopAnim;// 上面的云朵动画
    Animation cloudBottomAnim;// 下面的云朵动画
    Animation logoAnim;// logo

    PlayerBinder natureBinder;
    Button loginButton;
    LinearLayout mainLayout;
    ImageView weeklyButton;
    RelativeLayout homeworkLayout;
    ImageView abookButton;
    ImageView ebookButton;
    ImageView levelButton;
    Animation weeklyBiggerAnim;
    Animation weeklySmallerAnim;
    Animation abookBiggerAnim;
    Animation abookSmallerAnim;
    Animation ebookBiggerAnim;
    Animation ebookSmallerAnim;
    Animation levelBiggerAnim;
    Animation levelSmallerAnim;

    LinearLayout personLinearLayout;
    ImageView closeSettingButton;
    // 教材bookid
    private final String[] bookIds = {"9762", "6881", "5903", "57443", "12783",
            "17924", "57296", "36909", "1473586", "749131", "749375", "749384",
            "808804", "1691593", "1142072"};

    /**
     * The value "-1" means no grade is stored for the current book, and onBottomReached opens the
     * grade picker when it sees it; onCreate, onResume, onBottomReached and onActivityResult all
     * overwrite it.
     */
    String gradeId = "-1";// 年级选择
    /**
     * Read from the "sp" preferences in onCreate with default "0"; only the value "-1" makes
     * checkLevelSelected open the level picker.
     */
    private String levelId = "0";
    private String cachedPhone = null;
    /**
     * Created in onCreate before initBookDownloadInfo runs, which saves new records through it.
     */
    private DownloadHistory downloadInfoStore;
    /**
     * Set in onClick just before login opens: 1 for the weekly task, 2 for the settings panel, 3
     * for the ebook and 4 for the message box. The request 8888 branch of onActivityResult reads
     * it, and 0 means nothing is pending.
     */
    int pendingAction = 0; // pending operations that are deferred until
    // login completes

    UpdateInfoDialog versionDialog;
    /**
     * Filled from the latest version entry whenever a version reply says the current version is
     * not the newest.
     */
    String downloadUrl = "";
    /**
     * Static, so an optional update dialog appears at most once per process even if this activity
     * is recreated; forced dialogs ignore it.
     */
    public static boolean updateDialogShown = false;


    /**
     * iv and ip2 are parallel lists filled in the same part order in onCreate, and applyAvatar
     * indexes both by the position of each value in the robot string.
     */
    private ArrayList<ImageView> iv = new ArrayList<ImageView>(); // 存储类型Imageview
    private ArrayList<int[]> ip2 = new ArrayList<int[]>(); // 存储资源图片

    /**
     * Bound in onCreate and released by unbindService in onDestroy; the two calls must stay
     * paired.
     */
    private ServiceConnection serviceConnection = new MainServiceConnection(this); // 播放音效服务

    /**
     * Handed to every UpdateInfoDialog this activity creates.
     */
    Handler handler = new MainUpdateHandler(this);

    /**
     * Time of the last back press that showed the exit toast; onKeyUp measures the next press
     * against it.
     */
    private long lastBackPressTime = 0;

    @Override
    public final int getLayoutId() {
        return R.layout.main;
    }

    @Override
    public final ItemViewHolder getTitleBar() {
        return DialogButtonFactory.createFinishButton(this, null);
    }

    @Override
    public final void handleMessage(int what, String response) {
        // The base handling runs first, and the resultCode 110 check below runs for every reply
        // whatever its what value.
        super.handleMessage(what, response);
        ResponseBean respBean = JsonUtil.fromJson(response, ResponseBean.class);
        // A reply with resultCode 110 signs the user out: the third-party account matching the
        // stored login type is removed, settings and the active level are cleared, result 3002 is
        // set and login opens. The what branches below still run on the same response afterwards.
        if (respBean != null && respBean.getResultCode() == 110) {
            AppPrefs appPrefs = AppPrefs.getInstance();
            int type = appPrefs.getLoginType();
            if (type == AppConstants.modeOne) {
                Platform platform = ShareSDK.getPlatform(QZone.NAME);
                // 删除用户信息，授权等信息
                platform.removeAccount(true);
            } else if (type == AppConstants.modeThree) {
                Platform platform = ShareSDK.getPlatform(SinaWeibo.NAME);
                // 删除用户信息，授权等信息
                platform.removeAccount(true);
            } else if (type == AppConstants.modeTwo) {
                Platform platform = ShareSDK.getPlatform(Wechat.NAME);
                // 删除用户信息，授权等信息
                platform.removeAccount(true);
            }
            // A null settings object is what every login check in this class tests for, so this
            // line is what actually logs the user out locally.
            App.getInstance().getComponent().setSettings(null);
            AppPrefs.getInstance().setActiveLevel("");
            setResult(3002);
            App.counter = 1;
            ActivityLauncher.startActivityDirect(this, LoginActivity.class);
        }
        if (what == 23) {
            // Joins the level of each list item with commas and stores the result as the active
            // level. For levels 1, 2 and 3 the builder holds "1,2,3," and the trailing comma is
            // cut to give "1,2,3". An empty or missing list leaves the stored value as it was.
            ActiveLevelBean activeLevel = JsonUtil.fromJson(response, ActiveLevelBean.class);
            if (activeLevel != null) {
                if (activeLevel != null
                        && activeLevel.getList() != null) {
                    int size = activeLevel.getList().size();
                    if (size > 0) {
                        StringBuilder tempGrade = new StringBuilder();
                        for (int i = 0; i < size; i++) {
                            ActiveLevelItem active = activeLevel.getList().get(i);
                            tempGrade.append(active.getLevel() + ",");
                        }
                        if (tempGrade.length() > 0)// 服务端数据不为空
                        {
                            String grade = tempGrade.toString().substring(0, tempGrade.length() - 1);
                            String gradeLog = "tempGrade: " + grade;
                            AppPrefs.getInstance().setActiveLevel(grade);
                        }
                    }
                }

            }
        } else if (what == 31) {
            // The offline exercise count and the saved quiz record are cleared only when
            // resultCode reads "0"; any other code keeps them, so onResume uploads them again. A
            // body without resultCode throws JSONException and changes nothing.
            try {
                JSONObject obj = new JSONObject(response);
                String demoJson = obj.getString("resultCode");
                if ("0".equals(demoJson + "")) {
                    AppPrefs.getInstance().setOfflineExerciseNum(getUserKey(), 0);
                    AppPrefs.getInstance().setSaveUserQuizRecord("");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (what == 32) {
            // Same rule for reading data: the saved read record, the log flag and the offline read
            // count are cleared only on resultCode "0".
            try {
                JSONObject obj = new JSONObject(response);
                String demoJson = obj.getString("resultCode");
                if ("0".equals(demoJson + "")) {
                    AppPrefs.getInstance().setSaveUserReadRecord("");
                    AppPrefs.getInstance().setCommitReadLog(0);
                    AppPrefs.getInstance().setOfflineReadNum(0);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (what == 44) {
            // The user info reply shows gold and nickname, copies fields into the shared Settings2
            // object and recomputes the child account lock from the expiry date.
            if (!AppUtils.isBlankOrNull(response)) {
                UserInfoBean resp = JsonUtil.fromJson(response,
                        UserInfoBean.class);
                if (resp != null) {
                    if (isSuccess(resp)) {
                        starNumText.setText(AppUtils.zeroIfNull(resp.getGold()));
                        starNumSmallText.setText(AppUtils.zeroIfNull(resp.getGold()));
                        nickNameText.setText(AppUtils.emptyIfNull(resp.getNickName()));
                        // Gold goes into the nickname field and the nickname into the user id
                        // field. onResume reads them back in the same pairing for the star count
                        // and name labels, so both places must change together.
                        Settings2 settings = App.getInstance().getComponent().getSettings();
                        if (settings != null) {
                            settings.setNickname(resp.getGold() + "");
                            settings.setUserId(resp.getNickName() + "");
                            settings.setToken(resp.getRealName() + "");
                            settings.setToken(resp.getRealName() + "");
                            settings.setLastChapterId(resp.getAppName());
                            settings.setLastBookId(resp.getAppType());
                            settings.setAvatarUrl(resp.getClassCode());
                            // The read mode field holds the homework count, which onResume uses to
                            // show the homework badge before this reply arrives.
                            settings.setReadMode(resp.getHomework());
                            settings.setCacheDir(resp.getLevel());
                            settings.setEncoding(resp.getUseLevel());
                            // 家长服务到期时间
                            settings.setDownloadPath(resp.getExpireDate());
                            // A blank mobile number keeps the previous theme value, which onResume
                            // writes into accountText.
                            if (!AppUtils.isBlankOrNull(resp.getMobile())) {
                                settings.setTheme(resp.getMobile());
                            }
                            App.getInstance().getComponent().setSettings(settings);
                            if (AppUtils.isBlankOrNull(resp.getExpireDate())) {
                                // 无到期时间，锁定儿童账号
                                AppPrefs.getInstance().setLocked(getUserKey(), true);
                            } else {
                                // Both dates get a midnight time, so only the day counts. An
                                // expiry day earlier than the server day gives a negative
                                // difference and locks the account, while the same day gives 0 and
                                // leaves it unlocked. A parse failure leaves the previous lock
                                // state in place.
                                String endTime = resp.getExpireDate() + " 00:00:00";
                                String nowTime = resp.getTime() + " 00:00:00";
                                String aa = "endTime : " + endTime + "  nowTime : " + nowTime;
                                DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                try {
                                    Date endDate = sdf.parse(endTime);
                                    Date nowDate = sdf.parse(nowTime);
                                    long diff = endDate.getTime() - nowDate.getTime();
                                    if (diff < 0) {
                                        // 服务已到期，锁定儿童账号
                                        AppPrefs.getInstance().setLocked(getUserKey(), true);
                                    } else {
                                        AppPrefs.getInstance().setLocked(getUserKey(), false);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // In both branches the adapter button's badge is rewritten only when
                            // its count differs from the reply, and the side badge is shown only
                            // for a positive homework count.
                            if (resp.getHomework() > 0) {
                                String homeworkLog = "LIYM~~~~~~~~~~~~~~getHomework" + " " + resp.getHomework();
                                //周任务
                                if (rotateAdapter != null && rotateAdapter.getButton() != null) {
                                    if (resp.getHomework() != rotateAdapter.getButton().getBadgeCount()) {
                                        rotateAdapter.getButton().setBadgeCount(resp.getHomework());
                                        rotateAdapter.getButton().setText(" ");
                                    }
                                }
                                homeworkNumLayout.setVisibility(View.VISIBLE);
                                homeworkNumText.setText(resp.getHomework() + "");
                            } else {
                                //周任务
                                if (rotateAdapter != null && rotateAdapter.getButton() != null) {
                                    if (resp.getHomework() != rotateAdapter.getButton().getBadgeCount()) {
                                        rotateAdapter.getButton().setBadgeCount(resp.getHomework());
                                        rotateAdapter.getButton().setText(" ");
                                    }
                                }
                                homeworkNumLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
            // 查询未读消息数量
        } else if (what == 53) {
            if (!AppUtils.isBlankOrNull(response)) {
                try {
                    JSONObject re = new JSONObject(response);
                    // A positive amount shows the count badge and forces the message button
                    // visible. Otherwise the badge is hidden and updateMessageVisibility decides
                    // the button from the stored message box tips. A body without "amount" throws
                    // JSONException and changes nothing.
                    int amount = re.getInt("amount");
                    if (amount > 0) {
                        messageNumLayout.setVisibility(View.VISIBLE);
                        messageButton.setVisibility(View.VISIBLE);
                        messageNumText.setText(amount + "");
                    } else {
                        messageNumText.setText("");
                        messageNumLayout.setVisibility(View.GONE);
                        updateMessageVisibility();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (what == 58) {
            // Here resultCode is read as an int, unlike branches 31 and 32. A zero code with a
            // non-blank robot string saves the string for this user and redraws the avatar at
            // once.
            try {
                JSONObject obj = new JSONObject(response);
                int demoJson = obj.getInt("resultCode");
                if (demoJson == 0) {
                    String robot = obj.getString("robot");
                    if (!AppUtils.isBlankOrNull(robot)) {
                        AppPrefs.getInstance().setRobot(getUserKey(), robot);
                        applyAvatar(robot);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (what == 78) {
            // A successful statistics reply is written to the version marker file in the cache
            // directory. onCreate sends statistics only while that file is missing, so one success
            // stops all later sends.
            String result = "统计返回：" + response;
            if (!AppUtils.isBlankOrNull(response)) {
                JSONObject obj = null;
                try {
                    obj = new JSONObject(response);
                    String resultCode = obj.getString("resultCode");
                    if ("0".equals(resultCode)) {
                        String path = FileUtils.getCacheDirPath(MainActivity.this,
                                "version") + "1.3.00.txt";
                        FileUtils.writeText(path, response);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        } else if (what == 79) {
            String result = "升级信息返回：" + response;
            // A new_flg of 1 does nothing. A new_flg of 0 records the download URL and shows the
            // dialog, and a forced update also stores the raw reply so onResume can show the
            // forced dialog again without network.
            if (!AppUtils.isBlankOrNull(response)) {
                VersionInfoBean versionInfo = JsonUtil.fromJson(response,
                        VersionInfoBean.class);
                if (isSuccess(versionInfo)) {
                    if (versionInfo.getCurrentVersion().getNew_flg() == 1) {
                        // 获取最新版本 走这里
                    } else if (versionInfo.getCurrentVersion().getNew_flg() == 0) {
                        // 非最新版本 走这里
                        downloadUrl = versionInfo.getLastestVersion().getDown_url();
                        if (versionInfo.getCurrentVersion().getForce_updflg() == 0) {
                            // 非强制升级
                            AppPrefs.getInstance().setForceUpdate(false, "1.3.00");
                            // An optional update also resets the stored force flag to false, so an
                            // earlier forced state is dropped once the server stops forcing.
                            showVersionDialog(false, versionInfo.getLastestVersion().getTip_msg());
                        } else if (versionInfo.getCurrentVersion().getForce_updflg() == 1) {
                            // 强制升级
                            AppPrefs.getInstance().setForceUpdate(true, "1.3.00");
                            AppPrefs.getInstance().setServiceVersionInfo(response);
                            showVersionDialog(true, versionInfo.getLastestVersion().getTip_msg());
                        }
                    }
                }
            }
        }
    }

    /**
     * Resets pendingAction to 0 so a later login result does not replay an earlier tap.
     */
    static void prepareLogin(MainActivity activity) {
        activity.pendingAction = 0;
    }

    /**
     * Returns the Wi-Fi MAC address that WifiManager reports, or "" when there is no connection
     * info or address, so callers can trim it without a null check.
     */
    private String getLocalMacAddress() {
        WifiInfo info = ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
        return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
    }

    /**
     * Does nothing when no dialog has been created yet or the current one is already hidden.
     */
    final void dismissVersionDialog() {
        if (versionDialog != null && versionDialog.isShowing()) {
            versionDialog.dismiss();
        }
    }

    /**
     * A forced dialog is always shown, but an optional one only while updateDialogShown is false,
     * and showing it sets the flag. Any earlier dialog is dismissed first, so two never stack.
     */
    private void showVersionDialog(boolean isForce, String tip_msg) {
        dismissVersionDialog();
        if (isForce || !updateDialogShown) {
            versionDialog = new UpdateInfoDialog(MainActivity.this, isForce, handler);
            if (versionDialog.isShowing()) {
                versionDialog.dismiss();
            }
            versionDialog.show();
            if (isForce) {
                // The window is sized after show(), using a 1920x1080 design. With halfScreenWidth
                // 960 and a screen height of 1080 it is 1162 by 450 when forced and 1162 by 585
                // otherwise.
                versionDialog.getWindow().setLayout(halfScreenWidth * 2 * 1162 / 1920, ScreenUtil.getScreenHeight() * 450 / 1080);
            } else {
                updateDialogShown = true;
                versionDialog.getWindow().setLayout(halfScreenWidth * 2 * 1162 / 1920, ScreenUtil.getScreenHeight() * 585 / 1080);
            }
            versionDialog.setContent(tip_msg);
        }
    }

    /**
     * The message button is hidden only when all three stored tips for this user are blank; any
     * one non-blank tip shows it.
     */
    private void updateMessageVisibility() {
        String classtip = AppPrefs.getInstance().getMessageBoxClass(getUserKey());
        String activetip = AppPrefs.getInstance().getMessageBoxActive(getUserKey());
        String systemtip = AppPrefs.getInstance().getMessageBoxSystem(getUserKey());
        if ((AppUtils.isBlankOrNull(classtip)
                && AppUtils.isBlankOrNull(activetip)
                && AppUtils.isBlankOrNull(systemtip))) {
            messageButton.setVisibility(View.GONE);
        } else {
            messageButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * For each fixed book id not yet in downloadInfos, creates a record at version "0", saves it
     * through downloadInfoStore and appends it to downloadInfos. Later ids in the same loop, and
     * later calls, therefore see it, and no book gets two records. downloadInfoStore must be set
     * before this runs.
     */
    private void initBookDownloadInfo() {
        for (int i = 0; i < bookIds.length; i++) {
            boolean tempBool = false;
            // When the list is empty the search is skipped and every id is added directly; both
            // paths build the same record.
            if (downloadInfos.size() > 0) {
                for (int j = 0; j < downloadInfos.size(); j++) {
                    if (downloadInfos.get(j).getBookid().equals(bookIds[i])) {
                        tempBool = true;
                        break;
                    }
                    tempBool = false;
                }
                if (!tempBool) {
                    DownLoadInfoItem downLoadInfoItem = new DownLoadInfoItem();
                    downLoadInfoItem.setBookid(bookIds[i]);
                    downLoadInfoItem.setVersion("0");
                    downloadInfoStore.save(downLoadInfoItem);
                    downloadInfos.add(downLoadInfoItem);
                }
                tempBool = false;
            } else {
                DownLoadInfoItem downLoadInfoItem = new DownLoadInfoItem();
                downLoadInfoItem.setBookid(bookIds[i]);
                downLoadInfoItem.setVersion("0");
                downloadInfoStore.save(downLoadInfoItem);
                downloadInfos.add(downLoadInfoItem);
            }
        }
    }

    /**
     * 点击点读，首先判断年级是否选择了
     */
    public final boolean onBottomReached() {
        // Returns true only when the settings name a last book other than "7" and a grade is
        // stored for it. Otherwise it opens a picker and returns false, so callers go on to the
        // gallery only on true.
        String lastAppType = "";
        if (App.getInstance().getComponent() != null && App.getInstance().getComponent().getSettings() != null) {
            lastAppType = App.getInstance().getComponent().getSettings().getLastBookId();
        }
        // The condition reduces to a blank book id or the book id "7"; both open book selection,
        // as does having no settings at all.
        if (AppUtils.isBlankOrNull(lastAppType) || (!AppUtils.isBlankOrNull(lastAppType)
                && lastAppType.equals("7"))) {
            Bundle bundle = new Bundle();
            bundle.putString("phone", getUserKey());
            ActivityLauncher.startActivityWithExtras(MainActivity.this, SelectBookActivity.class, bundle);
            return false;
        } else {
            // A stored grade of "-1" means none has been chosen. GradeActivityNew is then started
            // for request 1, and onActivityResult opens the gallery when it returns result 1.
            gradeId = AppPrefs.getInstance().getBookType(getUserKey(), lastAppType);
            if (gradeId.equals("-1")) {
                Bundle bundle = new Bundle();

                bundle.putString("appType",
                        App.getInstance().getComponent().getSettings().getLastBookId());
                bundle.putString("phone", getUserKey());
                Intent intent = new Intent(getActivityContext(),
                        GradeActivityNew.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1);
                return false;
            }
        }
        return true;
    }

    /**
     * 点击等级判断级别是否选择了
     */
    public final boolean checkLevelSelected() {
        // Only "-1" triggers the picker; the default "0" loaded in onCreate passes. LevelActivity
        // also uses request code 1, so a result of 1 from it reaches the same onActivityResult
        // branch as the grade picker.
        if (levelId.equals("-1")) {
            Intent i = new Intent(getActivityContext(), LevelActivity.class);
            i.putExtra("level", levelId + "");
            startActivityForResult(i, 1);
            ToastUtil.showToast(this, "请先选择级别");
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 选择年级成功
        if (requestCode == 1 && resultCode == 1) {
            gradeId = intent.getStringExtra("tempGrade");
            Intent gallery = new Intent(getActivityContext(),
                    ReadGalleryActivity.class);
            gallery.setAction("com.cambkids.pep.GALERY_EBOOK");
            startActivity(gallery);
        }
        // 选择教材
        else if (requestCode == 1001 && resultCode == RESULT_OK) {
            // A request 1001 that returns RESULT_OK reopens book selection for the current user.
            Bundle bundle = new Bundle();

            bundle.putString("phone", getUserKey());
            ActivityLauncher.startActivityWithExtras(this, SelectBookActivity.class, bundle);
        }
        // 登录成功后的点击事件
        else if (requestCode == 8888 && resultCode == RESULT_OK) {
            // Replays the tap that sent the user to login, as stored in pendingAction; 0 or any
            // other value does nothing. Value 3 runs onBottomReached again, which may open a
            // picker instead of the gallery.
            if (pendingAction == 1) {
                ActivityLauncher.startActivityDirect(this, ReadGuideActivity.class);
            } else if (pendingAction == 2) {
                settingLayout.setVisibility(View.VISIBLE);
            } else if (pendingAction == 3) {
                if (onBottomReached()) {
                    Intent gallery = new Intent(getActivityContext(),
                            ReadGalleryActivity.class);
                    gallery.setAction("com.cambkids.pep.GALERY_EBOOK");
                    gallery.putExtra("tempGrade", gradeId);
                    startActivity(gallery);
                }
            } else if (pendingAction == 4) {
                ActivityLauncher.startActivityDirect(this, MessageBox.class);
            }
        } else if (requestCode == 3001 && resultCode == 3001) {
            showToast("提交建议成功");
        } else if (requestCode == 3002 && resultCode == 3002) {
            // PersonalSetting is started with request 3002 from onClick. A matching result shows
            // the logout toast and opens GuideActivity with "flag" set to true.
            showToast("已成功退出");
            Bundle bundle = new Bundle();
            bundle.putBoolean("flag", true);
            ActivityLauncher.startActivityWithExtras(this, GuideActivity.class, bundle);
        }
    }

    @Override
    public void onClick(View v) {
        // Each tap disables the tapped view and posts MainEnableViewRunnable one second later;
        // while it is disabled that view delivers no further clicks.
        v.setEnabled(false);
        getHandler().postDelayed(new MainEnableViewRunnable(this, v), 1000);
        if (v == weeklyButton) {//点击每周任务
            if (App.getInstance().getComponent().getSettings() == null) {
                pendingAction = 1;
                ActivityLauncher.startActivity(this, LoginActivity.class);
            } else {
                // The chosen tile grows while the others shrink, and the target screen opens
                // through a runnable posted 700 ms later, after the animations have started.
                homeworkLayout.startAnimation(weeklyBiggerAnim);
                abookButton.startAnimation(abookSmallerAnim);
                ebookButton.startAnimation(ebookSmallerAnim);
                robotLayout.startAnimation(levelSmallerAnim);
                getHandler().postDelayed(new OpenReadGuideRunnable(this), 700);
            }
        } else if (v == abookButton) {//点击爱读
            homeworkLayout.startAnimation(weeklySmallerAnim);
            abookButton.startAnimation(abookBiggerAnim);
            ebookButton.startAnimation(ebookSmallerAnim);
            robotLayout.startAnimation(levelSmallerAnim);
            getHandler().postDelayed(new MainDelayedGalleryRunnable(this), 700);
        } else if (v == ebookButton) {//点击点读
            if (App.getInstance().getComponent().getSettings() == null) {
                pendingAction = 3;
                ActivityLauncher.startActivity(MainActivity.this, LoginActivity.class);
            } else {
                // onBottomReached may open a book or grade picker and return false, in which case
                // no animation runs.
                if (onBottomReached()) {
                    homeworkLayout.startAnimation(weeklySmallerAnim);
                    abookButton.startAnimation(abookSmallerAnim);
                    ebookButton.startAnimation(ebookBiggerAnim);
                    robotLayout.startAnimation(levelSmallerAnim);
                    getHandler().postDelayed(new OpenReadGalleryRunnable(this), 700);
                }
            }
        } else if (v == levelButton || v == robotLayout) {//点击等级
            // The level tile and the robot both open the settings overlay when logged in;
            // otherwise pendingAction 2 reopens it after login.
            if (App.getInstance().getComponent().getSettings() != null) {
                settingLayout.setVisibility(View.VISIBLE);
            } else {
                pendingAction = 2;
                ActivityLauncher.startActivity(MainActivity.this, LoginActivity.class);
            }

        } else if (v == loginButton) {//点击登录
            // Works as a toggle. When logged out it opens login; when logged in it clears the
            // settings and active level and restores the login image, which is a local logout with
            // no server call.
            if (App.getInstance().getComponent().getSettings() == null) {
                Intent intent = new Intent();
                intent.setClass(MainActivity.this, LoginActivity.class);
                startActivity(intent);
            } else {
                App.getInstance().getComponent().setSettings(null);
                accountText.setVisibility(View.GONE);
                ToastUtil.showToast(MainActivity.this, "已成功退出");
                loginButton.setBackgroundResource(R.drawable.login_button);
                AppPrefs.getInstance().setActiveLevel("");
            }

        } else if (v == closeSettingButton) {
            settingLayout.setVisibility(View.GONE);
        } else if (v == settingButton) {
            // The hide runnables posted after these launches use a new Handler on the main thread
            // with a 500 ms delay. PersonalSetting uses request 3002, whose result
            // onActivityResult handles.
            new Handler().postDelayed(new HideHintRunnable(this), 500);
            ActivityLauncher.startActivity(this, PersonalSetting.class, 3002);
        } else if (v == changeBookButton) {//切换教材
            // With a stored last book, the tap goes straight to the grade picker for that book;
            // without settings or a book id it opens book selection.
            if (App.getInstance().getComponent().getSettings() != null
                    && !AppUtils.isBlankOrNull(App.getInstance().getComponent().getSettings().getLastBookId())) {
                Bundle bundle = new Bundle();
                bundle.putString("appType", App.getInstance().getComponent().getSettings().getLastBookId());
                bundle.putString("phone", getUserKey());
                ActivityLauncher.startActivityWithExtras(this, GradeActivityNew.class, bundle);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("phone", getUserKey());
                ActivityLauncher.startActivityWithExtras(this, SelectBookActivity.class, bundle);
            }
            new Handler().postDelayed(new HideTipRunnable(this), 500);
        } else if (v == myFriendsButton) {
            ActivityLauncher.startActivityDirect(MainActivity.this, MyFriendsActivity.class);
            new Handler().postDelayed(new HideBannerRunnable(this), 500);
        } else if (v == fastQuestionButton) {
            ActivityLauncher.startActivityDirect(MainActivity.this, FastQuestion.class);
            new Handler().postDelayed(new HideMaskRunnable(this), 500);
        } else if (v == messageButton) {
            // The message box needs a login; otherwise pendingAction 4 opens it once login
            // returns.
            if (App.getInstance().getComponent().getSettings() != null) {
                ActivityLauncher.startActivityDirect(this, MessageBox.class);
            } else {
                pendingAction = 4;
                ActivityLauncher.startActivity(this, LoginActivity.class);
            }
        } else if (v == changeClothesButton || v == headLayout) {
            ActivityLauncher.startActivityDirect(this, ChangeClothesActivity.class);
            new Handler().postDelayed(new HidePopupRunnable(this), 500);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppPrefs.getInstance().setInError(false);
        // Without settings, login opens after 2 s while the rest of setup continues in the
        // meantime.
        if (App.getInstance().getComponent().getSettings() == null) {
            new Handler().postDelayed(new OpenLoginRunnable(this), 2000);
        }
        logoImage = (ImageView) getView(R.id.logo);
        logoImage.setBackground(BitmapUtil.loadDrawable(this, R.drawable.logo));
        mainLayout = (LinearLayout) findViewById(R.id.linmain);
        mainLayout.setBackground(BitmapUtil.loadDrawable(this, R.drawable.mainlog_bg));

        accountText = (TextView) getView(R.id.accountTv);
        weeklyButton = (ImageView) getView(R.id.weekly);
        homeworkLayout = (RelativeLayout) getView(R.id.homeworkRe);
        abookButton = (ImageView) getView(R.id.abook);
        ebookButton = (ImageView) getView(R.id.ebook);
        levelButton = (ImageView) getView(R.id.level);
        loginButton = (Button) getView(R.id.loginAbout);
        weeklyButton.setOnClickListener(this);
        abookButton.setOnClickListener(this);
        ebookButton.setOnClickListener(this);
        levelButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);

        settingLayout = (RelativeLayout) getView(R.id.settingRe);
        settingLayout.setOnClickListener(this);
        personLayout = (RelativeLayout) getView(R.id.personRe);
        personLinearLayout = (LinearLayout) getView(R.id.personLin);
        personLinearLayout.setBackground(BitmapUtil.loadDrawable(this, R.drawable.img_personal_bg));
        closeSettingButton = (ImageView) getView(R.id.closeSetting);
        closeSettingButton.setImageBitmap(BitmapUtil.loadBitmap(this, R.drawable.icon_home_close));
        closeSettingButton.setOnClickListener(this);

        messageButton = (Button) getView(R.id.message);
        messageButton.setBackground(BitmapUtil.loadDrawable(this, R.drawable.img_message));
        messageButton.setOnClickListener(this);
        messageLayout = (RelativeLayout) getView(R.id.messageRe);
        messageNumLayout = (RelativeLayout) getView(R.id.messageNumRe);
        homeworkNumLayout = (RelativeLayout) getView(R.id.homeworkNumRe);
        messageNumText = (TextView) getView(R.id.messageNumTv);
        homeworkNumText = (TextView) getView(R.id.homeworkNumTv);
        headLayout = (LinearLayout) getView(R.id.headLin);

        headLayout.setOnClickListener(this);


        settingButton = (ImageView) getView(R.id.setting);
        settingButton.setImageBitmap(BitmapUtil.loadBitmap(this, R.drawable.icon_home_personal_setting));
        settingButton.setOnClickListener(this);

        changeBookButton = (ImageView) getView(R.id.changeJc);
        changeBookButton.setOnClickListener(this);

        fastQuestionButton = (ImageView) getView(R.id.fastQuestion);
        fastQuestionButton.setImageBitmap(BitmapUtil.loadBitmap(this, R.drawable.icon_home_fastquestions));
        fastQuestionButton.setOnClickListener(this);

        myFriendsButton = (ImageView) getView(R.id.myFriends);
        myFriendsButton.setImageBitmap(BitmapUtil.loadBitmap(this, R.drawable.icon_home_myfriends));
        myFriendsButton.setOnClickListener(this);

        changeClothesButton = (ImageView) getView(R.id.huanzhuang);
        changeClothesButton.setImageBitmap(BitmapUtil.loadBitmap(this, R.drawable.icon_home_huanzhuang));
        changeClothesButton.setOnClickListener(this);

        starNumText = (TextView) getView(R.id.starNumTv);
        starNumSmallText = (TextView) getView(R.id.starNumTv1);
        nickNameText = (TextView) getView(R.id.nickNameTv);
        starImage = (ImageView) getView(R.id.star);
        starImage.setImageBitmap(BitmapUtil.loadBitmap(this, R.drawable.icon_home_star));
        redCircle = (ImageView) getView(R.id.circleRed);
        redCircleSmall = (ImageView) getView(R.id.circleRed1);
        starLittle0Image = (ImageView) getView(R.id.star_little0);
        starLittle1Image = (ImageView) getView(R.id.star_little1);
        innerLayout1 = (RelativeLayout) getView(R.id.inR1);
        innerLayout2 = (RelativeLayout) getView(R.id.inR2);

        robotLayout = (LinearLayout) getView(R.id.robotRootLin);
        robotLayout.setOnClickListener(this);

        leftImage = (ImageView) getView(R.id.setLeftImg);
        leftImage.setImageBitmap(BitmapUtil.loadBitmap(this, R.drawable.main_island));

        boyLayout = (RelativeLayout) getView(R.id.boyRe);
        exLegLayout = (RelativeLayout) getView(R.id.exLegRe);
        // 腿
        legImage = (ImageView) getView(R.id.legImg);
        // 耳朵
        earImage = (ImageView) getView(R.id.earImg);
        // 手
        handImage = (ImageView) getView(R.id.handImg);
        // 胸
        chestImage = (ImageView) getView(R.id.chestImg);
        // 头
        headImage = (ImageView) getView(R.id.headImg);
        // 眼睛
        eyeImage = (ImageView) getView(R.id.eyeImg);
        // 嘴
        mouthImage = (ImageView) getView(R.id.mouthImg);
        // 胡子.
        mousImage = (ImageView) getView(R.id.mousImg);
        // 帽子
        capImage = (ImageView) getView(R.id.capImg);

        // The order matters. applyAvatar maps robot string position 0 to head, 1 to eye, 2 to
        // chest, 3 to hand, 4 to leg, 5 to ear, 6 to mouth, 7 to hair and 8 to hat, and ip2 below
        // must follow the same order.
        iv.add(headImage);
        iv.add(eyeImage);
        iv.add(chestImage);
        iv.add(handImage);
        iv.add(legImage);
        iv.add(earImage);
        iv.add(mouthImage);
        iv.add(mousImage);
        iv.add(capImage);

        // Each entry is the array of drawable ids for the part at the same index in iv.
        ip2.add(AppConstants.headImages);
        ip2.add(AppConstants.eyeImages);
        ip2.add(AppConstants.chestImages);
        ip2.add(AppConstants.handImages);
        ip2.add(AppConstants.legImages);
        ip2.add(AppConstants.earImages);
        ip2.add(AppConstants.mouthImages);
        ip2.add(AppConstants.hairImages);
        ip2.add(AppConstants.hatImages);

        headBootLayout = (RelativeLayout) getView(R.id.headBootRe);
        headBootLayout.setBackground(BitmapUtil.loadDrawable(this, R.drawable.img_personal_head_bg));
        // 耳朵
        earImage1 = (ImageView) getView(R.id.earImg1);
        // 头
        headImage1 = (ImageView) getView(R.id.headImg1);
        // 眼睛
        eyeImage1 = (ImageView) getView(R.id.eyeImg1);
        // 嘴
        mouthImage1 = (ImageView) getView(R.id.mouthImg1);
        // 胡子.
        mousImage1 = (ImageView) getView(R.id.mousImg1);
        // 帽子
        capImage1 = (ImageView) getView(R.id.capImg1);

        starNumText.setTypeface(App.appFont);
        starNumSmallText.setTypeface(App.appFont);
        nickNameText.setTypeface(App.appFont);

        // Sizes follow a 1920x1080 design, scaled by thirdScreenHeight * 3 / 1080. With
        // thirdScreenHeight 540 the book tile is 540 * 3 * 318 / 1080 = 477 wide. Multiplying
        // before dividing keeps the integer truncation to a single step at the end.
        ScreenUtil.setWidth(abookButton, thirdScreenHeight * 3 * 318 / 1080);
        ScreenUtil.setHeight(abookButton, thirdScreenHeight * 3 * 321 / 1080);
        ScreenUtil.setWidth(ebookButton, thirdScreenHeight * 3 * 305 / 1080);
        ScreenUtil.setHeight(ebookButton, thirdScreenHeight * 3 * 263 / 1080);
        ScreenUtil.setWidth(levelButton, thirdScreenHeight * 3 * 292 / 1080);
        ScreenUtil.setHeight(levelButton, thirdScreenHeight * 3 * 251 / 1080);
        // With thirdScreenHeight 540 the weekly tile is 1620 * 417 / 1080 = 625 wide and 1620 *
        // 244 / 1080 = 366 high, and homeworkLayout gets the same size.
        ScreenUtil.setWidth(weeklyButton, thirdScreenHeight * 3 * 417 / 1080);
        ScreenUtil.setHeight(weeklyButton, thirdScreenHeight * 3 * 244 / 1080);
        ScreenUtil.setWidth(homeworkLayout, thirdScreenHeight * 3 * 417 / 1080);
        ScreenUtil.setHeight(homeworkLayout, thirdScreenHeight * 3 * 244 / 1080);
        // With thirdScreenHeight 540 this gives 59940 / 101 = 593, then 593 / 4 = 148 wide, against
        // a height of 135.
        ScreenUtil.setWidth(loginButton, thirdScreenHeight * 111 / 101 / 4);
        ScreenUtil.setHeight(loginButton, thirdScreenHeight / 4);

        // The settings overlay sizes mix the full screen height with halfScreenWidth * 2. On a
        // 1920x1080 screen the panel is 896 by 970, and its outer layout is 896 + 130 = 1026 by
        // 970 + 70 = 1040.
        ScreenUtil.setWidth(closeSettingButton, ScreenUtil.getScreenHeight() * 185 / 1080);
        ScreenUtil.setHeight(closeSettingButton, ScreenUtil.getScreenHeight() * 185 / 1080);
        ScreenUtil.setWidth(personLinearLayout, halfScreenWidth * 2 * 896 / 1920);
        ScreenUtil.setHeight(personLinearLayout, ScreenUtil.getScreenHeight() * 970 / 1080);
        ScreenUtil.setWidth(personLayout, halfScreenWidth * 2 * 896 / 1920 + ScreenUtil.getScreenHeight() * 130 / 1080);
        ScreenUtil.setHeight(personLayout, ScreenUtil.getScreenHeight() * 970 / 1080 + ScreenUtil.getScreenHeight() * 70 / 1080);
        ScreenUtil.setWidth(settingButton, thirdScreenHeight * 3 * 476 / 1080);
        ScreenUtil.setHeight(settingButton, thirdScreenHeight * 3 * 132 / 1080);
        ScreenUtil.setWidth(changeBookButton, thirdScreenHeight * 3 * 476 / 1080);
        ScreenUtil.setHeight(changeBookButton, thirdScreenHeight * 3 * 132 / 1080);
        ScreenUtil.setWidth(fastQuestionButton, thirdScreenHeight * 3 * 476 / 1080);
        ScreenUtil.setHeight(fastQuestionButton, thirdScreenHeight * 3 * 132 / 1080);
        ScreenUtil.setWidth(myFriendsButton, thirdScreenHeight * 3 * 476 / 1080);
        ScreenUtil.setHeight(myFriendsButton, thirdScreenHeight * 3 * 132 / 1080);
        ScreenUtil.setWidth(changeClothesButton, halfScreenWidth * 2 * 806 / 1920);
        // The height keeps the image proportion of 114 to 758. At a width of 1920 the button is
        // 806 wide and 1920 * 806 * 114 / 758 / 1920 = 121 high.
        ScreenUtil.setHeight(changeClothesButton, halfScreenWidth * 2 * 806 * 114 / 758 / 1920);
        ScreenUtil.setWidth(messageLayout, thirdScreenHeight * 3 * 136 / 1080);
        ScreenUtil.setHeight(messageLayout, thirdScreenHeight * 3 * 94 / 1080);
        ScreenUtil.setWidth(messageButton, thirdScreenHeight * 3 * 116 / 1080);
        ScreenUtil.setHeight(messageButton, thirdScreenHeight * 3 * 74 / 1080);
        ScreenUtil.setWidth(starImage, thirdScreenHeight * 3 * 78 / 1080);
        ScreenUtil.setHeight(starImage, thirdScreenHeight * 3 * 75 / 1080);
        ScreenUtil.setWidth(redCircle, thirdScreenHeight * 3 * 40 / 1080);
        ScreenUtil.setHeight(redCircle, thirdScreenHeight * 3 * 40 / 1080);
        ScreenUtil.setWidth(redCircleSmall, thirdScreenHeight * 3 * 40 / 1080);
        ScreenUtil.setHeight(redCircleSmall, thirdScreenHeight * 3 * 40 / 1080);
        ScreenUtil.setWidth(leftImage, thirdScreenHeight * 9 * 138 / 1080);
        ScreenUtil.setHeight(leftImage, thirdScreenHeight * 9 * 188 / 1080);
        ScreenUtil.setWidth(starLittle0Image, thirdScreenHeight * 3 * 78 / 1080);
        ScreenUtil.setHeight(starLittle0Image, thirdScreenHeight * 3 * 75 / 1080);
        ScreenUtil.setWidth(starLittle1Image, thirdScreenHeight * 3 * 78 / 1080);
        ScreenUtil.setHeight(starLittle1Image, thirdScreenHeight * 3 * 75 / 1080);
        ScreenUtil.setWidth(innerLayout1, halfScreenWidth * 2 * 300 / 1920);
        ScreenUtil.setHeight(innerLayout1, thirdScreenHeight * 3 * 90 / 1080);
        ScreenUtil.setWidth(innerLayout2, halfScreenWidth * 2 * 300 / 1920);
        ScreenUtil.setHeight(innerLayout2, thirdScreenHeight * 3 * 90 / 1080);
        // 机器人各部件尺寸的基准
        int BoyTemp = thirdScreenHeight * 4 / 13;
        ScreenUtil.setWidth(boyLayout, BoyTemp * 2);
        ScreenUtil.setHeight(boyLayout, (int) (BoyTemp * 5.5 / 2));
        // 腿
        ScreenUtil.setWidth(legImage, BoyTemp);
        ScreenUtil.setHeight(legImage, BoyTemp);
        // 眼睛
        ScreenUtil.setWidth(eyeImage, BoyTemp * 139 / 171);
        ScreenUtil.setHeight(eyeImage, BoyTemp * 139 / 171);
        // 胸
        ScreenUtil.setWidth(chestImage, BoyTemp * 154 / 171);
        ScreenUtil.setHeight(chestImage, BoyTemp * 154 / 171);
        // 手
        ScreenUtil.setWidth(handImage, BoyTemp * 345 / 171);
        ScreenUtil.setHeight(handImage, BoyTemp * 345 / 171);
        // 头
        ScreenUtil.setWidth(headImage, BoyTemp * 217 / 171);
        ScreenUtil.setHeight(headImage, BoyTemp * 217 / 171);
        // 帽子
        ScreenUtil.setWidth(capImage, BoyTemp * 165 / 171);
        ScreenUtil.setHeight(capImage, BoyTemp * 165 / 171);

        // The frame uses the 1080 design scale, but its parts reuse the BoyTemp sizes, so the
        // small avatar's eye, head and cap are as large as the big robot's; only their margins
        // differ.
        ScreenUtil.setWidth(headBootLayout, thirdScreenHeight * 3 * 240 / 1080);
        ScreenUtil.setHeight(headBootLayout, thirdScreenHeight * 3 * 240 / 1080);
        // 眼睛
        ScreenUtil.setWidth(eyeImage1, BoyTemp * 139 / 171);
        ScreenUtil.setHeight(eyeImage1, BoyTemp * 139 / 171);
        // 头
        ScreenUtil.setWidth(headImage1, BoyTemp * 217 / 171);
        ScreenUtil.setHeight(headImage1, BoyTemp * 217 / 171);
        // 帽子
        ScreenUtil.setWidth(capImage1, BoyTemp * 165 / 171);
        ScreenUtil.setHeight(capImage1, BoyTemp * 165 / 171);

        int halfWidth = halfScreenWidth;
        int halfHeight = thirdScreenHeight;
        // All margins are set inside one try whose catch only prints the trace, so a failure in
        // one call skips the remaining margins but not the rest of onCreate.
        try {
            ScreenUtil.setMargins(abookButton, halfScreenWidth * 2 * 320 / 1920, 0, 0, thirdScreenHeight * 7 / 3 / 10);
            ScreenUtil.setMargins(levelButton, -halfScreenWidth * 2 * 60 / 1920, 0, 0, thirdScreenHeight / 3);
            ScreenUtil.setMargins(ebookButton, halfScreenWidth * 2 * 340 / 1920, thirdScreenHeight * 3 * 480 / 1080, 0, 0);
            ScreenUtil.setMargins(homeworkLayout, 0, thirdScreenHeight * 3 * 240 / 1080, 0, 0);
            ScreenUtil.setMargins(homeworkNumLayout, 0, thirdScreenHeight * 3 * 20 / 1080, halfScreenWidth * 2 * 60 / 1920, 0);

            ScreenUtil.setMargins(robotLayout, -halfScreenWidth * 5 * 100 / 1920, 0, 0, thirdScreenHeight / 3);
            ScreenUtil.setMargins(boyLayout, halfScreenWidth * 3 * 100 / 1920, 0, 0, 0);
            ScreenUtil.setMargins(exLegLayout, 0, 0, 0, -BoyTemp);

            ScreenUtil.setMargins(headImage, 0, 0, 0, BoyTemp * 188 / 171);
            ScreenUtil.setMargins(eyeImage, 0, 0, 0, BoyTemp * 212 / 171);

            ScreenUtil.setMargins(capImage, 0, 0, 0, BoyTemp * 233 / 171);

            ScreenUtil.setMargins(chestImage, 0, 0, 0, BoyTemp * 128 / 171);
            ScreenUtil.setMargins(handImage, 0, 0, 0, -BoyTemp * 4 / 171);

            ScreenUtil.setMargins(headImage1, 0, 0, 0, BoyTemp * 40 / 171);
            ScreenUtil.setMargins(eyeImage1, 0, 0, 0, BoyTemp * 62 / 171);

            ScreenUtil.setMargins(capImage1, 0, 0, 0, BoyTemp * 83 / 171);
            ScreenUtil.setMargins(settingButton, 0, thirdScreenHeight * 3 * 30 / 1080, 0, 0);
            ScreenUtil.setMargins(myFriendsButton, 0, thirdScreenHeight * 3 * 30 / 1080, 0, 0);
            ScreenUtil.setMargins(fastQuestionButton, 0, thirdScreenHeight * 3 * 30 / 1080, 0, 0);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        weeklyBiggerAnim = AnimationUtils.loadAnimation(getActivityContext(),
                R.anim.weekly_bigger_anim);
        weeklySmallerAnim = AnimationUtils.loadAnimation(getActivityContext(),
                R.anim.weekly_smaller_anim);
        abookBiggerAnim = AnimationUtils.loadAnimation(getActivityContext(),
                R.anim.abook_bigger_anim);
        abookSmallerAnim = AnimationUtils.loadAnimation(getActivityContext(),
                R.anim.abook_smaller_anim);
        ebookBiggerAnim = AnimationUtils.loadAnimation(getActivityContext(),
                R.anim.ebook_bigger_anim);
        ebookSmallerAnim = AnimationUtils.loadAnimation(getActivityContext(),
                R.anim.ebook_smaller_anim);
        levelBiggerAnim = AnimationUtils.loadAnimation(getActivityContext(),
                R.anim.level_bigger_anim);
        levelSmallerAnim = AnimationUtils.loadAnimation(getActivityContext(),
                R.anim.level_smaller_anim);
        mainLeftBiggerAnim = AnimationUtils.loadAnimation(getActivityContext(),
                R.anim.mainleft_bigger_anim);
        mainRightBiggerAnim = AnimationUtils.loadAnimation(getActivityContext(),
                R.anim.mainright_bigger_anim);
        mainBottomBiggerAnim = AnimationUtils.loadAnimation(getActivityContext(),
                R.anim.mainbuttom_bigger_anim);
        mainTopBiggerAnim = AnimationUtils.loadAnimation(getActivityContext(),
                R.anim.maintop_bigger_anim);
        mainTopLeftBiggerAnim = AnimationUtils.loadAnimation(getActivityContext(),
                R.anim.maintopleft_bigger_anim);
        mainTopRightBiggerAnim = AnimationUtils.loadAnimation(getActivityContext(),
                R.anim.maintopright_bigger_anim);
        mainSmallerAnim = AnimationUtils.loadAnimation(getActivityContext(),
                R.anim.main_smaller_anim);
        logoAnim = AnimationUtils.loadAnimation(getActivityContext(),
                R.anim.logo_anim);
        cloudTopAnim = AnimationUtils.loadAnimation(getActivityContext(),
                R.anim.cloud_top_anim);
        cloudBottomAnim = AnimationUtils.loadAnimation(getActivityContext(),
                R.anim.cloud_bottom_anim);
        cloudTopAnim.setAnimationListener(new EmptyAnimationListener(this));
        cloudBottomAnim.setAnimationListener(new IdleAnimationListener(this));
        logoAnim.setAnimationListener(new HideAfterAnimationListener(this));

        // The "showlogo" extra posts LoginGateRunnable after 2 s, otherwise LoginGateAnimRunnable
        // at once; an intent without extras posts neither.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            //显示logo加载动画
            if (bundle.getBoolean("showlogo")) {
                new Handler().postDelayed(new LoginGateRunnable(this), 2000);
            } else {
                new Handler().postDelayed(new LoginGateAnimRunnable(this), 0);
            }
        }


        // Sets the first gradeId for the stored book; an empty book id is passed when no one is
        // logged in.
        String lastAppType = "";
        if (App.getInstance().getComponent().getSettings() != null) {
            lastAppType = App.getInstance().getComponent().getSettings().getLastBookId();
        }
        gradeId = AppPrefs.getInstance().getBookType(getUserKey(), lastAppType);
        String gradeLog = "main nianji:" + gradeId;

        downloadInfoStore = new DownloadHistory(this);
        SharedPreferences sp = this.getSharedPreferences("sp",
                MODE_PRIVATE);
        // Seeds levelId from the "level" key, which checkLevelSelected then reads.
        levelId = sp.getString("level", "0");
        // Writes six letter groups under keys "0" to "5" on every start, overwriting earlier
        // values.
        AppPrefs.getInstance().setTags("0", "aa,a,b,c");
        AppPrefs.getInstance().setTags("1", "d,e,f,g,h,i,j");
        AppPrefs.getInstance().setTags("2", "k,l,m,n,o,p");
        AppPrefs.getInstance().setTags("3", "q,r,s,t");
        AppPrefs.getInstance().setTags("4", "u,v,w");
        AppPrefs.getInstance().setTags("5", "x,y,z");
        // File.mkdir creates only the last path level, so these directories appear only when their
        // parents already exist.
        File file = new File(StorageUtils.appDir);
        if (!file.exists() || !file.isDirectory()) {
            file.mkdir();
        }
        File fileData = new File(StorageUtils.otherDataDir);
        if (!fileData.exists()) {
            fileData.mkdir();
        }
        // 7_flag 目录标记资源是否已初始化
        File flag = new File(StorageUtils.appDir
                + "7_flag/");
        // When the marker directory exists, only the .nomedia directory under dataDir is ensured.
        // Otherwise the assets are unzipped with MainActionListener passed to startUnzip, a
        // progress message is shown and the book download records are seeded.
        if (flag.exists() && flag.isDirectory()) {
            File dataFile = new File(StorageUtils.dataDir + "/.nomedia");
            if (!dataFile.exists() || !dataFile.isDirectory()) {
                dataFile.mkdir();
            }
        } else {
            AssetUnzipStarter unzipFile = new AssetUnzipStarter();
            MainActionListener mainActionListener = new MainActionListener(MainActivity.this);
            unzipFile.startUnzip(mainActionListener);
            showProgress("正在进行初始化，请稍候...");
            initBookDownloadInfo();
        }
        updateMessageVisibility();

        // 设置播放音效服务在后台执行
        Intent intent = new Intent(this, NatureService.class);
        // Starting the service as well as binding it keeps it started after the binding made here
        // is released in onDestroy; BIND_AUTO_CREATE creates it if needed.
        startService(intent);
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);

        // This path must match the one the 78 branch of handleMessage writes; otherwise statistics
        // would be sent on every start with network.
        final String path = FileUtils.getCacheDirPath(MainActivity.this,
                "version") + "1.3.00.txt";
        File versionLog = new File(path);
        if (!versionLog.exists() && ApiService.isNetworkAvailable(MainActivity.this)) {
            String macAddress = null;
            // Takes the 18 characters after "HWaddr" in the ifconfig output, which include the
            // separating space that trim removes below. When the output lacks that marker, the
            // Wi-Fi address from getLocalMacAddress is used.
            macAddress = CommandRunner.execute("busybox ifconfig").output;
            if (macAddress != null && macAddress.length() > 0 && macAddress.contains("HWaddr")) {
                String macAdd = macAddress.substring(macAddress.indexOf("HWaddr") + 6, macAddress.indexOf("HWaddr") + 24);
                if (macAdd.length() > 1) {
                    macAddress = macAdd.toLowerCase();
                    String macLog = "获取mac地址成功 " + macAddress.trim();
                }
            } else {
                macAddress = getLocalMacAddress();
            }
            final String macValue = macAddress.trim();
            // The statistics reply comes back through getHandler() to handleMessage.
            ApiService.getInstance().sendStatistics("instcode", "Raz_android_" + macValue, getHandler());
        }
        AppPrefs.getInstance().setInError(false);
        // Stores the screen width over 780 as a ratio; a 1920-wide screen gives 1920 / 780 ≈ 2.46.
        float ratio = ((float) halfScreenWidth * 2f) / 780f;
        AppPrefs.getInstance().setRatio(ratio);
        // rotateAdapter stays null until this point, and the menu's tap handling is attached only
        // after the adapter is set.
        rotateAdapter = new MainLogAdapter(this);
        rotateView = (RotateView) findViewById(R.id.rotateView);

        rotateView.setAdapter(rotateAdapter);
        rotateView.setRotateListener(new MainMenuClickListener(this));
    }

    /**
     * The robot string holds comma-separated, 1-based part choices in iv order. Each value minus
     * one indexes that part's drawable array: 3 picks index 2, a value past the array is clamped
     * to its last entry, and 0 becomes -1, which shows transparent. The string can have at most
     * nine parts, and each must parse as an integer of zero or more. Parts 0, 1, 5, 6, 7 and 8 are
     * mirrored onto the small head avatar; chest, hand and leg have no copy there.
     */
    private void applyAvatar(String robot) {
        final String[] splits = robot.split(",");
        for (int j = 0; j < splits.length; j++) {
            int robotCode = Integer.parseInt(splits[j]) - 1;
            if (robotCode > ip2.get(j).length - 1) {
                robotCode = ip2.get(j).length - 1;
            }
            if (robotCode == -1) {
                iv.get(j).setImageResource(R.color.translate);
            } else {
                iv.get(j).setImageResource(ip2.get(j)[robotCode]);
            }

            if (j == 0) {
                // 头
                headImage1.setImageResource(
                        robotCode == -1 ? R.color.translate : ip2.get(j)[robotCode]);
            } else if (j == 1) {
                // 眼睛
                eyeImage1.setImageResource(
                        robotCode == -1 ? R.color.translate : ip2.get(j)[robotCode]);
            } else if (j == 5) {
                // 耳朵
                earImage1.setImageResource(
                        robotCode == -1 ? R.color.translate : ip2.get(j)[robotCode]);
            } else if (j == 6) {
                // 嘴
                mouthImage1.setImageResource(
                        robotCode == -1 ? R.color.translate : ip2.get(j)[robotCode]);
            } else if (j == 7) {
                // 胡子
                mousImage1.setImageResource(
                        robotCode == -1 ? R.color.translate : ip2.get(j)[robotCode]);
            } else if (j == 8) {
                // 帽子
                capImage1.setImageResource(
                        robotCode == -1 ? R.color.translate : ip2.get(j)[robotCode]);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Releases the binding made in onCreate before the base teardown runs.
        unbindService(serviceConnection);
        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back presses are consumed and return true, except on the exit path, which falls through
        // to default and returns what super.onKeyUp gives.
        boolean returnValue = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:

                // An open settings overlay is closed first, and the press ends there.
                if (settingLayout.getVisibility() == View.VISIBLE) {
                    settingLayout.setVisibility(View.GONE);
                    break;
                }

                long currentTime = System.currentTimeMillis();

                // Presses more than 2000 ms apart only show the toast and restart the window:
                // presses at 0 and 1500 ms exit, while presses at 0 and 2500 ms give a second
                // toast. On exit the task executor is shut down and CacheClearTask2 runs behind a
                // progress message.
                if ((currentTime - lastBackPressTime) > (2 * 1000)) {
                    Toast.makeText(MainActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    lastBackPressTime = currentTime;
                    break;
                }
                TaskExecutor.getInstance().shutdown();
                showProgress("正在退出...");
                new CacheClearTask2(this).execute();
                // 继续交给父类处理
            default:
                returnValue = super.onKeyUp(keyCode, event);
                break;
        }
        return returnValue;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent that arrives while logged out opens login.
        if (App.getInstance().getComponent().getSettings() == null) {
            ActivityLauncher.startActivityDirect(this, LoginActivity.class);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The logged-in state comes from the cached Settings2, so the labels show stored values at
        // once. They are then refreshed by the user info, robot and unread message requests, whose
        // replies reach handleMessage.
        if (App.getInstance().getComponent().getSettings() != null) {
            loginButton.setBackgroundResource(R.drawable.logout_button);
            // The read mode field holds the last homework count, and a positive count shows the
            // homework badge.
            if (App.getInstance().getComponent().getSettings().getReadMode() > 0) {
                homeworkNumLayout.setVisibility(View.VISIBLE);
                homeworkNumText.setText(App.getInstance().getComponent().getSettings().getReadMode() + "");
            } else {
                homeworkNumLayout.setVisibility(View.GONE);
            }

            accountText.setVisibility(View.GONE);
            // accountText gets the theme value, which the 44 branch fills from the mobile number,
            // but the view stays hidden.
            accountText.setText(App.getInstance().getComponent().getSettings().getTheme() + "     欢迎登录");
            String starNum;
            // The star count comes from the stored nickname field and falls back to "0" when that
            // is null or the text "null".
            if (App.getInstance().getComponent().getSettings().getNickname() != null && !App.getInstance().getComponent().getSettings().getNickname().equals("null")) {
                starNum = App.getInstance().getComponent().getSettings().getNickname() + "";
            } else {
                starNum = "0";
            }
            starNumText.setText(starNum);
            starNumSmallText.setText(starNum);
            nickNameText.setText(App.getInstance().getComponent().getSettings().getUserId() + "");
            String lastBookId = App.getInstance().getComponent().getSettings().getLastBookId();
            gradeId = AppPrefs.getInstance().getBookType(getUserKey(), lastBookId);
            // The saved robot string redraws the avatar before the network copy from the robot
            // request arrives.
            String bookids = AppPrefs.getInstance().getRobot(getUserKey());
            if (!AppUtils.isBlankOrNull(bookids)) {
                applyAvatar(bookids);
            }

            if (!ApiService.isNetworkAvailable(MainActivity.this)) {
                // Without network only a toast appears, and the cached values set above remain.
                ToastUtil.showToast(this, R.string.nonet);
            } else {
                if (App.getInstance().getComponent().getSettings() != null) {
                    ApiService.getInstance().getUserInfo(getUserKey(), getHandler());
                    ApiService.getInstance().getRobotUserInfo(getUserKey(), getHandler());
                }
            }
            if (App.getInstance().getComponent().getSettings() != null && ApiService.isNetworkAvailable(MainActivity.this)) {
                ApiService.getInstance().getNoReadMessages(getUserKey(), getHandler());
            }
        } else {
            accountText.setVisibility(View.GONE);
            loginButton.setBackgroundResource(R.drawable.login_button);
            starNumText.setText("0");
        }
        // 清空临时数据目录
        FileUtils.clearDirectory(StorageUtils.otherDataDir);

        // Queued offline quiz and read records are uploaded on each resume with network. They stay
        // stored until the 31 and 32 branches of handleMessage clear them, so they are resent
        // until a success arrives.
        if (ApiService.isNetworkAvailable(MainActivity.this)) {
            AppPrefs.getInstance();
            String record = AppPrefs.getSaveUserQuizRecord();
            if (!TextUtils.isEmpty(record)) {
                ExerciseResultBean quizBean = JsonUtil.fromJson(record, ExerciseResultBean.class);
                ApiService.getInstance().saveQuizRecord(quizBean.getList(), getHandler());
            }
            AppPrefs.getInstance();
            String record2 = AppPrefs.getSaveUserReadRecord();
            if (!TextUtils.isEmpty(record2)) {
                UserReadRecordBean readBean = JsonUtil.fromJson(record2, UserReadRecordBean.class);
                ApiService.getInstance().saveReadRecord(readBean.getList(), getHandler());
            }
        }
        updateMessageVisibility();
        // With network, the version check reply reaches the 79 branch. Without network, a stored
        // forced-update flag replays the saved version reply, so the forced dialog still appears;
        // this path repeats the 79 branch's logic on the cached text.
        if (ApiService.isNetworkAvailable(MainActivity.this)) {
            // 检测是否有系统升级
            ApiService.getInstance().getSysVersionInfo(getHandler());
        } else {
            if (AppPrefs.getInstance().isForceUpdate("1.3.00")) {
                String versionInfo = AppPrefs.getInstance().getServiceVersionInfo();
                if (!AppUtils.isBlankOrNull(versionInfo)) {
                    VersionInfoBean versionvo = JsonUtil.fromJson(versionInfo, VersionInfoBean.class);
                    if (isSuccess(versionvo)) {
                        if (versionvo.getCurrentVersion().getNew_flg() == 1) {
                            // 获取最新版本 走这里
                        } else if (versionvo.getCurrentVersion().getNew_flg() == 0) {
                            // 非最新版本 走这里
                            downloadUrl = versionvo.getLastestVersion().getDown_url();
                            if (versionvo.getCurrentVersion().getForce_updflg() == 0) {
                                // 非强制升级
                                AppPrefs.getInstance().setForceUpdate(false, "1.3.00");
                                showVersionDialog(false, versionvo.getLastestVersion().getTip_msg());
                            } else if (versionvo.getCurrentVersion().getForce_updflg() == 1) {
                                // 强制升级
                                AppPrefs.getInstance().setForceUpdate(true, "1.3.00");
                                AppPrefs.getInstance().setServiceVersionInfo(versionInfo);
                                showVersionDialog(true, versionvo.getLastestVersion().getTip_msg());
                            }
                        }
                    }
                }
            }
        }
    }
}
