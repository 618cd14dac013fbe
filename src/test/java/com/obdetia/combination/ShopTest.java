package com.obdetia.combination;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.android.app.sdk.AliPay;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obdetia.combination.activity.PurchaseActivity;
import com.obdetia.combination.activity.PurchaseAlipaySuccessActivity;
import com.obdetia.combination.activity.setting.ChangeClothesActivity;
import com.obdetia.combination.activity.setting.CommitAdvice;
import com.obdetia.combination.activity.setting.FastQuestion;
import com.obdetia.combination.app.App;
import com.obdetia.combination.util.AppPrefs;
import com.obdetia.combination.util.download.support.StorageUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class ShopTest extends AppTest {

    private static final String USER = "13800000000";

    /** From the launcher to the home screen, which opens the login screen; logged in as the demo account. */
    private static Activity home() {
        App.deviceId = "shop-phone";
        Activity home = Screens.home();
        Screens.click(home, "+2000");
        Activity login = Screens.next(home);
        Screens.logIn(login, USER, "123456");
        assertTrue(login.isFinishing());
        // The home screen opened the login screen twice (two timers); the second one is left unused.
        while (shadowOf(home).getNextStartedActivity() != null) {
        }
        return home;
    }

    /** The home screen's settings panel, then one of its buttons. */
    private static Activity setting(Activity home, String button) {
        Screens.click(home, "level");
        assertTrue(Screens.click(home, button));
        return Screens.next(home);
    }

    private static void pickItem(Activity clothes, int index) {
        ((GridView) clothes.findViewById(R.id.gv)).getChildAt(index).findViewById(R.id.parentLayout).performClick();
        Screens.settle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void dressAvatarPaysGoldAndSavesIt() {
        Activity home = home();
        Activity clothes = setting(home, "huanzhuang");
        assertEquals(ChangeClothesActivity.class, clothes.getClass());
        assertTrue(Screens.click(clothes, "ra_cc_eyes"));
        pickItem(clothes, 4);
        assertEquals("15", text(clothes, R.id.neadNumTv));
        assertEquals("stars to buy this.", text(clothes, R.id.tv2));
        assertTrue(Screens.click(clothes, "commit"));
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, clothes.findViewById(R.id.dialogRootRe).getVisibility());
        Screens.click(clothes, "leftback");
        Activity again = setting(home, "huanzhuang");
        assertEquals("1,5,1,1,1,1,1,0,0", AppPrefs.getRobot(USER));
        pickItem(again, 5);
        assertEquals("5", text(again, R.id.neadNumTv)); // 50 - 15 gold left, 40 needed
    }

    @Test
    public void tooLittleGoldIsRefused() {
        Activity clothes = setting(home(), "huanzhuang");
        String robot = AppPrefs.getRobot(USER);
        pickItem(clothes, 15);
        assertEquals("more stars to buy this.", text(clothes, R.id.tv2));
        assertTrue(Screens.click(clothes, "commit"));
        assertEquals(View.GONE, clothes.findViewById(R.id.dialogRootRe).getVisibility());
        assertNull(ShadowToast.getLatestToast());
        assertEquals(robot, AppPrefs.getRobot(USER));
    }

    private static void pull(View view, int dy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 300 + dy, 0));
        Screens.settle();
    }

    @Test
    public void commonQuestionsPageByPageRefreshAndOffline() {
        Activity home = home();
        Activity questions = setting(home, "fastQuestion");
        assertEquals(FastQuestion.class, questions.getClass());
        PullToRefreshListView pullList = questions.findViewById(R.id.pull_lv);
        ListView list = (ListView) pullList.j();
        assertEquals(80, list.getAdapter().getCount());
        list.setSelection(79);
        Screens.settle();
        pull(pullList, -300);
        assertEquals(81, list.getAdapter().getCount());
        assertTrue(new File(StorageUtils.dataDir + "fastquestion_2.txt").exists());
        list.setSelection(0);
        Screens.settle();
        pull(pullList, 300);
        assertEquals(80, list.getAdapter().getCount());

        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity offline = setting(home, "fastQuestion");
        assertEquals(80, ((ListView) ((PullToRefreshListView) offline.findViewById(R.id.pull_lv)).j()).getAdapter().getCount());
        assertTrue(Screens.texts(offline).contains("How do I download a book?"));
    }

    @Test
    public void feedbackIsSentAndAnEmptyOneRefused() {
        Activity questions = setting(home(), "fastQuestion");
        assertTrue(Screens.click(questions, "advice"));
        Activity advice = Screens.next(questions);
        assertEquals(CommitAdvice.class, advice.getClass());
        Screens.click(advice, "contentEdi=   ");
        assertTrue(Screens.click(advice, "doCommit"));
        assertEquals("请输入您的建议", ShadowToast.getTextOfLatestToast());
        assertFalse(advice.isFinishing());
        Screens.click(advice, "contentEdi=More songs, please.");
        assertTrue(Screens.click(advice, "doCommit"));
        assertTrue(advice.isFinishing());
        Screens.back(advice, questions);
        assertEquals("提交建议成功", ShadowToast.getTextOfLatestToast());
    }

    /** The ebook gallery from the home screen; its second book is locked, and its lock opens the purchase screen. */
    private static Activity purchase() {
        Activity home = home();
        assertTrue(Screens.click(home, "abook"));
        Screens.click(home, "+1400");
        Activity gallery = Screens.next(home);
        assertTrue(Screens.click(gallery, "ifLockImg"));
        Activity purchase = Screens.next(gallery);
        assertEquals(PurchaseActivity.class, purchase.getClass());
        return purchase;
    }

    @Test
    public void buyLevelStaysUnpaidWithoutPayment() {
        Activity purchase = purchase();
        assertTrue(Screens.click(purchase, "payOnline"));
        assertTrue(Screens.click(purchase, "check2"));
        assertEquals("￥269", text(purchase, R.id.moneyTv));
        assertTrue(Screens.click(purchase, "commitPay"));
        assertEquals("已取消操作", ShadowToast.getTextOfLatestToast());
        assertNull(Screens.next(purchase));
        assertTrue(AppPrefs.isLocked(USER));
    }

    @Test
    public void paidAnswerOpensSuccessScreen() {
        Activity purchase = purchase();
        Screens.click(purchase, "payOnline");
        Screens.click(purchase, "check3");
        AliPay.answerPaidForTests(true);
        try {
            assertTrue(Screens.click(purchase, "commitPay"));
            Activity success = Screens.next(purchase);
            assertEquals(PurchaseAlipaySuccessActivity.class, success.getClass());
            assertEquals("一年使用权", text(success, R.id.acTv));
            assertFalse(AppPrefs.isLocked(USER));
        } finally {
            AliPay.answerPaidForTests(false);
        }
    }

    @Test
    public void activationCodeIsRefused() {
        Activity purchase = purchase();
        assertTrue(Screens.click(purchase, "payByCode"));
        assertTrue(Screens.click(purchase, "verify"));
        assertEquals("请输入激活码", ShadowToast.getTextOfLatestToast());
        Screens.click(purchase, "moneyEdi=ABCD-1234");
        assertTrue(Screens.click(purchase, "verify"));
        assertEquals("当前激活码错误，请重新输入激活码", text(purchase, R.id.errorTv));
        assertTrue(AppPrefs.isLocked(USER));
    }
}
