package com.obdetia.combination;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.obdetia.combination.activity.BookGalleryActivity;
import com.obdetia.combination.activity.GradeActivityNew;
import com.obdetia.combination.activity.MainActivity;
import com.obdetia.combination.activity.PurchaseActivity;
import com.obdetia.combination.activity.ReadGalleryActivity;
import com.obdetia.combination.activity.SelectBookActivity;
import com.obdetia.combination.activity.StackRoomActivity;
import com.obdetia.combination.app.App;
import com.obdetia.combination.constants.AppConstants;
import com.obdetia.combination.response.BookGalleryItem;
import com.obdetia.combination.util.download.services.TrafficCounterService;
import com.obdetia.combination.util.download.support.StorageUtils;
import com.obdetia.combination.util.history.DownloadHistory;
import com.obdetia.combination.util.mediaplayer.NatureService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

public class GalleryTest extends AppTest {

    @Before
    public void resetGallery() {
        AppConstants.isReady = false;
    }

    private static void wait(int ms) {
        for (int i = 0; i < ms / 250; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Screens.settle();
        }
    }

    /** The launcher to the home screen, logged in as the demo account; the player service binds as on a device. */
    private static MainActivity home() {
        Application app = RuntimeEnvironment.getApplication();
        NatureService player = Robolectric.setupService(NatureService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, NatureService.class), player.onBind(null));
        MainActivity home = Screens.home();
        wait(2000);
        Activity login = Screens.next(home);
        Screens.logIn(login, "13800000000", "123456");
        wait(1000);
        Screens.next(login);
        return home;
    }

    private static BookGalleryActivity gallery() {
        MainActivity home = home();
        Screens.click(home, "abook");
        wait(2000);
        return (BookGalleryActivity) Screens.next(home);
    }

    private static GridView grid(Activity a) {
        return (GridView) ((PullToRefreshGridView) a.findViewById(R.id.gridView)).j();
    }

    private static void clickIn(View root, int id) {
        assertTrue(root.findViewById(id).performClick());
        wait(1000);
    }

    private static void openItem(AdapterView<?> list, int position) {
        list.performItemClick(list.getChildAt(position), position, position);
        wait(1000);
    }

    private static BookGalleryItem book(Activity a, int position) {
        return (BookGalleryItem) grid(a).getAdapter().getItem(position);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The ebook button after login asks for a textbook, then its grade, and opens the read gallery. */
    private static SelectBookActivity textbooks() {
        MainActivity home = home();
        Screens.click(home, "ebook");
        wait(1000);
        return (SelectBookActivity) Screens.next(home);
    }

    private static ReadGalleryActivity readGallery() {
        SelectBookActivity select = textbooks();
        openItem((AdapterView<?>) select.findViewById(R.id.mGalleryFlow), 1);
        Activity grade = Screens.next(select);
        Screens.click(grade, "new_grade1");
        wait(1000);
        shadowOf(select).receiveResult(shadowOf(select).getNextStartedActivityForResult().intent,
                shadowOf(grade).getResultCode(), shadowOf(grade).getResultIntent());
        wait(500);
        return (ReadGalleryActivity) Screens.next(select);
    }

    @Test
    public void galleryListsByLevelShowsInfoAndSearches() {
        BookGalleryActivity gallery = gallery();
        assertEquals("The Little Red Hen", book(gallery, 0).getName());
        assertTrue(Screens.click(gallery, "radiob"));
        wait(1000);
        assertEquals("The Little Red Hen", book(gallery, 0).getName());
        clickIn(grid(gallery).getChildAt(0), R.id.info);
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString().contains("Red Hen"));
        ShadowDialog.getLatestDialog().dismiss();
        Screens.click(gallery, "titlebarTV");
        ((EditText) gallery.findViewById(R.id.keyWordET)).setText("hen");
        Screens.click(gallery, "searchBtn");
        wait(1000);
        assertEquals(1, grid(gallery).getAdapter().getCount());
    }

    /** Pushing the grid on at its last book adds the next page below it; past the last page there is no more. */
    @Test
    public void galleryShowsTheNextPageAtItsEnd() {
        BookGalleryActivity gallery = gallery();
        assertEquals(80, grid(gallery).getAdapter().getCount());
        for (int page = 2; page <= 3; page++) {
            assertEquals(page == 2 ? 80 : 82, grid(gallery).getAdapter().getCount());
            assertEquals("The Little Red Hen", book(gallery, 0).getName());
            grid(gallery).setSelection(grid(gallery).getAdapter().getCount() - 1);
            wait(500);
            View pull = gallery.findViewById(R.id.gridView);
            for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
                pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 100, action == MotionEvent.ACTION_DOWN ? 250 : 50, 0));
            }
            wait(1000);
        }
        assertEquals(82, grid(gallery).getAdapter().getCount());
        assertEquals("已无更多数据", toast());
    }

    @Test
    public void bookcaseAddsListsAndDeletes() {
        BookGalleryActivity gallery = gallery();
        clickIn(grid(gallery).getChildAt(0), R.id.add);
        assertEquals("添加成功", toast());
        Screens.click(gallery, "shelf");
        Activity shelf = Screens.next(gallery);
        assertTrue(Screens.texts(shelf).contains("[我的书架]#titlebarTV"));
        assertEquals(1, grid(shelf).getAdapter().getCount());
        clickIn(grid(shelf).getChildAt(0), R.id.delete);
        assertEquals("删除成功", toast());
        assertEquals(0, grid(shelf).getAdapter().getCount());
    }

    @Test
    public void freeBookDownloadsUnzipsAndIsKeptInHistory() {
        BookGalleryActivity gallery = gallery();
        openItem(grid(gallery), 0);
        clickIn(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.doLogin);
        wait(2000);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertEquals("解压中...", ((TextView) progress.findViewById(R.id.progressTv)).getText().toString());
        assertTrue(new File(StorageUtils.dataDir + "101").isDirectory());
        assertEquals("101", new DownloadHistory(gallery).queryItem("101").getBookid());
        assertEquals(1, book(gallery, 0).getDownloaded());
    }

    @Test
    public void downloadThatCannotReachTheHostSaysSo() throws Exception {
        BookGalleryActivity gallery = gallery();
        openItem(grid(gallery), 0);
        System.setProperty("https.proxyPort", "1");
        try {
            clickIn(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.doLogin);
            wait(1000);
        } finally {
            server.install();
        }
        assertEquals("NG", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.progressTv)).getText().toString());
        assertNull(new DownloadHistory(gallery).queryItem("101").getBookid());
    }

    @Test
    public void lockedBookOpensPurchaseAndStaysLocked() {
        BookGalleryActivity gallery = gallery();
        assertEquals(View.VISIBLE, grid(gallery).getChildAt(1).findViewById(R.id.ifLockImg).getVisibility());
        openItem(grid(gallery), 1);
        Intent next = shadowOf(gallery).getNextStartedActivity();
        assertEquals(PurchaseActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(View.VISIBLE, grid(gallery).getChildAt(1).findViewById(R.id.ifLockImg).getVisibility());
    }

    @Test
    public void stackRoomOpensTheStoryGallery() {
        home();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StackRoomActivity.class).putExtra("level", "1");
        Activity room = Robolectric.buildActivity(StackRoomActivity.class, intent).setup().get();
        Screens.click(room, "abook");
        wait(1000);
        Activity stories = Screens.next(room);
        wait(1000);
        assertTrue(Screens.texts(stories).contains("[小树苗绘本-美国动漫]#titlebarTV"));
        assertEquals("Twinkle Little Star", book(stories, 0).getName());
    }

    @Test
    public void choosingATextbookSavesItAndAsksForTheGrade() {
        SelectBookActivity select = textbooks();
        assertTrue(Screens.texts(select).contains("English Grade 3"));
        openItem((AdapterView<?>) select.findViewById(R.id.mGalleryFlow), 1);
        assertEquals(GradeActivityNew.class.getName(),
                shadowOf(select).getNextStartedActivityForResult().intent.getComponent().getClassName());
        assertEquals("8", App.getInstance().getComponent().getSettings().getLastBookId());
    }

    @Test
    public void readGalleryListsLessonsTogglesListeningAndChecksVersion() {
        ReadGalleryActivity read = readGallery();
        boolean counted = false;
        for (Intent started; (started = shadowOf(read).getNextStartedService()) != null; ) {
            counted |= started.getComponent() != null && started.getComponent().getClassName().equals(TrafficCounterService.class.getName());
        }
        assertTrue(counted);
        assertTrue(Screens.texts(read).contains("13800000000 一年级"));
        AdapterView<?> units = (AdapterView<?>) read.findViewById(R.id.mGalleryFlow);
        assertEquals(1, units.getAdapter().getCount());
        openItem(units, 0);
        AdapterView<?> lessons = (AdapterView<?>) read.findViewById(R.id.subGalleryFlow);
        // Book 101 has a quiz that the user has not done yet, so its exercise button shows.
        assertEquals(View.VISIBLE, lessons.getChildAt(0).findViewById(R.id.quizLin).getVisibility());
        clickIn(lessons.getChildAt(0), R.id.doCollect);
        assertEquals("已收藏", toast());
        clickIn(lessons.getChildAt(0), R.id.doCollect);
        assertEquals("删除收藏", toast());
        openItem(lessons, 0);
        assertEquals("com.obdetia.combination.ui.ConfirmDownloadDialog", ShadowDialog.getLatestDialog().getClass().getName());
    }
}
