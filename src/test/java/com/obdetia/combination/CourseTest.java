package com.obdetia.combination;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;

import com.obdetia.combination.activity.CourseSelect;
import com.obdetia.combination.activity.EbookPlayerActivityNew;
import com.obdetia.combination.activity.ExerciseActivity;
import com.obdetia.combination.activity.GradeActivityNew;
import com.obdetia.combination.activity.HomeWorkMainActivity;
import com.obdetia.combination.activity.LevelActivity;
import com.obdetia.combination.activity.MainActivity;
import com.obdetia.combination.activity.MoearActivity;
import com.obdetia.combination.activity.ReadGuideActivity;
import com.obdetia.combination.activity.ReadGuideActivitySub;
import com.obdetia.combination.activity.UsaReadSelectActivity;
import com.obdetia.combination.activity.WeeklyCourseActivity;
import com.obdetia.combination.activity.WeeklyCourseBookListActivity;
import com.obdetia.combination.activity.homework.HomeWorkGalleryActivity;
import com.obdetia.combination.activity.setting.MyFriendsActivity;
import com.obdetia.combination.api.ApiService;
import com.obdetia.combination.util.AppPrefs;
import com.obdetia.combination.util.download.support.StorageUtils;
import com.obdetia.combination.util.mediaplayer.NatureService;

import backend.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/** Reading guide, grades and levels, weekly courses, listening lessons, homework and classmates. */
public class CourseTest extends AppTest {

    private static final String USER = "13800000000";

    /** Lets the app's delayed steps (animations before a screen opens) run. */
    private static void waitFor(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        Screens.settle();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void item(Activity a, int id, int pos) {
        AdapterView<?> v = a.findViewById(id);
        v.performItemClick(v.getChildAt(pos - v.getFirstVisiblePosition()), pos, pos);
        Screens.settle();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** From the launcher to the home screen, logged in on the login screen that it opens. */
    private static MainActivity home() {
        MainActivity home = Screens.home();
        waitFor(2000);
        Activity login = Screens.next(home);
        Screens.logIn(login, USER, "123456");
        assertTrue(login.isFinishing());
        // A second login screen stays queued; dropped so that next() finds what the test opens.
        shadowOf(login).getNextStartedActivity();
        return home;
    }

    private static Activity open(Activity from, Class<? extends Activity> type, Bundle extras) {
        Intent intent = new Intent(from, type).putExtras(extras);
        Activity a = Robolectric.buildActivity(type, intent).setup().get();
        Screens.settle();
        return a;
    }

    private static Activity menu(MainActivity home, int index) {
        ((ViewGroup) home.findViewById(R.id.rotateView)).getChildAt(index).performClick();
        waitFor(1000);
        return Screens.next(home);
    }

    /** The app's player service, bound as the device binds it. */
    private static void bindPlayer(Activity home) {
        NatureService player = Robolectric.buildService(NatureService.class).create().get();
        shadowOf(home.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(home, NatureService.class), player.onBind(null));
    }

    private static Activity readGuide(MainActivity home) {
        Screens.click(home, "weekly");
        waitFor(1000);
        Activity guide = Screens.next(home);
        assertEquals(ReadGuideActivity.class, guide.getClass());
        return guide;
    }

    private static HomeWorkMainActivity joinClass(MainActivity home, String code) {
        HomeWorkMainActivity main = (HomeWorkMainActivity) menu(home, 1);
        type(main, R.id.etx_classId, code);
        Screens.click(main, "confirm_class");
        return main;
    }

    @Test
    public void readingGuideJoinsClassAndOpensHomeworkTab() {
        Activity guide = readGuide(home());
        assertTrue(Screens.texts(guide).contains("0"));
        Screens.click(guide, "radioClass");
        type(guide, R.id.classEdi, "1001");
        Screens.click(guide, "saveClass");
        assertEquals("班级设置成功", toast());
        Screens.click(guide, "commit");
        assertTrue(Screens.texts(guide).contains("Sunny Primary School"));
        Screens.click(guide, "radioGuide");
        assertEquals(HomeWorkGalleryActivity.class, Screens.next(guide).getClass());
    }

    @Test
    public void readingGuideRefusesUnknownClass() {
        Activity guide = readGuide(home());
        Screens.click(guide, "radioClass");
        type(guide, R.id.classEdi, "9999");
        Screens.click(guide, "saveClass");
        assertEquals("班级不存在，请重新输入", toast());
        assertEquals("", ((EditText) guide.findViewById(R.id.classEdi)).getText().toString());
    }

    @Test
    public void gradeIsChosenAfterTheTextbook() {
        MainActivity home = home();
        Screens.click(home, "ebook");
        Activity books = Screens.next(home);
        item(books, R.id.mGalleryFlow, 1);
        Activity grades = Screens.next(books);
        assertEquals(GradeActivityNew.class, grades.getClass());
        assertEquals(View.GONE, grades.findViewById(R.id.new_grade3).getVisibility()); // the stand-in lists grades 1 and 2
        Screens.click(grades, "new_grade1");
        assertEquals(1, shadowOf(grades).getResultCode());
        assertEquals("1", shadowOf(grades).getResultIntent().getStringExtra("tempGrade"));
        assertEquals("1", AppPrefs.getInstance().getBookType(USER, "8"));
    }

    @Test
    public void readSelectAsksForALevelThenOpensGuide() {
        Activity select = open(home(), UsaReadSelectActivity.class, new Bundle());
        Screens.click(select, "myBookRoom");
        assertEquals("请先选择级别", toast());
        Activity levels = Screens.next(select);
        assertEquals(LevelActivity.class, levels.getClass());
        Screens.click(levels, "level_2");
        assertEquals("2", shadowOf(levels).getResultIntent().getStringExtra("level"));
        assertEquals("2", levels.getSharedPreferences("sp", 0).getString("level", ""));
        Screens.click(select, "guide");
        waitFor(1000);
        assertEquals(ReadGuideActivitySub.class, Screens.next(select).getClass());
    }

    @Test
    public void weeklyCourseOpensTheFreeWeekAndItsQuestions() {
        Bundle level = new Bundle();
        level.putString("level", "1");
        Activity weekly = open(home(), WeeklyCourseActivity.class, level);
        assertEquals(2, ((AdapterView<?>) weekly.findViewById(R.id.mGalleryFlow)).getCount());
        item(weekly, R.id.mGalleryFlow, 0);
        Activity course = Screens.next(weekly);
        assertEquals(CourseSelect.class, course.getClass());
        Activity list = Robolectric.buildActivity(WeeklyCourseBookListActivity.class, new Intent(course.getIntent())
                .setClass(course, WeeklyCourseBookListActivity.class)).setup().get();
        Screens.settle();
        assertEquals(5, ((AdapterView<?>) list.findViewById(R.id.mGalleryFlow)).getCount());
        Screens.click(course, "question");
        assertEquals(ExerciseActivity.class, Screens.next(course).getClass());
    }

    @Test
    public void lockedWeekStaysLockedWhenCodeIsRefusedOrOrderUnpaid() {
        Bundle level = new Bundle();
        level.putString("level", "1");
        Activity weekly = open(home(), WeeklyCourseActivity.class, level);
        item(weekly, R.id.mGalleryFlow, 1);
        assertEquals(View.VISIBLE, weekly.findViewById(R.id.purchaseLin).getVisibility());
        Screens.click(weekly, "payAcCode");
        Dialog code = ShadowDialog.getLatestDialog();
        ((EditText) code.findViewById(R.id.verifyNumEdi)).setText("1234-5678");
        code.findViewById(R.id.doCommit).performClick();
        Screens.settle();
        assertEquals("激活码不存在", toast());
        Screens.click(weekly, "payOnline");
        ShadowDialog.getLatestDialog().findViewById(R.id.doCommit).performClick();
        waitFor(2000);
        assertEquals(View.VISIBLE, weekly.findViewById(R.id.purchaseLin).getVisibility());
        assertTrue(Screens.texts(weekly).contains("[Pay Online]#payOnline"));
    }

    @Test
    public void listeningLessonsOnceLevelIsPaidListTheLoopBooks() {
        MainActivity home = home();
        Bundle level = new Bundle();
        level.putString("level", "1");
        Activity weekly = open(home, WeeklyCourseActivity.class, level);
        item(weekly, R.id.mGalleryFlow, 1);
        Screens.click(weekly, "payOnline");
        ShadowDialog.getLatestDialog().findViewById(R.id.doCommit).performClick();
        waitFor(2000);
        StubServer.setPaid(USER, "1"); // the order is paid outside the app
        // The gallery's listen mark, sent as the gallery sends it.
        ApiService.getInstance().addListen(USER, "101", "1", home.getHandler());
        menu(home, 1).finish(); // the homework screen reloads the account, which lifts the lock
        Activity gallery = menu(home, 2);
        bindPlayer(home);
        Screens.click(gallery, "titlebarRightButton");
        Activity moear = Screens.next(gallery);
        assertEquals(MoearActivity.class, moear.getClass());
        assertEquals(1, ((AdapterView<?>) moear.findViewById(R.id.listView)).getCount());
        Screens.click(moear, "modeImg");
        assertEquals("随机", toast());
        Screens.click(moear, "doEartxt");
        waitFor(3000);
        assertTrue(new File(StorageUtils.dataDir + "101").isDirectory());
        assertTrue(!Screens.texts(moear).toString().contains("doEartxt"));
    }

    @Test
    public void homeworkShowsDatedGroupsKeepsACopyAndOpensExercises() {
        MainActivity home = home();
        Activity main = joinClass(home, "1001");
        assertTrue(Screens.texts(main).toString().contains("Class One"));
        Screens.click(main, "ibtn_hmwork");
        Activity gallery = Screens.next(main);
        assertEquals(HomeWorkGalleryActivity.class, gallery.getClass());
        assertTrue(Screens.texts(gallery).contains("2015-06-08"));
        assertTrue(new File(StorageUtils.dataDir + "homework_" + USER + ".txt").exists());
        Screens.click(gallery, "doExercise");
        assertEquals(ExerciseActivity.class, Screens.next(gallery).getClass());
    }

    @Test
    public void homeworkOfAGridClassShowsAsGrid() {
        Activity main = joinClass(home(), "1002");
        Screens.click(main, "ibtn_hmwork");
        Activity gallery = Screens.next(main);
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.gridView).getVisibility());
        assertEquals(1, ((AdapterView<?>) gallery.findViewById(R.id.gridView)).getCount());
        assertTrue(new File(StorageUtils.dataDir + "homework_sys_" + USER + ".txt").exists());
    }

    @Test
    public void homeworkRefusesUnknownClass() {
        joinClass(home(), "9999");
        assertEquals("不存在的班级号", toast());
    }

    @Test
    public void classmatesOfTheClassAreListed() {
        MainActivity home = home();
        joinClass(home, "1001").finish();
        Screens.click(home, "level");
        Screens.click(home, "myFriends");
        Activity friends = Screens.next(home);
        assertEquals(MyFriendsActivity.class, friends.getClass());
        assertEquals(1, ((AdapterView<?>) friends.findViewById(R.id.gridView)).getCount());
    }

    @Test
    public void homeworkBookIsDownloadedThenOpensInTheReader() {
        MainActivity home = home();
        bindPlayer(home);
        Activity main = joinClass(home, "1001");
        Screens.click(main, "ibtn_hmwork");
        Activity gallery = Screens.next(main);
        AdapterView<?> rows = gallery.findViewById(R.id.listView);
        rows.getChildAt(0).findViewById(R.id.parentLayout).performClick();
        waitFor(1000);
        Screens.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "doLogin");
        waitFor(3000);
        assertTrue(new File(StorageUtils.dataDir + "101/xml").isDirectory());
        rows.getChildAt(0).findViewById(R.id.parentLayout).performClick();
        for (int i = 0; i < 10 && shadowOf(gallery).peekNextStartedActivity() == null; i++) {
            waitFor(500); // the pages load in the background, then the reader opens
        }
        Activity reader = Screens.next(gallery);
        assertEquals(EbookPlayerActivityNew.class, reader.getClass());
        assertTrue(Screens.texts(reader).contains("The little red hen found some wheat."));
    }
}
