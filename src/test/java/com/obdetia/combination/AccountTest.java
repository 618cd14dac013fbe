package com.obdetia.combination;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.obdetia.combination.activity.ActivateActivity;
import com.obdetia.combination.activity.ErrorActivity;
import com.obdetia.combination.activity.LoginActivity;
import com.obdetia.combination.activity.NoticeActivity;
import com.obdetia.combination.activity.RegistActivity;
import com.obdetia.combination.activity.RegistSuccessActivity;
import com.obdetia.combination.activity.SelectBookActivity;
import com.obdetia.combination.activity.SysMsgActivity;
import com.obdetia.combination.activity.account.FogetPwdActivity;
import com.obdetia.combination.activity.account.MessageBox;
import com.obdetia.combination.activity.account.VerifyMobileActivity;
import com.obdetia.combination.activity.setting.PersonalSetting;
import com.obdetia.combination.app.App;
import com.obdetia.combination.constants.AppConstants;
import com.obdetia.combination.util.AppPrefs;
import com.obdetia.combination.util.download.support.StorageUtils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.security.Permission;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AccountTest extends AppTest {

    private static final ByteArrayOutputStream console = new ByteArrayOutputStream();

    @BeforeClass
    public static void watchConsole() {
        PrintStream out = System.out;
        System.setOut(new PrintStream(new java.io.OutputStream() {
            @Override
            public void write(int b) {
                out.write(b);
                console.write(b);
            }
        }, true));
    }

    /** The verification code that the stand-in printed last for this mobile, as a person reads it off the console. */
    private static String code(String mobile) {
        Matcher m = Pattern.compile("verification code for " + mobile + ": (\\d+)").matcher(console.toString());
        String code = null;
        while (m.find()) {
            code = m.group(1);
        }
        return code;
    }

    private static Activity home() {
        Activity home = Screens.home();
        // Without a user the home screen opens the login screen at once; the tests go there through its buttons.
        assertEquals(LoginActivity.class, Screens.next(home).getClass());
        return home;
    }

    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).isShown();
    }

    /** The login screen that the home screen's login button opens, at its mobile-number form. */
    private static Activity phoneForm(Activity home) {
        Screens.click(home, "loginAbout");
        Activity login = Screens.next(home);
        Screens.click(login, "phoneLogin");
        return login;
    }

    /** On the code screen: asks for a code for the number, types it, then sets the password abcdef. */
    private static void codeSteps(Activity screen, String mobile) {
        Screens.click(screen, "phoneEt=" + mobile);
        Screens.click(screen, "commitBtn");
        Screens.click(screen, "validCodeEt=" + code(mobile));
        Screens.click(screen, "commitBtn");
        Screens.click(screen, "pwdEt=abcdef");
        Screens.click(screen, "repwdEt=abcdef");
        Screens.click(screen, "commitBtn");
    }

    /** From the start, logs in with the demo account through the home screen's login button. */
    private static Activity loggedInHome() {
        Activity home = home();
        Screens.click(home, "loginAbout");
        Activity login = Screens.logIn(Screens.next(home), "13800000000", "123456");
        Screens.back(login, home);
        return home;
    }

    /** Runs what ends in System.exit, with the exit refused, so that the test can look at what it did before. */
    private static void withoutExit(Runnable run) {
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit");
            }
        });
        try {
            run.run();
        } catch (SecurityException e) {
            // the exit
        } finally {
            System.setSecurityManager(null);
        }
    }

    private static void pull(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 400, 0));
        Screens.settle();
    }

    @Test
    public void homeScreenShowsTheAccountAndCarriesOutTheActionAfterLogin() {
        Activity home = home();
        assertTrue(new File(StorageUtils.dataDir + "ebook").isDirectory());
        assertFalse(shown(home, R.id.settingRe));
        Screens.click(home, "level");
        Activity login = Screens.next(home);
        assertEquals(LoginActivity.class, login.getClass());
        Screens.back(Screens.logIn(login, "13800000000", "123456"), home);

        assertTrue(shown(home, R.id.settingRe));
        assertTrue(Screens.texts(home).contains("50"));
        assertTrue(Screens.texts(home).contains("Demo"));
        assertTrue(shown(home, R.id.messageNumRe));
        assertEquals("3", ((android.widget.TextView) home.findViewById(R.id.messageNumTv)).getText().toString());
        assertEquals("1,1,1,1,1,1,1,0,0", AppPrefs.getInstance().getRobot("13800000000"));
    }

    @Test
    public void wrongPasswordIsRefused() {
        Activity home = home();
        Screens.click(home, "loginAbout");
        Activity login = Screens.logIn(Screens.next(home), "13800000000", "654321");
        assertEquals("密码错误，请重新输入", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertEquals("", ((EditText) login.findViewById(R.id.pwdEt)).getText().toString());
        assertNull(App.getInstance().getComponent().getSettings());
    }

    @Test
    public void socialLoginSignsInAndAsksToBindAMobile() {
        Activity home = home();
        Screens.click(home, "loginAbout");
        Activity login = Screens.next(home);
        Screens.click(login, "qqLogin");
        // The login screen stays until the mobile is bound.
        assertFalse(login.isFinishing());
        assertEquals(AppConstants.LOGIN_TYPE_QQ, AppPrefs.getInstance().getLoginType());
        assertNotNull(App.getInstance().getComponent().getSettings());

        // The new account has no bound mobile yet: binding it takes a code sent to the new number.
        Activity verify = Screens.next(login);
        assertEquals(VerifyMobileActivity.class, verify.getClass());
        Screens.click(verify, "nameEt=13900000001");
        Screens.click(verify, "sendVerifyNum");
        Screens.click(verify, "verifyEt=0");
        Screens.click(verify, "verifyBtn");
        assertEquals("验证码输入错误", ShadowToast.getTextOfLatestToast());
        Screens.click(verify, "verifyEt=" + code("13900000001"));
        Screens.click(verify, "verifyBtn");
        assertTrue(verify.isFinishing());
        assertEquals(SelectBookActivity.class, Screens.next(verify).getClass());
        // Back on the login screen, the account's levels are fetched and then it closes.
        Screens.back(verify, login);
        assertTrue(login.isFinishing());
    }

    @Test
    public void registerWithCodeThenNameAndClass() {
        Activity login = phoneForm(home());
        Screens.click(login, "registBtn");
        Activity regist = Screens.next(login);
        assertEquals(RegistActivity.class, regist.getClass());
        Screens.click(regist, "phoneEt=13900000002");
        Screens.click(regist, "pwdEt=secret");
        Screens.click(regist, "nickNameEt=Kid");
        Screens.click(regist, "registBtn");
        assertTrue(shown(regist, R.id.verifyLin));
        // Offline, asking for another code leaves no progress showing.
        Screens.clickOffline(regist, "getValidCodeBtn");
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing());
        Screens.click(regist, "validCodeEt=" + code("13900000002"));
        Screens.click(regist, "verifyBtn");
        assertTrue(regist.isFinishing());

        Activity success = Screens.next(regist);
        assertEquals(RegistSuccessActivity.class, success.getClass());
        Screens.click(success, "nameEt=Kid Lee");
        Screens.click(success, "classEt=9999");
        Screens.click(success, "finish");
        assertEquals("班级不存在，请重新输入", ShadowToast.getTextOfLatestToast());
        Screens.click(success, "classEt=1001");
        Screens.click(success, "finish");
        assertTrue(success.isFinishing());
        assertEquals(SelectBookActivity.class.getName(), shadowOf(regist).getNextStartedActivity().getComponent().getClassName());

        // Back on the login screen, the new account logs in with what was registered.
        Screens.back(regist, login);
        assertTrue(login.isFinishing());
        assertEquals("13900000002", App.getInstance().getComponent().getSettings().getTheme());
    }

    @Test
    public void forgottenPasswordIsResetWithACode() {
        Activity login = phoneForm(home());
        Screens.click(login, "fpwdBtn");
        Activity reset = Screens.next(login);
        assertEquals(FogetPwdActivity.class, reset.getClass());
        Screens.click(reset, "phoneEt=13900000099");
        Screens.click(reset, "commitBtn");
        assertEquals("该手机号码未注册", ShadowToast.getTextOfLatestToast());
        codeSteps(reset, "13800000000");
        assertTrue(reset.isFinishing());
        Screens.back(reset, login);
        assertEquals("重置密码成功", ShadowToast.getTextOfLatestToast());

        Screens.logIn(login, "13800000000", "abcdef");
        assertTrue(login.isFinishing());

        // Opened for registering, the same steps register the new number.
        Activity register = Robolectric.buildActivity(FogetPwdActivity.class, new Intent().putExtra("ifRigist", true)).setup().get();
        codeSteps(register, "13900000003");
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertTrue(register.isFinishing());
    }

    @Test
    public void messageBoxListsRefreshesReadsAndJoins() {
        Activity home = loggedInHome();
        Screens.click(home, "message");
        Activity box = Screens.next(home);
        assertEquals(MessageBox.class, box.getClass());
        assertTrue(Screens.texts(box).contains("Welcome to Class One"));

        Screens.click(box, "toClass");
        PullToRefreshListView list = box.findViewById(R.id.listview);
        assertEquals(1, list.j().getCount());
        assertTrue(Screens.texts(box).contains("Welcome to..."));
        pull(list);
        assertFalse(list.h().isShown());
        Screens.click(box, "doBack");
        Screens.click(box, "toActive");
        assertTrue(Screens.click(box, "doSign"));
        assertEquals("操作成功!", ShadowToast.getTextOfLatestToast());

        // Read and joined messages no longer count as unread.
        Screens.back(box, home);
        assertEquals("1", ((android.widget.TextView) home.findViewById(R.id.messageNumTv)).getText().toString());
    }

    @Test
    public void personalSettingsChangeNicknameAndGradeAndLogOut() {
        Activity home = loggedInHome();
        Screens.click(home, "level");
        Screens.click(home, "setting");
        Activity settings = Screens.next(home);
        assertEquals(PersonalSetting.class, settings.getClass());
        assertEquals("Demo", ((EditText) settings.findViewById(R.id.nicknameEdi)).getText().toString());
        Screens.click(settings, "nicknameEdi=Star's");
        Screens.click(settings, "saveNickName");
        assertEquals("昵称设置成功", ShadowToast.getTextOfLatestToast());
        // Opened again, the screen shows the name as the server stored it.
        Screens.click(home, "setting");
        assertEquals("Star's", ((EditText) Screens.next(home).findViewById(R.id.nicknameEdi)).getText().toString());
        Screens.click(settings, "gradeTv");
        assertEquals(View.GONE, settings.findViewById(R.id.new_grade3).getVisibility());
        // Saving with no grade picked keeps the stored one.
        String grade = AppPrefs.getInstance().getBookType("13800000000", "7");
        Screens.click(settings, "saveGrade");
        assertEquals(grade, AppPrefs.getInstance().getBookType("13800000000", "7"));
        Screens.click(settings, "gradeTv");
        Screens.click(settings, "new_grade2");
        Screens.click(settings, "saveGrade");
        assertEquals("2", AppPrefs.getInstance().getBookType("13800000000", "7"));

        Screens.click(settings, "doExit");
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        Screens.settle();
        assertTrue(settings.isFinishing());
        assertNull(App.getInstance().getComponent().getSettings());
        Screens.back(settings, home);
        assertEquals("已成功退出", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void activationAsksForACodeAndActivatesNothingWithoutAReply() {
        loggedInHome();
        Activity activate = Robolectric.buildActivity(ActivateActivity.class).setup().get();
        Screens.click(activate, "submitBtn");
        assertEquals("请输入激活码", ShadowToast.getTextOfLatestToast());
        Screens.click(activate, "codeEt=1234-5678");
        Screens.click(activate, "submitBtn");
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertEquals("正在激活，请稍候...", shadowOf(progress).getMessage());
        SharedPreferences sp = activate.getSharedPreferences("sp", 0);
        assertFalse(sp.contains("a") || sp.contains("b") || sp.contains("c"));
        assertFalse(activate.isFinishing());
    }

    @Test
    public void systemMessageOpensTheNoticeAndIsNotShownAgainWhenTicked() {
        Activity sys = Robolectric.buildActivity(SysMsgActivity.class).setup().get();
        Screens.click(sys, "sys_cb");
        Screens.click(sys, "buuton_ok");
        assertEquals(NoticeActivity.class, Screens.next(sys).getClass());
        assertTrue(sys.isFinishing());
        Activity again = Robolectric.buildActivity(SysMsgActivity.class).setup().get();
        assertTrue(again.isFinishing());
    }

    @Test
    public void systemMessageExitClosesEveryScreen() {
        Activity home = home();
        Activity sys = Robolectric.buildActivity(SysMsgActivity.class).setup().get();
        withoutExit(() -> Screens.click(sys, "buuton_no"));
        assertTrue(sys.isFinishing());
        assertTrue(home.isFinishing());
    }

    @Test
    public void crashOpensTheErrorScreenWhichSendsASuggestion() {
        Thread.setDefaultUncaughtExceptionHandler(null);
        Activity home = loggedInHome();
        Thread.UncaughtExceptionHandler crash = Thread.getDefaultUncaughtExceptionHandler();
        withoutExit(() -> crash.uncaughtException(Thread.currentThread(), new IllegalStateException("boom")));
        Activity error = Screens.next(home);
        assertEquals(ErrorActivity.class, error.getClass());
        assertTrue(error.getIntent().getStringExtra("error").contains("boom"));
        Screens.click(error, "myAdvice");
        Screens.click(error, "submit");
        assertEquals("请输入您的建议", ShadowToast.getTextOfLatestToast());
        Screens.click(error, "edi=More songs, please");
        Screens.click(error, "submit");
        assertEquals("感谢您的建议！", ShadowToast.getTextOfLatestToast());
        assertTrue(error.isFinishing());
    }
}
