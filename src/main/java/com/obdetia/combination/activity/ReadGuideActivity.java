/*
 * Drives a screen with three tabs, built from the score, guide and class radio buttons, that shows
 * a user's reading totals and lets them save a nickname, save a class code and apply to join or
 * leave a class. onCreate sizes the views against a 1080-high reference layout, shows the score
 * cached in AppPrefs and fills the edit fields from the shared Settings2. It then sends an
 * ApiService request. Replies arrive in handleMessage by message id, which updates the views, the
 * prefs cache and Settings2. The fields userInfoLoaded and commitState carry state from the
 * class-info reply to the commit button, and onResume refreshes the fields and clicks the checked
 * tab again.
 */
package com.obdetia.combination.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdetia.combination.R;
import com.obdetia.combination.activity.base.BaseActivity;
import com.obdetia.combination.api.ApiService;
import com.obdetia.combination.app.App;
import com.obdetia.combination.model.ItemViewHolder;
import com.obdetia.combination.model.Settings2;
import com.obdetia.combination.response.ScoreBean;
import com.obdetia.combination.response.ScoreItem;
import com.obdetia.combination.response.UserInfoBean;
import com.obdetia.combination.ui.ConfirmDialog;
import com.obdetia.combination.util.ActivityLauncher;
import com.obdetia.combination.util.AppPrefs;
import com.obdetia.combination.util.AppUtils;
import com.obdetia.combination.util.DialogButtonFactory;
import com.obdetia.combination.util.JsonUtil;
import com.obdetia.combination.util.ScreenUtil;
import com.obdetia.combination.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学习指导活动界面类
 */
public class ReadGuideActivity extends BaseActivity implements View.OnClickListener {
    private Button closeButton;
    private RelativeLayout closeLayout;
    Button saveNameButton, saveClassButton;
    private Button commitButton;
    private RadioGroup radioGroup;
    private TextView slot1, tempText2, hourText, minuteText, bookText, questionText, label1, label2,
            slot5, slot6, slot7, slot8, slot9;
    EditText nameEdit, classEdit;
    private TextView guideText0, guideText1;
    private TextView schoolText, classText;
    private ImageView levelImage, schoolImage;
    private LinearLayout guideClassLayout0, guideClassLayout1, guideClassLayout2, guideClassLayout3;
    LinearLayout guideLayout, scoreLayout, classLayout;
    /**
     * Built on the first request to leave a class and reused on later ones.
     */
    ConfirmDialog confirmDialog;
    /**
     * The trimmed name and class code are kept here once the commit button passes validation, then
     * sent to applyUserClass.
     */
    String nameInput, classInput;
    /**
     * Set true when a gold update reply (case 38) succeeds.
     */
    boolean goldUpdated = false;

    // 个人信息是否已读取
    boolean userInfoLoaded = false;

    // 标签按钮列表
    List<RadioButton> tabButtons = new ArrayList<RadioButton>();
    // 数据是否已读取
    boolean scoreLoaded = false;
    // 当前标签
    String currentType = "a";
    /**
     * The action sent with a class application: 0 when the user may apply and 3 when they may
     * leave, which first asks for confirmation. It stays -1 until a class-info reply sets it, and
     * statuses 0 and 3, or unlisted ones, leave it unchanged.
     */
    int commitState = -1;
    /**
     * A handler built around this activity and given to ConfirmDialog when the user asks to leave
     * the class.
     */
    Handler resultHandler = new ReadGuideLoadHandler(this);

    /** 设置界面上的成绩 */
    private void showScore(ScoreBean userScore) {
        // When the bean carries no score item, nothing on screen changes and the views keep what
        // they showed before.
        if (userScore.getScore() != null) {
            String hourString = userScore.getScore().getHour(), minuteString = userScore.getScore()
                    .getMinute(), readString = userScore.getScore().getRead(), quseString = userScore
                    .getScore().getQuse();

            // Missing server values count as zero so that the parsing below sees digits; a
            // non-numeric value makes Integer.parseInt throw NumberFormatException.
            if (TextUtils.isEmpty(hourString)) {
                hourString = "0";
            }
            if (TextUtils.isEmpty(minuteString)) {
                minuteString = "0";
            }
            if (TextUtils.isEmpty(readString)) {
                readString = "0";
            }
            if (TextUtils.isEmpty(quseString)) {
                quseString = "0";
            }
            AppPrefs prefs = AppPrefs.getInstance();
            // 从本地读取阅读时间
            int readTime = prefs.getCommitReadLog();
            // The locally logged count is treated as seconds, since server hours and minutes are
            // converted to seconds before they are added to it.
            if (!TextUtils.isEmpty(hourString)) {
                readTime += Integer.parseInt(hourString) * 60 * 60;
            }
            if (!TextUtils.isEmpty(minuteString)) {
                readTime += Integer.parseInt(minuteString) * 60;
            }
            // The total is split back into hours, minutes and leftover seconds. For example, a
            // local 30 s plus a server 1 h 59 min gives 7170 s, so hh = 1, min = 59 and mis = 30.
            Integer hh = readTime / 3600;
            Integer min = readTime / 60 - hh * 60;
            Integer mis = readTime - min * 60 - hh * 60 * 60;

            // Any leftover second rounds the minute up, carrying into the hour at 60: the 7170 s
            // example becomes 60 min and then 2 h 0 min.
            if (mis > 0) {
                min++;
                if (min == 60) {
                    hh++;
                    min = 0;
                }
            }
            hourText.setText(hh + "");
            minuteText.setText((min) + "");

            // The book count is the offline count from AppPrefs plus the server's read count; the
            // question count likewise adds the per-user offline exercise count to the server's
            // quse value.
            bookText.setText((prefs.getOfflineReadNum() + (!TextUtils.isEmpty(readString) ? Integer
                    .parseInt(readString) : 0)) + "");

            questionText.setText((prefs.getOfflineExerciseNum(getUserKey()) + (!TextUtils
                    .isEmpty(quseString) ? Integer.parseInt(quseString) : 0)) + "");
        }
    }

    /** 读取学习指导的个人信息 */
    final void loadUserInfo() {
        // Does nothing once a user-info reply has succeeded, because case 44 of handleMessage sets
        // userInfoLoaded; onClick clears the flag before a class application so that case 50 can
        // reload.
        if (!userInfoLoaded) {
            if (!ApiService.isNetworkAvailable(this)) {
                ToastUtil.showToast(this, R.string.nonet);
            } else {
                // Without Settings2 the login screen opens instead of a request being sent.
                if (App.getInstance().getComponent().getSettings() != null) {
                    showProgress("正在加载，请稍候...");
                    ApiService.getInstance().getUserInfo(getUserKey(), getHandler());
                } else {
                    ActivityLauncher.startActivity(this, LoginActivity.class);
                }
            }
        }
    }

    @Override
    public final int getLayoutId() {
        // 设置layout
        return R.layout.read_guide;
    }

    @Override
    public final void handleMessage(int msgId, String strData) {
        super.handleMessage(msgId, strData);
        // dismissLoading runs for every message id, so the progress shown before any request here
        // is closed even when the reply is ignored.
        dismissLoading();
        switch (msgId) {
            case 33: {
                // 获取学习指导信息
                ScoreBean userScore = JsonUtil.fromJson(strData, ScoreBean.class);
                // Only a resultCode of "0" counts. The raw JSON is then cached under the user key,
                // and onCreate reads it back to show scores before the network answers.
                if (userScore != null && userScore.getResultCode().equals("0")) {
                    AppPrefs prefs = AppPrefs.getInstance();
                    prefs.setReadRecordScore(getUserKey(), strData);
                    scoreLoaded = true;
                    showScore(userScore);
                }
                break;
            }
            case 44: {
                // 获取用户个人信息
                if (AppUtils.isBlankOrNull(strData)) {
                    showToast("数据获取失败，请稍后重试");
                    break;
                }
                UserInfoBean userEntity = JsonUtil.fromJson(strData, UserInfoBean.class);
                if (userEntity != null && isSuccess(userEntity)) {
                    userInfoLoaded = true;
                    schoolText.setText(AppUtils.emptyIfNull(userEntity.getSchoolName() + ""));
                    classText.setText(AppUtils.emptyIfNull(userEntity.getClassName() + ""));
                    nameEdit.setText(AppUtils.emptyIfNull(userEntity.getRealName() + ""));
                    classEdit.setText(AppUtils.emptyIfNull(userEntity.getClassCode() + ""));

                    Settings2 setting = App.getInstance().getComponent().getSettings();
                    if (setting != null) {
                        // Settings2 fields hold different data than their names suggest: nickname
                        // stores gold, userId the nickname, token the real name and avatarUrl the
                        // class code. onCreate, onResume and cases 34, 35 and 38 read and write
                        // them under this same mapping.
                        setting.setNickname(userEntity.getGold() + "");
                        setting.setUserId(userEntity.getNickName() + "");
                        setting.setToken(userEntity.getRealName() + "");
                        setting.setToken(userEntity.getRealName() + "");
                        setting.setLastChapterId(userEntity.getAppName());
                        setting.setLastBookId(userEntity.getAppType());
                        setting.setAvatarUrl(userEntity.getClassCode());
                        setting.setReadMode(userEntity.getHomework());
                        setting.setCacheDir(userEntity.getLevel());
                        setting.setEncoding(userEntity.getUseLevel());
                        setting.setDownloadPath(userEntity.getExpireDate());
                        // Mobile replaces the stored value only when it is not blank, so an empty
                        // reply keeps the earlier value.
                        if (!AppUtils.isBlankOrNull(userEntity.getMobile())) {
                            setting.setTheme(userEntity.getMobile());
                        }
                        // Writes the changed object back through the component, as cases 34, 35
                        // and 38 also do after changing it.
                        App.getInstance().getComponent().setSettings(setting);
                    }
                    // A blank class code wins over any status and allows a new application, and
                    // status 2 allows it too. Status values not named in these branches leave the
                    // button and commitState exactly as they were.
                    if (AppUtils.isBlankOrNull(userEntity.getClassCode())
                            || userEntity.getClassStatus() == 2) {
                        // 可提交申请
                        commitButton.setBackgroundResource(R.drawable.guide_btn_tijiaoshenqing);
                        commitState = 0;
                        commitButton.setEnabled(true);
                    } else if (userEntity.getClassStatus() == 0 || userEntity.getClassStatus() == 3) {
                        // 处理中
                        commitButton.setBackgroundResource(R.drawable.btn_chulizhong);
                        // Statuses 0 and 3 disable the button and leave commitState as it was.
                        commitButton.setEnabled(false);
                    } else if (userEntity.getClassStatus() == 1 || userEntity.getClassStatus() == 5) {
                        // 可退出班级
                        commitButton.setBackgroundResource(R.drawable.guide_btn_tuichubanji);
                        // Statuses 1 and 5 set commitState to 3, so the next click opens a
                        // confirmation dialog instead of calling applyUserClass.
                        commitState = 3;
                        commitButton.setEnabled(true);
                    }
                } else {
                    showToast("数据获取失败，请稍后重试");
                }
                break;
            }
            case 34: {
                try {
                    // A reply without resultCode, or one that is not JSON, throws JSONException,
                    // which is only logged, so the user sees no toast.
                    JSONObject results = new JSONObject(strData);
                    String resultCode = results.getString("resultCode");
                    if ("0".equals(resultCode)) {
                        hideKeyboard();
                        if (App.getInstance().getComponent().getSettings() != null) {
                            // Stores the field's current trimmed text, read again when the reply
                            // arrives, as the nickname in userId.
                            App.getInstance().getComponent().getSettings()
                                    .setUserId(nameEdit.getText().toString().trim());
                            App.getInstance()
                                    .getComponent()
                                    .setSettings(
                                            App.getInstance().getComponent().getSettings());

                        }
                        saveNameButton.setBackgroundResource(R.drawable.icon_guide_save);// 昵称设置成功
                        ToastUtil.showToast(this, "昵称设置成功");

                    } else {
                        ToastUtil.showToast(this, "设置昵称失败，请稍后再试");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
            case 35: {
                try {
                    JSONObject results = new JSONObject(strData);
                    String resultCode = results.getString("resultCode");
                    // Success stores the trimmed class field text in avatarUrl; resultCode "1"
                    // instead clears the field and focuses it so a new code can be typed.
                    if ("0".equals(resultCode)) {
                        hideKeyboard();
                        if (App.getInstance().getComponent().getSettings() != null) {
                            App.getInstance().getComponent().getSettings()
                                    .setAvatarUrl(classEdit.getText().toString().trim());
                            App.getInstance()
                                    .getComponent()
                                    .setSettings(
                                            App.getInstance().getComponent().getSettings());
                        }
                        saveClassButton.setBackgroundResource(R.drawable.icon_guide_save);// 班级号设置成功
                        ToastUtil.showToast(this, "班级设置成功");
                    } else if ("1".equals(resultCode)) {
                        ToastUtil.showToast(this, "班级不存在，请重新输入");
                        classEdit.setText("");
                        classEdit.requestFocus();
                    } else {
                        ToastUtil.showToast(this, "设置班级号失败，请稍后再试");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }

            case 38: {
                // 修改金币
                try {
                    JSONObject results = new JSONObject(strData);
                    if ("0".equals(results.getString("resultCode"))) {
                        goldUpdated = true;
                        hideKeyboard();
                        String infoStr = "";
                        // getString throws when gold is absent, which skips the Settings2 update
                        // below.
                        String gold = results.getString("gold");

                        if (gold != null && !gold.equals("null")) {
                            infoStr += gold + "  ";
                        }
                        Settings2 setting = App.getInstance().getComponent().getSettings();
                        if (setting != null) {
                            setting.setNickname(results.getString("gold"));
                            App.getInstance().getComponent().setSettings(setting);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
            case 50: {
                // 申请班级
                try {
                    JSONObject results = new JSONObject(strData);
                    // Success reloads the class information. This works because onClick cleared
                    // userInfoLoaded before sending the application, and the reply then resets the
                    // commit button through case 44.
                    if (results.getInt("resultCode") == 0) {
                        loadUserInfo();// 重新读取个人信息
                    } else {
                        showToast("操作失败，请稍后重试");
                    }
                } catch (JSONException e) {
                    // A reply that cannot be parsed shows the same toast as a refused request.
                    e.printStackTrace();
                    showToast("操作失败，请稍后重试");
                }
                break;
            }

        }
    }

    @Override
    public final ItemViewHolder getTitleBar() {
        return DialogButtonFactory.createFinishButton(this, "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request 1001 selects the class tab, the third button added to tabButtons in
        // onCreate.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            tabButtons.get(2).performClick();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            finish();
        }
        // 昵称保存
        else if (v == saveNameButton) {
            // Both save buttons follow the same order: a network check, then Settings2 presence
            // (otherwise the login screen), then a non-empty field, and only then progress and a
            // request carrying the trimmed text.
            if (!ApiService.isNetworkAvailable(this)) {
                ToastUtil.showToast(this, R.string.nonet);
            } else {
                if (App.getInstance().getComponent().getSettings() != null) {
                    if (nameEdit.getText().toString().length() == 0) {

                        ToastUtil.showToast(this, "请输入昵称");
                    } else {
                        showProgress("正在加载，请稍候...");
                        ApiService.getInstance().updateNickName(getUserKey(),
                                nameEdit.getText().toString().trim(), getHandler());
                    }

                } else {
                    ActivityLauncher.startActivity(this, LoginActivity.class);
                }
            }
        }
        // 班级号保存
        else if (v == this.saveClassButton) {
            if (!ApiService.isNetworkAvailable(this)) {
                ToastUtil.showToast(this, R.string.nonet);
            } else {
                if (App.getInstance().getComponent().getSettings() != null) {
                    if (classEdit.getText().toString().length() == 0) {

                        ToastUtil.showToast(this, "请输入班级号");
                    } else {
                        showProgress("正在加载，请稍候...");
                        ApiService.getInstance().updateUserClass(getUserKey(),
                                classEdit.getText().toString().trim(), getHandler());
                    }

                } else {
                    ActivityLauncher.startActivity(this, LoginActivity.class);
                }
            }
        }
        // 班级提交
        else if (v == this.commitButton) {
            // Name and class are checked before the network check; a blank value clears its field,
            // which removes any whitespace, and stops here.
            nameInput = nameEdit.getText().toString().trim();
            if (AppUtils.isBlankOrNull(nameInput)) {
                nameEdit.setText("");
                showToast("请输入真实姓名");
                return;
            }
            classInput = classEdit.getText().toString().trim();
            if (AppUtils.isBlankOrNull(classInput)) {
                classEdit.setText("");
                showToast("请输入班级号");
                return;
            }
            if (!ApiService.isNetworkAvailable(this)) {
                ToastUtil.showToast(this, R.string.nonet);
            } else {
                // 若是退出班级状态
                if (commitState == 3) {
                    // The dialog is built once. If it is still showing it is dismissed first, so
                    // show() starts it afresh.
                    if (confirmDialog == null) {
                        confirmDialog = new ConfirmDialog(this, resultHandler, "确定退出班级吗？");
                    } else if (confirmDialog.isShowing()) {
                        confirmDialog.dismiss();
                    }
                    confirmDialog.show();
                    // The size is set after show(): the width is 1162/1920 of halfScreenWidth * 2
                    // and the height 585/1080 of the screen height, e.g. 1162 x 585 when those are
                    // 1920 and 1080.
                    confirmDialog.getWindow().setLayout(
                            halfScreenWidth * 2 * 1162 / 1920,
                            ScreenUtil.getScreenHeight() * 585 / 1080);
                } else {
                    // Cleared so that case 50 can call loadUserInfo again. commitState is sent as
                    // text, so "-1" goes out if no class-info reply has set it yet.
                    userInfoLoaded = false;
                    showProgress("正在加载，请稍候...");
                    ApiService.getInstance().applyUserClass(getUserKey(), nameInput, classInput,
                            commitState + "", getHandler());
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 关闭
        closeButton = getView(R.id.doClose);
        closeLayout = getView(R.id.closeRe);
        // Each size scales a value from a 1080-high reference as thirdScreenHeight * 3 * N / 1080,
        // multiplying before dividing so integer division loses little. With thirdScreenHeight
        // 240, the 110 becomes 79200 / 1080 = 73.
        ScreenUtil.setHeight(closeButton, thirdScreenHeight * 3 * 110 / 1080);
        ScreenUtil.setWidth(closeButton, thirdScreenHeight * 3 * 110 / 1080);
        ScreenUtil.setHeight(closeLayout, thirdScreenHeight * 3 * 128 / 1080);
        ScreenUtil.setWidth(closeLayout, thirdScreenHeight * 3 * 281 / 1080);
        // A failing margin call is only logged, which leaves that view at its layout margins, and
        // the rest of the setup continues.
        try {
            ScreenUtil.setMargins(closeLayout, 0, thirdScreenHeight * 3 * 65 / 1080,
                    0, 0);
            ScreenUtil.setMargins(closeButton, 0, 0, thirdScreenHeight * 3 * 56 / 1080,
                    0);

        } catch (Exception e) {
            e.printStackTrace();
        }
        closeButton.setOnClickListener(this);

        // 几个模块的布局
        guideLayout = getView(R.id.guideLin);
        scoreLayout = getView(R.id.scoreLin);
        classLayout = getView(R.id.classLin);
        // 设置按钮组的边距
        radioGroup = getView(R.id.radioGroup);
        try {
            // The negative top margin pulls the tab group up by 8 reference pixels.
            ScreenUtil.setMargins(radioGroup, 0, -thirdScreenHeight * 3 * 8 / 1080,
                    thirdScreenHeight * 3 * 67 / 1080, 0);
            ScreenUtil.setMargins(guideLayout, thirdScreenHeight * 3 * 50 / 1080,
                    thirdScreenHeight * 3 * 30 / 1080, thirdScreenHeight * 3 * 50
                            / 1080, thirdScreenHeight * 3 * 30 / 1080);
            ScreenUtil.setMargins(scoreLayout, thirdScreenHeight * 3 * 50 / 1080,
                    thirdScreenHeight * 3 * 50 / 1080, thirdScreenHeight * 3 * 50
                            / 1080, thirdScreenHeight * 3 * 30 / 1080);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // 设置按钮组，tag即为按钮类型对应的字符
        RadioButton scoreTab = getView(R.id.radioScore);
        // The tags "a", "b" and "c" are the type codes compared with currentType, whose default
        // "a" matches this tab, and onResume avoids clicking the "c" tab again.
        scoreTab.setTag("a");
        RadioButton guideTab = getView(R.id.radioGuide);
        guideTab.setTag("b");
        RadioButton classTab = getView(R.id.radioClass);
        classTab.setTag("c");
        tabButtons.add(scoreTab);
        tabButtons.add(guideTab);
        tabButtons.add(classTab);
        // Every tab is 135 high; the middle guide tab is 293 wide and the other two are 440, and
        // each gets its own GuideTabClickListener bound to this activity.
        for (int i = 0; i < tabButtons.size(); i++) {
            ScreenUtil.setHeight(tabButtons.get(i), thirdScreenHeight * 3 * 135 / 1080);
            if (i == 1) {
                ScreenUtil.setWidth(tabButtons.get(i), thirdScreenHeight * 3 * 293
                        / 1080);
            } else {
                ScreenUtil.setWidth(tabButtons.get(i), thirdScreenHeight * 3 * 440
                        / 1080);
            }
            tabButtons.get(i).setOnClickListener(new GuideTabClickListener(this));
        }

        guideText0 = getView(R.id.guideTv0);
        guideText0.setTypeface(App.appFont);
        guideText1 = getView(R.id.guideTv1);
        guideText1.setTypeface(App.appFont);
        levelImage = getView(R.id.levelImg);
        label1 = getView(R.id.tv1);
        label1.setTypeface(App.appFont);
        label2 = getView(R.id.tv2);
        label2.setTypeface(App.appFont);
        slot1 = getView(R.id.tempTv1);
        slot1.setTypeface(App.appFont);
        tempText2 = getView(R.id.tempTv2);
        tempText2.setTypeface(App.appFont);
        slot5 = getView(R.id.tempTv3);
        slot5.setTypeface(App.appFont);
        slot6 = getView(R.id.tempTv4);
        slot6.setTypeface(App.appFont);
        slot7 = getView(R.id.tempTv5);
        slot7.setTypeface(App.appFont);
        slot8 = getView(R.id.tempTv6);
        slot8.setTypeface(App.appFont);
        slot9 = getView(R.id.tempTv7);
        slot9.setTypeface(App.appFont);
        hourText = getView(R.id.hourTv);
        hourText.setTypeface(App.appFont);
        minuteText = getView(R.id.minuteTv);
        minuteText.setTypeface(App.appFont);
        bookText = getView(R.id.bookTv);
        bookText.setTypeface(App.appFont);
        questionText = getView(R.id.questionTv);
        questionText.setTypeface(App.appFont);

        // 获取用户成绩信息
        try {
            // Shows the last cached score at once. When fromJson gives null, a bean of zeros is
            // shown instead, so the offline counts from AppPrefs still appear; any exception is
            // only logged.
            AppPrefs prefs = AppPrefs.getInstance();
            String diskData = prefs.getReadRecordScore(getUserKey());
            ScoreBean userScore = JsonUtil.fromJson(diskData, ScoreBean.class);
            if (userScore != null) {
                showScore(userScore);
            } else {
                // 如果本地缓存数据为空，则添加默认的数据
                userScore = new ScoreBean();
                ScoreItem score = new ScoreItem();
                score.setHour("0");
                score.setMinute("0");
                score.setRead("0");
                score.setQuse("0");
                userScore.setScore(score);
                showScore(userScore);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 昵称设置
        saveNameButton = getView(R.id.saveName);
        saveNameButton.setOnClickListener(this);
        saveClassButton = getView(R.id.saveClass);
        saveClassButton.setOnClickListener(this);
        nameEdit = getView(R.id.nameEdi);
        nameEdit.setTypeface(App.appFont);
        nameEdit.setPadding(thirdScreenHeight * 3 * 57 / 1080, thirdScreenHeight * 3 * 5
                / 1080, thirdScreenHeight * 3 * 57 / 1080,
                thirdScreenHeight * 3 * 5 / 1080);
        String nickNameString = "";
        // The nickname is filled from Settings2 userId, and a missing value or the literal string
        // "null" becomes empty.
        if (App.getInstance().getComponent().getSettings() != null) {
            nickNameString = App.getInstance().getComponent().getSettings().getUserId();
            if (nickNameString == null || nickNameString.equals("null")) {
                nickNameString = "";
            } else {
                nickNameString += "";
            }
        }

        nameEdit.setText(nickNameString);
        TitleChangeWatcher nameWatcher = new TitleChangeWatcher(this, nickNameString);
        nameEdit.addTextChangedListener(nameWatcher);
        // A non-empty stored nickname marks the save button as already saved.
        if (nickNameString.length() > 0) {// 已设置过昵称
            saveNameButton.setBackgroundResource(R.drawable.icon_guide_save);
        }
        // 班级号
        classEdit = getView(R.id.classEdi);
        classEdit.setTypeface(App.appFont);
        classEdit.setPadding(thirdScreenHeight * 3 * 57 / 1080, thirdScreenHeight * 3 * 5
                / 1080, thirdScreenHeight * 3 * 57 / 1080,
                thirdScreenHeight * 3 * 5 / 1080);
        String classString = "";
        // The class code comes from avatarUrl under the same null and "null" rules, and a
        // non-empty value marks its save button as saved.
        if (App.getInstance().getComponent().getSettings() != null) {
            classString = App.getInstance().getComponent().getSettings().getAvatarUrl();
            if (classString == null || classString.equals("null")) {
                classString = "";
            } else {
                classString += "";
            }
        }
        classEdit.setText(classString);
        ContentChangeWatcher classWatcher = new ContentChangeWatcher(this, classString);
        classEdit.addTextChangedListener(classWatcher);
        if (classString.length() > 0) {// 已设置过班级号
            saveClassButton.setBackgroundResource(R.drawable.icon_guide_save);
        }

        guideClassLayout0 = getView(R.id.guide_class_lin_0);
        guideClassLayout1 = getView(R.id.guide_class_lin_1);
        guideClassLayout2 = getView(R.id.guide_class_lin_2);
        guideClassLayout3 = getView(R.id.guide_class_lin_3);
        schoolImage = getView(R.id.schoolImg);
        schoolText = getView(R.id.schoolTv);
        classText = getView(R.id.classTv);
        schoolText.setTypeface(App.appFont);
        classText.setTypeface(App.appFont);
        String infoStr = "";
        if (App.getInstance().getComponent().getSettings() != null) {
            String gold = App.getInstance().getComponent().getSettings().getNickname();
            if (gold != null && !gold.equals("null")) {
                infoStr += gold + "  ";
            }
        }
        try {
            ScreenUtil.setMargins(guideClassLayout0, thirdScreenHeight * 3 * 450 / 1080,
                    0, thirdScreenHeight * 3 * 450 / 1080, 0);
            ScreenUtil.setMargins(guideClassLayout1, thirdScreenHeight * 3 * 450 / 1080,
                    thirdScreenHeight * 3 * 30 / 1080, thirdScreenHeight * 3 * 450
                            / 1080, 0);
            ScreenUtil.setMargins(guideClassLayout2, thirdScreenHeight * 3 * 450 / 1080,
                    thirdScreenHeight * 3 * 30 / 1080, thirdScreenHeight * 3 * 450
                            / 1080, 0);
            ScreenUtil.setMargins(guideClassLayout3, thirdScreenHeight * 3 * 450 / 1080,
                    thirdScreenHeight * 3 * 40 / 1080, thirdScreenHeight * 3 * 450
                            / 1080, thirdScreenHeight * 3 * 30 / 1080);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // 提交按钮
        commitButton = (Button) getView(R.id.commit);
        commitButton.setOnClickListener(this);
        ScreenUtil.setWidth(commitButton, thirdScreenHeight * 3 * 450 / 1080);
        ScreenUtil.setHeight(commitButton, thirdScreenHeight * 3 * 153 / 1080);
        // The score request is sent on open. When offline only a toast appears, and without
        // Settings2 the login screen opens; in both cases the cached score stays on screen.
        if (!ApiService.isNetworkAvailable(this)) {
            ToastUtil.showToast(this, R.string.nonet);
        } else {
            if (App.getInstance().getComponent().getSettings() != null) {
                showProgress("正在加载，请稍候...");
                ApiService.getInstance().readUserBook(getUserKey(), getHandler());
            } else {
                ActivityLauncher.startActivity(this, LoginActivity.class);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (App.getInstance().getComponent().getSettings() != null) {
            Settings2 mSettings = App.getInstance().getComponent().getSettings();
            // onResume runs after onCreate, so these setText calls replace onCreate's values: the
            // name field ends up showing token, which is the real name per case 44, not userId.
            nameEdit.setText(AppUtils.emptyIfNull(mSettings.getToken() + "")); // 真实姓名
            classEdit.setText(mSettings.getAvatarUrl()); // 班级号

            // The save icons are set again from the stored nickname and class code, so saves made
            // elsewhere show on return.
            if (!TextUtils.isEmpty(mSettings.getUserId()) && mSettings.getUserId().length() > 0) {
                saveNameButton.setBackgroundResource(R.drawable.icon_guide_save);
            }
            if (!TextUtils.isEmpty(mSettings.getAvatarUrl())
                    && mSettings.getAvatarUrl().length() > 0) {
                saveClassButton.setBackgroundResource(R.drawable.icon_guide_save);
            }
            String infoStr = "";
            String gold = mSettings.getNickname();

            if (gold != null && !gold.equals("null")) {
                infoStr += gold + "  ";
            }
        }

        // On the class tab the score request is repeated silently when online and signed in; on
        // other tabs the checked button is clicked again so its listener runs once more.
        if (currentType.equals("c")) {
            if (App.getInstance().getComponent().getSettings() != null) {
                if (ApiService.isNetworkAvailable(this)) {
                    showProgress("正在加载，请稍候...");
                    ApiService.getInstance().readUserBook(getUserKey(), getHandler());
                }
            }
        } else {
            for (int i = 0; i < tabButtons.size(); i++) {
                if (tabButtons.get(i).isChecked()
                        && !tabButtons.get(i).getTag().toString().equals("c")) {
                    tabButtons.get(i).performClick();
                    String tagText = "aa   : " + tabButtons.get(i).getTag().toString();
                }
            }
        }

        // A new Handler created on the main thread runs GuideResetRunnable 500 ms after each
        // resume.
        new Handler().postDelayed(new GuideResetRunnable(this), 500L);
    }
}
