/*
 * Runs the personal settings screen: it loads the user's profile and the grade list from the
 * server, saves a new nickname or password, lets the user pick and store a grade, and opens an
 * about page or an exit dialog. onCreate binds and sizes the views, fills gradeButtons, then
 * starts the user-info and grade-list requests. handleMessage receives the replies, sorted by
 * their what code. A successful grade list is cached to a per-user file, and onBottomReached reads
 * that file back when the request fails or there is no network; both paths feed loadGrades. The
 * shared field type tells the update reply which save started it, and the save buttons switch
 * between saved and unsaved icons as text changes and replies arrive.
 */
package com.obdetia.combination.activity.setting;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.obdetia.combination.R;
import com.obdetia.combination.activity.LoginActivity;
import com.obdetia.combination.activity.base.BaseActivity;
import com.obdetia.combination.app.App;
import com.obdetia.combination.model.ItemViewHolder;
import com.obdetia.combination.model.Settings2;
import com.obdetia.combination.api.ApiService;
import com.obdetia.combination.response.GradeBean;
import com.obdetia.combination.response.GradeItem;
import com.obdetia.combination.response.UserInfoBean;
import com.obdetia.combination.ui.ExitDialog;
import com.obdetia.combination.util.ActivityLauncher;
import com.obdetia.combination.util.BitmapUtil;
import com.obdetia.combination.util.JsonUtil;
import com.obdetia.combination.util.AppPrefs;
import com.obdetia.combination.util.DialogButtonFactory;
import com.obdetia.combination.util.ToastUtil;
import com.obdetia.combination.util.ScreenUtil;
import com.obdetia.combination.util.AppUtils;
import com.obdetia.combination.util.FileUtils;
import com.obdetia.combination.util.download.support.StorageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is the click listener for every clickable view it binds, and onClick tells them
 * apart by comparing the view with the fields.
 */
public class PersonalSetting extends BaseActivity implements View.OnClickListener {
    private Button closeButton;
    private Button backButton;
    private RelativeLayout closeLayout;
    private Button aboutUsButton;
    private RelativeLayout aboutUsSubLayout;
    private RelativeLayout settingLayout;
    private RelativeLayout aboutUsLayout;
    private TextView labelText1;
    private TextView labelText2;
    private TextView labelText3;
    private TextView labelText5;
    private TextView starNumText;
    private ImageView aboutImage;
    private Button exitButton;
    ExitDialog waitDialog;
    private LinearLayout classRow0;
    private LinearLayout classRow1;
    private LinearLayout classRow2;
    private LinearLayout classRow3;
    private LinearLayout classRow4;
    private LinearLayout classRow5;

    private RelativeLayout bottomLayout;
    private EditText nameEdit;
    private Button saveNameButton;
    private EditText passwordEdit;
    EditText nicknameEdit;
    Button savePasswordButton;
    Button saveNicknameButton;
    private LinearLayout gradeLayout;
    private Button saveGradeButton;
    private TextView gradeText;

    private Button newGrade1Button;
    private Button newGrade2Button;
    private Button newGrade3Button;
    private Button newGrade4Button;
    private Button newGrade5Button;
    private Button newGrade6Button;

    /**
     * Raw grade entries from the last loaded GradeBean, kept so loadGrades can look up the ids of
     * each grade's two halves.
     */
    ArrayList<GradeItem> gradeItems;

    /**
     * Indexed by grade number minus one, so grade "3" uses index 2 and the icon for grade 3.
     */
    private int[] gradeIcons = {
            R.drawable.icon_setting_grade_1, R.drawable.icon_setting_grade_2, R.drawable.icon_setting_grade_3,
            R.drawable.icon_setting_grade_4, R.drawable.icon_setting_grade_5, R.drawable.icon_setting_grade_6
    };
    /**
     * One entry per grade after loadGrades merges the two halves: sortKey holds the grade number,
     * value holds the id of the entry whose name ends in 上, and summary holds the id of the one
     * ending in 下.
     */
    ArrayList<SettingItem> gradeOptions;
    /**
     * Filled in onCreate in button order 1 to 6; loadGrades shows and tags them by position in
     * this list, so that order must not change.
     */
    private ArrayList<Button> gradeButtons = new ArrayList<Button>();

    /**
     * Set in onClick just before an update request and read when its reply reaches case 45 of
     * handleMessage; any value other than 1 takes the password branch there.
     */
    private int type = 0;
    // 1 保存昵称
    // 2 保存密码

    private String userId = "";
    /**
     * Grade number string read from AppPrefs for the current user key and userId, used to mark the
     * saved grade's button as pressed in loadGrades.
     */
    private String savedGrade;
    /**
     * Grade number chosen with a grade button; it is the tag that loadGrades gave that button.
     */
    private String selectedGrade = "";

    /**
     * Passed only to ExitDialog; the network calls use getHandler() from the base activity
     * instead.
     */
    Handler handler = new PersonalSettingHandler(this);

    @Override
    public final int getLayoutId() {
        return R.layout.personal_setting;
    }

    /**
     * 请求网络失败或者返回数据不成功时,加载本地数据
     */
    private void onBottomReached() {
        // Reads the grade list cached by case 36 of handleMessage from the same path, dataDir plus
        // "grade_data_" plus userId plus ".txt". A missing file only prints the exception, so no
        // grades are shown.
        InputStream is = null;
        String root = StorageUtils.dataDir;
        String gradePath = root + "grade_data_" + userId + ".txt";
        try {
            is = new FileInputStream(new File(gradePath));
            GradeBean gradeDate = JsonUtil.fromJson(AppUtils.readStreamToString(is),GradeBean.class);
            loadGrades(gradeDate);
            is.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Placed after both catch blocks, so the loading indicator closes whether or not the cache
        // could be read.
        dismissLoading();
    }

    @Override
    public final void handleMessage(int what, String obj) {
        super.handleMessage(what, obj);
        // Every reply ends a wait, so the indicator is closed before the what code is examined.
        dismissLoading();
        GradeBean mData;

        switch (what) {
            case 36:
                // 年级列表返回值回调
                File dataDir = new File(StorageUtils.dataDir + "ebook/");
                if (!dataDir.exists() || !dataDir.isDirectory()) {
                    dataDir.mkdir();
                }
                String root = StorageUtils.dataDir;
                String gradePath = root + "grade_data_" + userId + ".txt";
                mData = JsonUtil.fromJson(obj,GradeBean.class);

                // Any of three conditions sends the code to the cache: the parsed bean is not a
                // success, the raw reply is empty, or it is the literal text "null".
                if (!isSuccess(mData) || TextUtils.isEmpty(obj) || "null".equals(obj)) {
                    // 加载服务器的数据失败  加载本地存储的年级数据
                    if (mData != null && mData.getResultCode() == -200) {
                        ToastUtil.showToast(PersonalSetting.this, R.string.net_error);
                    }
                    onBottomReached();
                    return;
                }else {
                    try {
                        // The raw reply is cached before it is shown, so the next offline start or
                        // failed request reads this response. A write failure is only printed, and
                        // the grades are still loaded.
                        FileUtils.writeText(gradePath, obj);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    loadGrades(mData);
                }

                break;
            case 45:
                // 修改昵称或密码返回值回调
                try {

                    // getInt throws JSONException when resultCode is missing or not a number; the
                    // catch below only prints it, so no toast appears and the button icons stay as
                    // they were.
                    JSONObject json = new JSONObject(obj);
                    int result = json.getInt("resultCode");
                    if (result == 0) {
                        hideKeyboard();
                        if (type == 1) {
                            if (App.getInstance().getComponent().getSettings() != null) {
                                // The new nickname goes into the settings' userId field, the same
                                // field onCreate reads as the initial nickname, so the next
                                // opening of this screen shows it.
                                App.getInstance().getComponent().getSettings().setUserId(nicknameEdit.getText().toString().trim());
                                App.getInstance().getComponent().setSettings(App.getInstance().getComponent().getSettings());
                            }
                            saveNicknameButton.setBackground(BitmapUtil.loadDrawable(PersonalSetting.this, R.drawable.icon_guide_save));
                            ToastUtil.showToast(PersonalSetting.this, "昵称设置成功");
                        } else {
                            savePasswordButton.setBackground(BitmapUtil.loadDrawable(PersonalSetting.this, R.drawable.icon_guide_save));
                            ToastUtil.showToast(PersonalSetting.this, "密码设置成功");
                        }

                    } else {
                        // For -200 only the network error toast is shown; any other non-zero code
                        // gets the message for whichever save type started the request.
                        if (result == -200) {
                            ToastUtil.showToast(PersonalSetting.this, R.string.net_error);
                            return;
                        }
                        String msg = "设置密码失败，请稍后再试";
                        String nmsg = "设置昵称失败，请稍后再试";
                        String showMsg = type == 1 ? nmsg : msg;
                        ToastUtil.showToast(PersonalSetting.this, showMsg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 44:
                // 获取个人信息返回值回调
                if (AppUtils.isBlankOrNull(obj)) {
                    showToast("数据获取失败，请稍后重试");
                    break;
                }
                UserInfoBean user  =  JsonUtil.fromJson(obj,UserInfoBean.class);
                if (user != null&&isSuccess(user)) {
                    // These setText calls fire the TextWatchers added in onCreate, which can
                    // switch both save buttons to the unsaved icon; the two lines after the
                    // settings block set them back.
                    nicknameEdit.setText(AppUtils.emptyIfNull(user.getNickName() + ""));
                    passwordEdit.setText(AppUtils.emptyIfNull(user.getPwd() + ""));
                    starNumText.setText(AppUtils.emptyIfNull(user.getGold() + ""));

                    // 代入到settings表
                    Settings2 settings = App.getInstance().getComponent().getSettings();
                    if (settings != null) {
                        settings.setNickname(user.getGold() + "");
                        settings.setUserId(user.getNickName() + "");
                        settings.setToken(user.getRealName() + "");
                        settings.setToken(user.getRealName() + "");
                        settings.setLastChapterId(user.getAppName());
                        settings.setLastBookId(user.getAppType());
                        settings.setAvatarUrl(user.getClassCode());
                        settings.setReadMode(user.getHomework());
                        settings.setCacheDir(user.getLevel());
                        settings.setEncoding(user.getUseLevel());
                        settings.setDownloadPath(user.getExpireDate());
                        // The theme is overwritten only when the mobile value is not blank, so a
                        // blank one keeps the stored value.
                        if (!AppUtils.isBlankOrNull(user.getMobile()))
                            settings.setTheme(user.getMobile());

                        // The changed settings object is handed back to the component before the
                        // lock state is worked out below.
                        App.getInstance().getComponent().setSettings(settings);

                        // With no expiry date the user key is locked outright and no date parsing
                        // is done.
                        if (AppUtils.isBlankOrNull(user.getExpireDate())) {
                            AppPrefs.getInstance().setLocked(getUserKey(), true);
                        } else {
                            // Both day strings get a midnight time so they parse with one pattern
                            // and compare day against day.
                            String timeBefore = user.getExpireDate() + " 00:00:00";// 过期时间
                            String timelater = user.getTime() + " 00:00:00";// 服务器当前时间
                            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            try {
                                Date dateBefore = df.parse(timeBefore);
                                Date datelater = df.parse(timelater);
                                // If the expiry day is one day before the server day, the
                                // difference is -86,400,000 ms, below zero, so the key is locked.
                                // The same day gives 0 and unlocks. A parse failure is only
                                // printed and leaves the lock flag unchanged.
                                if (dateBefore.getTime() - datelater.getTime() < 0) {
                                    AppPrefs.getInstance().setLocked(getUserKey(), true);
                                } else {
                                    AppPrefs.getInstance().setLocked(getUserKey(), false);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Runs after the setText calls above, so both save buttons end on the saved
                    // icon even though the watchers fired.
                    savePasswordButton.setBackground(BitmapUtil.loadDrawable(PersonalSetting.this, R.drawable.icon_guide_save));
                    saveNicknameButton.setBackground(BitmapUtil.loadDrawable(PersonalSetting.this, R.drawable.icon_guide_save));
                } else {
                    showToast("数据获取失败，请稍后重试");
                }
                break;
            default:
                break;
        }

    }

    /**
     * 重新排序
     */
    private class NameComparator implements Comparator {
        /**
         * Orders SettingItem objects by comparing their sortKey strings as text; the raw
         * Comparator casts each argument, so only SettingItem lists may be sorted with it.
         */
        public int compare(Object obj1, Object obj2) {
            String entity1 = ((SettingItem) obj1).sortKey;
            String entity2 = ((SettingItem) obj2).sortKey;
            return entity1.compareTo(entity2);
        }
    }

    /**
     * Turns a grade list into at most one button per grade. When the bean is not a success it only
     * shows a failure toast, and an empty list changes nothing.
     */
    private void loadGrades(GradeBean gradeData) {
        if (isSuccess(gradeData)) {
            String label = "";
            // Keying by the normalized name collapses the two halves of a grade into one entry.
            // HashMap order is arbitrary, which is why the options are sorted after they are
            // built.
            Map<String, String> gradeMap = new HashMap<String, String>();
            if (gradeData != null && gradeData.getList().size() > 0) {
                gradeOptions = new ArrayList<SettingItem>();
                gradeItems = gradeData.getList();
                for (int i = 0; i < gradeData.getList().size(); i++) {
                    label = gradeData.getList().get(i).getName();
                    String name = AppUtils.normalizeGrade(label);
                    String number = AppUtils.gradeNumberFromName(name);
                    gradeMap.put(name, number);
                }

                for (Map.Entry<String, String> me : gradeMap.entrySet()) {

                    SettingItem settingItem = new SettingItem(PersonalSetting.this);
                    settingItem.label = me.getKey();
                    // The grade number becomes both the sort key and, later, each button's tag and
                    // icon index.
                    settingItem.sortKey = AppUtils.gradeNumberFromName(me.getKey());
                    String humanName = me.getKey();
                    // Every raw item is scanned. When more than one matches the same half, the
                    // last one wins, and a grade with no matching half leaves that id unset.
                    for (GradeItem g : gradeItems) {
                        if (g.getName().contains(humanName + "上")) {
                            settingItem.value = g.getId();
                        } else if (g.getName().contains(humanName + "下")) {
                            settingItem.summary = g.getId();
                        }
                    }
                    gradeOptions.add(settingItem);
                }
                NameComparator comp = new NameComparator();
                // Sorts by the grade number as text, so keys "1" to "6" come out in numeric order.
                Collections.sort(gradeOptions, comp);
                for (SettingItem item : gradeOptions) {
                    String time = item.sortKey;
                }
                // Button i gets option i. Because the list indexes six buttons and the icon index
                // is the number minus one, this relies on at most six grades numbered 1 to 6. For
                // example, options "2" and "3" put grade 2 on the first button and grade 3 on the
                // second.
                for (int i = 0; i < gradeOptions.size(); i++) {
                    gradeButtons.get(i).setVisibility(View.VISIBLE);
                    gradeButtons.get(i).setBackground(BitmapUtil.loadDrawable(PersonalSetting.this,
                            gradeIcons[Integer.parseInt(gradeOptions.get(i).sortKey) - 1]));
                    gradeButtons.get(i).setTag(gradeOptions.get(i).sortKey);
                    // The key is parsed and printed again before the comparison, so a key such as
                    // "03" still matches a saved value of "3".
                    if (savedGrade.equals(Integer.parseInt(gradeOptions.get(i).sortKey) + "")) {
                        gradeButtons.get(i).setPressed(true);
                    }
                }
            }
        }else {
            showToast("加载失败，请稍后重试");
        }
    }

    @Override
    public final ItemViewHolder getTitleBar() {
        return DialogButtonFactory.createFinishButton(this, "");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (aboutUsLayout.getVisibility() == View.VISIBLE) {
                    aboutUsLayout.setVisibility(View.GONE);
                    settingLayout.setVisibility(View.VISIBLE);
                    return true;
                }
            default:
                return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ShareSDK.initSDK(this);

        if (App.getInstance().getComponent().getSettings() != null) {
            // userId stays empty when there are no settings; otherwise it is the value that case
            // 44 stores through setLastBookId.
            userId = App.getInstance().getComponent().getSettings().getLastBookId();
        }
        // Read after userId is set, because the stored grade is keyed by both the user key and
        // userId.
        savedGrade = AppPrefs.getInstance().getBookType(getUserKey(), userId);

        closeButton = (Button) getView(R.id.doClose);
        backButton = (Button) getView(R.id.doClose1);
        closeLayout = (RelativeLayout) getView(R.id.closeRe);
        closeLayout.setBackground(BitmapUtil.loadDrawable(this, R.drawable.img_guide_close_bg));
        aboutUsButton = (Button) getView(R.id.aboutUs);
        aboutUsButton.setOnClickListener(this);
        aboutUsSubLayout = (RelativeLayout) getView(R.id.aboutUsReSub);
        settingLayout = (RelativeLayout) getView(R.id.settingRe);
        aboutUsLayout = (RelativeLayout) getView(R.id.aboutUsRe);
        aboutUsLayout.setBackground(BitmapUtil.loadDrawable(this, R.drawable.img_guidetv_sub_bg));

        starNumText = (TextView) getView(R.id.starNumTv);
        exitButton = (Button) getView(R.id.doExit);
        exitButton.setOnClickListener(this);
        labelText1 = (TextView) getView(R.id.tv1);
        labelText1.setTypeface(App.appFont);
        labelText2 = (TextView) getView(R.id.tv2);
        labelText2.setTypeface(App.appFont);
        labelText3 = (TextView) getView(R.id.tv3);
        labelText3.setTypeface(App.appFont);
        labelText5 = (TextView) getView(R.id.tv5);
        labelText5.setTypeface(App.appFont);
        gradeText = (TextView) getView(R.id.gradeTv);
        gradeText.setBackground(BitmapUtil.loadDrawable(PersonalSetting.this, R.drawable.guide_class_edi_bg));
        gradeText.setOnClickListener(this);
        gradeText.setTypeface(App.appFont);
        // Sizes scale against a 1080-pixel design height, multiplying before dividing so the
        // integer division truncates once: with thirdScreenHeight 250, 3 * 250 * 57 / 1080 gives
        // 42750 / 1080, which is 39.
        gradeText.setPadding(3 * thirdScreenHeight * 57 / 1080, 3 * thirdScreenHeight * 5 / 1080, 3 * thirdScreenHeight * 57 / 1080, 3 * thirdScreenHeight * 5 / 1080);
        starNumText.setTypeface(App.appFont);

        // Text size is given in raw pixels: 43 design pixels times the stored ratio.
        starNumText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 43 * AppPrefs.getInstance().getRatio());
        classRow0 = (LinearLayout) getView(R.id.guide_class_lin_0);
        classRow1 = (LinearLayout) getView(R.id.guide_class_lin_1);
        classRow2 = (LinearLayout) getView(R.id.guide_class_lin_2);
        classRow3 = (LinearLayout) getView(R.id.guide_class_lin_3);
        classRow4 = (LinearLayout) getView(R.id.guide_class_lin_4);
        classRow5 = (LinearLayout) getView(R.id.guide_class_lin_5);
        bottomLayout = (RelativeLayout) getView(R.id.bottomRe);

        aboutImage = (ImageView) getView(R.id.aboutImg);
        aboutImage.setImageBitmap(BitmapUtil.loadBitmap(this, R.drawable.img_aboutus_detail));
        saveNameButton = (Button) getView(R.id.saveName);
        saveNicknameButton = (Button) getView(R.id.saveNickName);
        saveNicknameButton.setBackground(BitmapUtil.loadDrawable(PersonalSetting.this, R.drawable.icon_guide_save));
        saveNicknameButton.setOnClickListener(this);
        savePasswordButton = (Button) getView(R.id.savePwd);
        savePasswordButton.setBackground(BitmapUtil.loadDrawable(PersonalSetting.this, R.drawable.icon_guide_save));
        savePasswordButton.setOnClickListener(this);
        saveGradeButton = (Button) getView(R.id.saveGrade);
        saveGradeButton.setBackground(BitmapUtil.loadDrawable(PersonalSetting.this, R.drawable.icon_guide_save));
        saveGradeButton.setOnClickListener(this);

        /* set grade save button icon*/
        if (!AppUtils.isBlankOrNull(savedGrade)) {
            saveGradeButton.setBackground(BitmapUtil.loadDrawable(PersonalSetting.this, R.drawable.icon_guide_save));

            gradeText.setText(AppUtils.gradeNameFromNumber(savedGrade));
        } else {
            saveGradeButton.setBackground(BitmapUtil.loadDrawable(PersonalSetting.this, R.drawable.icon_guide_unsaved));
        }

        nameEdit = (EditText) getView(R.id.nameEdi);
        nameEdit.setTypeface(App.appFont);
        nameEdit.setPadding(3 * thirdScreenHeight * 57 / 1080, 3 * thirdScreenHeight * 5 / 1080, 3 * thirdScreenHeight * 57 / 1080, 3 * thirdScreenHeight * 5 / 1080);
        nameEdit.setText(getUserKey());
        nicknameEdit = (EditText) getView(R.id.nicknameEdi);
        nicknameEdit.setBackground(BitmapUtil.loadDrawable(PersonalSetting.this, R.drawable.guide_class_edi_bg));
        nicknameEdit.setTypeface(App.appFont);
        nicknameEdit.setPadding(3 * thirdScreenHeight * 57 / 1080, 3 * thirdScreenHeight * 5 / 1080, 3 * thirdScreenHeight * 57 / 1080, 3 * thirdScreenHeight * 5 / 1080);

        String initNickname = "";
        if (App.getInstance().getComponent().getSettings() != null) {
            String userName = App.getInstance().getComponent().getSettings().getUserId();
            // A null value or the literal text "null" both count as no nickname.
            if (userName == null || userName.equals("null")) {
                initNickname = "";
            } else {
                initNickname = userName + "";
            }
        }
        final String finalInitNickname = initNickname;
        nicknameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Any text that differs from the nickname present when the screen opened switches
                // to the unsaved icon; returning to the original text does not switch it back,
                // only a save reply or case 44 does.
                if (!nicknameEdit.getText().toString().equals(finalInitNickname)) {
                    saveNicknameButton.setBackground(BitmapUtil.loadDrawable(PersonalSetting.this, R.drawable.icon_guide_unsaved));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        if (initNickname.length() > 0)
            saveNicknameButton.setBackground(BitmapUtil.loadDrawable(PersonalSetting.this, R.drawable.icon_guide_save));
        passwordEdit = (EditText) getView(R.id.pwdEdi);
        passwordEdit.setBackground(BitmapUtil.loadDrawable(PersonalSetting.this, R.drawable.guide_class_edi_bg));
        passwordEdit.setTypeface(App.appFont);
        passwordEdit.setPadding(3 * thirdScreenHeight * 57 / 1080, 3 * thirdScreenHeight * 5 / 1080, 3 * thirdScreenHeight * 57 / 1080, 3 * thirdScreenHeight * 5 / 1080);
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Any change at all, including the setText in case 44, marks the password as
                // unsaved.
                savePasswordButton.setBackground(BitmapUtil.loadDrawable(PersonalSetting.this, R.drawable.icon_guide_unsaved));
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Set after the watcher is attached; no text has changed yet, so the button starts on the
        // saved icon.
        savePasswordButton.setBackground(BitmapUtil.loadDrawable(PersonalSetting.this, R.drawable.icon_guide_save));
        gradeLayout = (LinearLayout) getView(R.id.gradeLin);
        gradeLayout.setBackground(BitmapUtil.loadDrawable(this, R.drawable.icon_setting_selectgrade_bg));

        newGrade1Button = (Button) getView(R.id.new_grade1);
        newGrade1Button.setBackground(BitmapUtil.loadDrawable(this, R.drawable.icon_setting_grade_1));
        newGrade2Button = (Button) getView(R.id.new_grade2);
        newGrade2Button.setBackground(BitmapUtil.loadDrawable(this, R.drawable.icon_setting_grade_2));
        newGrade3Button = (Button) getView(R.id.new_grade3);
        newGrade3Button.setBackground(BitmapUtil.loadDrawable(this, R.drawable.icon_setting_grade_3));
        newGrade4Button = (Button) getView(R.id.new_grade4);
        newGrade4Button.setBackground(BitmapUtil.loadDrawable(this, R.drawable.icon_setting_grade_4));
        newGrade5Button = (Button) getView(R.id.new_grade5);
        newGrade5Button.setBackground(BitmapUtil.loadDrawable(this, R.drawable.icon_setting_grade_5));
        newGrade6Button = (Button) getView(R.id.new_grade6);
        newGrade6Button.setBackground(BitmapUtil.loadDrawable(this, R.drawable.icon_setting_grade_6));

        newGrade1Button.setOnClickListener(this);
        newGrade2Button.setOnClickListener(this);
        newGrade3Button.setOnClickListener(this);
        newGrade4Button.setOnClickListener(this);
        newGrade5Button.setOnClickListener(this);
        newGrade6Button.setOnClickListener(this);

        // The list must be full before loadGrades runs; the grade requests and the cache read come
        // at the end of onCreate, after this point.
        gradeButtons.add(newGrade1Button);
        gradeButtons.add(newGrade2Button);
        gradeButtons.add(newGrade3Button);
        gradeButtons.add(newGrade4Button);
        gradeButtons.add(newGrade5Button);
        gradeButtons.add(newGrade6Button);

        // 设置宽高
        ScreenUtil.setWidth(gradeLayout, 3 * thirdScreenHeight * 1812 / 1080);
        ScreenUtil.setHeight(gradeLayout, 3 * thirdScreenHeight * 191 / 1080);
        ScreenUtil.setWidth(newGrade1Button, 3 * thirdScreenHeight * 271 / 1080);
        ScreenUtil.setHeight(newGrade1Button, 3 * thirdScreenHeight * 145 / 1080);
        ScreenUtil.setWidth(newGrade2Button, 3 * thirdScreenHeight * 271 / 1080);
        ScreenUtil.setHeight(newGrade2Button, 3 * thirdScreenHeight * 145 / 1080);
        ScreenUtil.setWidth(newGrade3Button, 3 * thirdScreenHeight * 271 / 1080);
        ScreenUtil.setHeight(newGrade3Button, 3 * thirdScreenHeight * 145 / 1080);
        ScreenUtil.setWidth(newGrade4Button, 3 * thirdScreenHeight * 271 / 1080);
        ScreenUtil.setHeight(newGrade4Button, 3 * thirdScreenHeight * 145 / 1080);
        ScreenUtil.setWidth(newGrade5Button, 3 * thirdScreenHeight * 271 / 1080);
        ScreenUtil.setHeight(newGrade5Button, 3 * thirdScreenHeight * 145 / 1080);
        ScreenUtil.setWidth(newGrade6Button, 3 * thirdScreenHeight * 271 / 1080);
        ScreenUtil.setHeight(newGrade6Button, 3 * thirdScreenHeight * 145 / 1080);

        ScreenUtil.setHeight(closeButton, 3 * thirdScreenHeight * 110 / 1080);
        ScreenUtil.setWidth(closeButton, 3 * thirdScreenHeight * 110 / 1080);
        ScreenUtil.setHeight(backButton, 3 * thirdScreenHeight * 83 / 1080);
        ScreenUtil.setWidth(backButton, 3 * thirdScreenHeight * 83 / 1080);
        ScreenUtil.setHeight(closeLayout, 3 * thirdScreenHeight * 128 / 1080);
        ScreenUtil.setWidth(closeLayout, 3 * thirdScreenHeight * 281 / 1080);
        ScreenUtil.setHeight(aboutUsButton, 3 * thirdScreenHeight * 117 / 1080);
        ScreenUtil.setWidth(aboutUsButton, 3 * thirdScreenHeight * 591 / 1080);
        ScreenUtil.setHeight(saveNameButton, 3 * thirdScreenHeight * 129 / 1080);
        ScreenUtil.setWidth(saveNameButton, 3 * thirdScreenHeight * 238 / 1080);
        ScreenUtil.setHeight(saveNicknameButton, 3 * thirdScreenHeight * 129 / 1080);
        ScreenUtil.setWidth(saveNicknameButton, 3 * thirdScreenHeight * 238 / 1080);
        ScreenUtil.setHeight(savePasswordButton, 3 * thirdScreenHeight * 129 / 1080);
        ScreenUtil.setWidth(savePasswordButton, 3 * thirdScreenHeight * 238 / 1080);
        ScreenUtil.setHeight(saveGradeButton, 3 * thirdScreenHeight * 129 / 1080);
        ScreenUtil.setWidth(saveGradeButton, 3 * thirdScreenHeight * 238 / 1080);

        ScreenUtil.setHeight(exitButton, 3 * thirdScreenHeight * 130 / 1080);
        ScreenUtil.setWidth(exitButton, 3 * thirdScreenHeight * 383 / 1080);

        ScreenUtil.setHeight(aboutImage, 3 * thirdScreenHeight * 960 / 1080);
        ScreenUtil.setWidth(aboutImage, 3 * thirdScreenHeight * 1835 / 1080);

        // 设置边距
        try {
            ScreenUtil.setMargins(closeLayout, 0, 3 * thirdScreenHeight * 65 / 1080, 0, 0);
            ScreenUtil.setMargins(closeButton, 0, 0, 3 * thirdScreenHeight * 56 / 1080, 0);
            // This right margin scales with width against a 1920-pixel design: halfScreenWidth 960
            // gives 2 * 960 * 42 / 1920, which is 42.
            ScreenUtil.setMargins(backButton, 0, 3 * thirdScreenHeight * 35 / 1080, 2 * halfScreenWidth * 42 / 1920, 0);
            ScreenUtil.setMargins(aboutUsLayout, 3 * thirdScreenHeight * 50 / 1080, 3 * thirdScreenHeight * 30 / 1080, 3 * thirdScreenHeight * 50 / 1080, 3 * thirdScreenHeight * 30 / 1080);
            ScreenUtil.setMargins(aboutUsSubLayout, 3 * thirdScreenHeight * 67 / 1080, 3 * thirdScreenHeight * 100 / 1080, 3 * thirdScreenHeight * 67 / 1080, 3 * thirdScreenHeight * 67 / 1080);

            ScreenUtil.setMargins(classRow0, 3 * thirdScreenHeight * 320 / 1080, 0, 3 * thirdScreenHeight * 320 / 1080, 0);
            ScreenUtil.setMargins(classRow1, 3 * thirdScreenHeight * 320 / 1080, 3 * thirdScreenHeight * 45 / 1080, 3 * thirdScreenHeight * 320 / 1080, 0);
            ScreenUtil.setMargins(classRow2, 3 * thirdScreenHeight * 320 / 1080, 3 * thirdScreenHeight * 45 / 1080, 3 * thirdScreenHeight * 320 / 1080, 0);
            ScreenUtil.setMargins(classRow3, 3 * thirdScreenHeight * 320 / 1080, 3 * thirdScreenHeight * 45 / 1080, 3 * thirdScreenHeight * 320 / 1080, 0);
            ScreenUtil.setMargins(bottomLayout, 0, 3 * thirdScreenHeight * 45 / 1080, 0, 3 * thirdScreenHeight * 30 / 1080);
            ScreenUtil.setMargins(classRow4, 3 * thirdScreenHeight * 320 / 1080, 0, 3 * thirdScreenHeight * 320 / 1080, 0);
            ScreenUtil.setMargins(classRow5, 3 * thirdScreenHeight * 320 / 1080, 3 * thirdScreenHeight * 45 / 1080, 3 * thirdScreenHeight * 320 / 1080, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        closeButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        // The profile is requested only with a network and existing settings; without settings the
        // login screen is started instead.
        if (!ApiService.isNetworkAvailable(this)) {
            ToastUtil.showToast(this, R.string.nonet);
        } else {
            if (App.getInstance().getComponent().getSettings() != null) {
                showProgress("正在加载，请稍候...");
                ApiService.getInstance().getUserInfo(getUserKey(), getHandler());
            } else {
                ActivityLauncher.startActivity(PersonalSetting.this, LoginActivity.class);

            }
        }
        // The grade list is requested whether or not the user is logged in; offline it comes
        // straight from the cache file.
        if (ApiService.isNetworkAvailable(this)) {
            ApiService.getInstance().getKidClassList(userId, getHandler());
        } else {
            ToastUtil.showToast(this, R.string.nonet);
            onBottomReached();
        }
    }

    @Override
    public void onClick(View view) {
        // The view is disabled at once, which blocks repeat taps, and EnableViewRunnable receives
        // it on the handler 500 ms later.
        view.setEnabled(false);
        getHandler().postDelayed(new EnableViewRunnable(this, view), 500L);

        if (view == closeButton) {
            finish();
        } else if (view == aboutUsButton) {
            settingLayout.setVisibility(View.GONE);
            aboutUsLayout.setVisibility(View.VISIBLE);
        } else if (view == backButton) {
            settingLayout.setVisibility(View.VISIBLE);
            aboutUsLayout.setVisibility(View.GONE);
        } else if (view == exitButton) {

            // One dialog is reused; if it is already showing it is dismissed and shown again, and
            // the window size is applied after show.
            if (waitDialog == null) {
                waitDialog = new ExitDialog(PersonalSetting.this, handler);
            } else if (waitDialog.isShowing()) {
                waitDialog.dismiss();
            }
            waitDialog.show();
            // With halfScreenWidth 960 the width is 2 * 960 * 1162 / 1920, which is 1162 pixels.
            waitDialog.getWindow().setLayout(2 * halfScreenWidth * 1162 / 1920, ScreenUtil.getScreenHeight() * 585 / 1080);
        } else if (view == saveNicknameButton) {
            // type is set before the network check, so the reply in case 45 reports the save that
            // was tapped last.
            type = 1;
            if (!ApiService.isNetworkAvailable(this)) {
                ToastUtil.showToast(this, R.string.nonet);
            } else {

                if (App.getInstance().getComponent().getSettings() != null) {
                    // The length is measured before trim, while the request below sends the
                    // trimmed text.
                    if (nicknameEdit.getText().toString().length() == 0) {
                        ToastUtil.showToast(this, "请输入昵称");
                        nicknameEdit.requestFocus();
                        return;
                    }
                    showProgress("正在加载，请稍候...");
                    // The nickname goes in the second argument with an empty password; the
                    // password save fills the third instead.
                    ApiService.getInstance().updateUserInfo(getUserKey(), nicknameEdit.getText().toString().trim(), "", getUserKey(), getHandler());
                } else {
                    ActivityLauncher.startActivity(PersonalSetting.this, LoginActivity.class);
                }
            }
        } else if (view == savePasswordButton) {
            type = 2;
            if (!ApiService.isNetworkAvailable(this)) {
                ToastUtil.showToast(this, R.string.nonet);
            } else {
                if (App.getInstance().getComponent().getSettings() != null) {
                    if (passwordEdit.getText().toString().length() == 0) {
                        ToastUtil.showToast(this, "请输入密码");
                        passwordEdit.requestFocus();
                        return;
                    } else if (passwordEdit.getText().toString().length() < 6) {
                        ToastUtil.showToast(this, "密码最少为6位");
                        passwordEdit.requestFocus();
                        return;
                    }
                    showProgress("正在加载，请稍候...");
                    ApiService.getInstance().updateUserInfo(getUserKey(), "", passwordEdit.getText().toString().trim(), getUserKey(), getHandler());

                } else {
                    ActivityLauncher.startActivity(PersonalSetting.this, LoginActivity.class);
                }
            }
        } else if (view == gradeText) {
            // The grade label toggles the picker between visible and INVISIBLE, so the layout
            // keeps its space.
            if (gradeLayout.getVisibility() == View.VISIBLE) {
                gradeLayout.setVisibility(View.INVISIBLE);
            } else {
                gradeLayout.setVisibility(View.VISIBLE);
            }
        } else if (view == saveGradeButton) {
            // Saving hides the picker and sets the saved icon even when no grade was picked in
            // this session.
            gradeLayout.setVisibility(View.INVISIBLE);
            saveGradeButton.setBackground(BitmapUtil.loadDrawable(PersonalSetting.this, R.drawable.icon_guide_save));
            if (!TextUtils.isEmpty(selectedGrade)) {
                // The grade is stored only when one was picked here; otherwise the earlier stored
                // value stays.
                AppPrefs.getInstance().setBookType(getUserKey(), userId, selectedGrade);
            }
            if (gradeOptions != null) {
                for (SettingItem info : gradeOptions) {
                    // The option whose key equals the chosen grade supplies the ids of its two
                    // halves, stored per userId.
                    if (info.sortKey.equals(selectedGrade)) {
                        AppPrefs.getInstance().setUpId(info.value, userId);
                        AppPrefs.getInstance().setDownId(info.summary, userId);
                        String msgStr = "保存年级id  up:" + info.value + "  down:" + info.summary;
                    }
                }
            }
        } else {
            // Every other click reaches here, including the six grade buttons; the picker closes
            // and the save button turns unsaved.
            gradeLayout.setVisibility(View.INVISIBLE);
            saveGradeButton.setBackground(BitmapUtil.loadDrawable(PersonalSetting.this, R.drawable.icon_guide_unsaved));
            if (view == newGrade1Button)
                selectedGrade = "1";
            else if (view == newGrade2Button)
                selectedGrade = "2";
            else if (view == newGrade3Button)
                selectedGrade = "3";
            else if (view == newGrade4Button)
                selectedGrade = "4";
            else if (view == newGrade5Button)
                selectedGrade = "5";
            else if (view == newGrade6Button)
                selectedGrade = "6";
            // The tag that loadGrades set decides the grade, so each button selects the grade of
            // the option at its position.
            selectedGrade = (String) view.getTag();
            gradeText.setText(AppUtils.gradeNameFromNumber(selectedGrade));
            String temp = "tempGrade: " + selectedGrade;
            // The pick is written to AppPrefs at once, together with the ids of its two halves,
            // before the save button is pressed.
            AppPrefs.getInstance().setBookType(getUserKey(), userId, selectedGrade);
            for (SettingItem info : gradeOptions) {
                if (info.sortKey.equals(selectedGrade)) {
                    AppPrefs.getInstance().setUpId(info.value, userId);
                    AppPrefs.getInstance().setDownId(info.summary, userId);
                    String msgStr = "保存年级id  up:" + info.value + "  down:" + info.summary;
                }
            }
        }
    }
}
