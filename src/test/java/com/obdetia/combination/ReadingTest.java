package com.obdetia.combination;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdetia.combination.activity.EbookPlayerActivity;
import com.obdetia.combination.activity.EbookPlayerActivityNew;
import com.obdetia.combination.activity.MainActivity;
import com.obdetia.combination.activity.RazEbookPlayerActivity;
import com.obdetia.combination.activity.RecordSubActivity;
import com.obdetia.combination.activity.VocabularyPlayerActivity;
import com.obdetia.combination.activity.WeeklyCourseActivity;
import com.obdetia.combination.activity.WeeklyCourseBookListActivity;
import com.obdetia.combination.adapter.ViewPagerAdapter;
import com.obdetia.combination.constants.AppConstants;
import com.obdetia.combination.ui.EbookPageView;
import com.obdetia.combination.ui.FlashCardView;
import com.obdetia.combination.ui.PlayState;
import com.obdetia.combination.ui.PlayState2;
import com.obdetia.combination.ui.QuizResultDialog;
import com.obdetia.combination.ui.ShareResultDialog;
import com.obdetia.combination.ui.ShowResultDialog;
import com.obdetia.combination.util.ContentDecoder;
import com.obdetia.combination.util.mediaplayer.NatureService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Reading a downloaded book, recording one's reading, its exercises and its vocabulary cards. */
public class ReadingTest extends AppTest {

    private static void wait(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        Screens.settle();
    }

    /** The home screen after the demo account's login; the device's player knows each source as half a second long. */
    private static MainActivity home() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, NatureService.class),
                Robolectric.setupService(NatureService.class).onBind(null));
        MainActivity home = Screens.home();
        wait(2000);
        Activity login = Screens.next(home);
        Screens.logIn(login, "13800000000", "123456");
        wait(1000);
        return home;
    }

    /** The gallery's first book, downloaded (after a confirm dialog the first time), then opened by one of its buttons. */
    private static Activity openFromGallery(String button) {
        MainActivity home = home();
        Screens.click(home, "abook");
        wait(2000);
        Activity gallery = Screens.next(home);
        wait(2000);
        Screens.click(gallery, "doListen");
        wait(1000);
        View confirm = ShadowDialog.getLatestDialog().findViewById(R.id.doLogin);
        if (confirm != null) {
            confirm.performClick();
        }
        wait(3000);
        Screens.click(gallery, button);
        wait(2000);
        return Screens.next(gallery);
    }

    /** A number that the backend reports for the demo account. */
    private static int count(String name, String key) throws Exception {
        Matcher m = Pattern.compile("\"" + key + "\":\"(\\d+)\"").matcher(api(name, "{\"userName\":\"13800000000\"}"));
        return m.find() ? Integer.parseInt(m.group(1)) : -1;
    }

    @Test
    public void readBookPagesWithPictureTextAndAudioAndSaveReadRecord() throws Exception {
        int read = count("readUserBook", "read");
        Activity player = openFromGallery("doListen");
        assertEquals(EbookPlayerActivityNew.class, player.getClass());
        assertTrue(Screens.texts(player).contains("The little red hen found some wheat."));
        ViewPager pager = player.findViewById(R.id.viewPager);
        ImageView picture = ((ViewPagerAdapter<?>) pager.getAdapter()).getItems().get(0).findViewById(R.id.cover);
        assertEquals(64, picture.getDrawable().getIntrinsicWidth());
        Thread.sleep(2000);
        assertTrue(Screens.click(player, "rootRelative"));
        assertTrue(Screens.click(player, "autoplay"));
        wait(1000);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(read + 1, count("readUserBook", "read"));
        assertNotEquals("", field(player, "rate")); // the average score that the result dialog shows
    }

    @Test
    public void bookTextIsDecodedFromItsEscapes() {
        assertEquals("Who's there? 小红 +1", ContentDecoder.decode("Who%27s%20there%3F%20%u5C0F%E7%BA%A2%20+1"));
    }

    private static Object field(Object owner, String name) throws Exception {
        java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    @Test
    public void recordOwnReadingPlayBackSaveUploadAndShare() throws Exception {
        microphone();
        int gold = count("readUserStar", "gold"), records = count("getUserInfo", "score");
        Activity player = openFromGallery("doRecord");
        assertTrue(Screens.click(player, "mac"));
        assertTrue(Screens.click(player, "doRecord"));
        Thread.sleep(1000);
        assertTrue(Screens.click(player, "doStop"));
        byte[] mp3 = Files.readAllBytes(((File) field(player, "recordFile")).toPath());
        assertTrue(mp3.length > 400 && (mp3[0] & 0xff) == 0xff && (mp3[1] & 0xe0) == 0xe0);
        assertEquals(records + 1, count("getUserInfo", "score"));

        assertTrue(Screens.click(player, "doPlay"));
        wait(500);
        assertTrue(((MediaPlayer) field(player, "mediaPlayer")).isPlaying());

        assertTrue(Screens.click(player, "doShare"));
        assertTrue(Screens.click(player, "share2QQ"));
        wait(2000);
        HttpURLConnection uploaded = (HttpURLConnection) new URL("http://files.books.example/upload/" + field(player, "resultData")).openConnection();
        assertArrayEquals(mp3, uploaded.getInputStream().readAllBytes());
        assertTrue(count("readUserStar", "gold") > gold + 1);
    }

    @Test
    public void doExercisesSeeScoreAndShareResult() throws Exception {
        int quizzes = count("readUserBook", "quse");
        Activity exercise = openFromGallery("doExercise");
        ViewPager pager = exercise.findViewById(R.id.viewPager);
        List<?> pages = ((ViewPagerAdapter<?>) pager.getAdapter()).getItems();
        assertTrue(Screens.click(exercise, "done"));
        assertEquals("还有练习题未完成", ShadowToast.getTextOfLatestToast());
        ((View) pages.get(0)).findViewById(R.id.radioA).performClick();
        Screens.click(exercise, ">");
        ((View) pages.get(1)).findViewById(R.id.radioB).performClick();
        assertTrue(Screens.click(exercise, "done"));
        Activity result = Screens.next(exercise);
        assertTrue(Screens.texts(result).contains("You have 2 out of 2 right answers."));
        assertEquals(quizzes + 1, count("readUserBook", "quse"));

        wait(1000);
        Dialog score = ShadowDialog.getLatestDialog();
        assertTrue(score instanceof ShowResultDialog);
        score.findViewById(R.id.toQQ).performClick();
        wait(500);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareResultDialog);
        wait(2500);
        Dialog levelUp = ShadowDialog.getLatestDialog();
        assertTrue(levelUp instanceof QuizResultDialog && levelUp.isShowing());
        assertTrue(((TextView) levelUp.findViewById(R.id.jibaiTv)).getText().toString().contains("正确率达到 100%"));
    }

    /** The weekly course's free week, its choice screen opened (the weekly screen is started by nothing). */
    private static Activity course() {
        MainActivity home = home();
        Bundle level = new Bundle();
        level.putString("level", "1");
        Activity weekly = Robolectric.buildActivity(WeeklyCourseActivity.class, new Intent(home, WeeklyCourseActivity.class).putExtras(level)).setup().get();
        wait(2000);
        AdapterView<?> weeks = weekly.findViewById(R.id.mGalleryFlow);
        weeks.performItemClick(weeks.getChildAt(-weeks.getFirstVisiblePosition()), 0, 0);
        Activity course = Screens.next(weekly);
        shadowOf(course).clearNextStartedActivities(); // a login screen left queued by the login
        return course;
    }

    /** The weekly course's book list, built from the choice screen's intent (it is started by nothing), and its item clicked. */
    private static Activity bookListItem(Activity course, int item) {
        Activity list = Robolectric.buildActivity(WeeklyCourseBookListActivity.class, new Intent(course.getIntent())
                .setClass(course, WeeklyCourseBookListActivity.class)).setup().get();
        AdapterView<?> books = list.findViewById(R.id.mGalleryFlow);
        books.performItemClick(books.getChildAt(item - books.getFirstVisiblePosition()), item, item);
        for (int i = 0; i < 10 && shadowOf(list).peekNextStartedActivity() == null; i++) {
            wait(500); // the book is read on a background task
        }
        return list;
    }

    @Test
    public void weeklyBookOpensTheOldPlayerWithPicturesTextAudioAndExercise() throws Exception {
        Activity player = Screens.next(bookListItem(course(), 0));
        assertEquals(EbookPlayerActivity.class, player.getClass());
        ViewPager pager = player.findViewById(R.id.viewPager);
        List<?> pages = ((ViewPagerAdapter<?>) pager.getAdapter()).getItems();
        EbookPageView first = (EbookPageView) pages.get(0), second = (EbookPageView) pages.get(1);
        for (int i = 0; i < 20 && (first.getState() != PlayState2.PLAYING || first.getCoverView().getDrawable() == null); i++) {
            Screens.settle(); // the page's picture and sound are downloaded in the background
        }
        assertEquals(PlayState2.PLAYING, first.getState());
        assertNotNull(first.getCoverView().getDrawable());
        assertTrue(Screens.texts(player).contains("The Little Red Hen"));
        assertTrue(Screens.click(player, ">"));
        assertEquals(PlayState2.PLAYING, second.getState());
        assertEquals(PlayState2.IDLE, first.getState());
        wait(1000);
        assertTrue(Screens.texts(player).contains("Who will help me bake the bread?"));
        assertTrue(Screens.click(player, "reRead"));
        assertEquals(PlayState2.PLAYING, second.getState());

        assertTrue(Screens.click(player, "exercise"));
        wait(1000);
        Activity exercise = Screens.next(player);
        List<?> questions = ((ViewPagerAdapter<?>) ((ViewPager) exercise.findViewById(R.id.viewPager)).getAdapter()).getItems();
        ((View) questions.get(0)).findViewById(R.id.radioA).performClick();
        Screens.click(exercise, ">");
        ((View) questions.get(1)).findViewById(R.id.radioB).performClick();
        Screens.click(exercise, "done");
        Activity result = Screens.next(exercise);
        assertTrue(Screens.click(result, "home"));
        Screens.back(result, exercise);
        Screens.back(exercise, player);
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void weeklyBookListItemWithoutBookFileTellsOfTheError() {
        Activity list = bookListItem(course(), 1);
        assertEquals("解析出错，请重试", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(list).peekNextStartedActivity());
    }

    @Test
    public void storyOfTheWeekOpensInTheCoursePlayer() {
        Activity course = course();
        assertTrue(Screens.click(course, "story"));
        wait(1000);
        Activity player = Screens.next(course);
        assertEquals(EbookPlayerActivityNew.class, player.getClass());
        assertTrue(Screens.texts(player).contains("The little red hen found some wheat."));
        assertEquals(View.VISIBLE, course.findViewById(R.id.story_flag).getVisibility());
    }

    @Test
    public void recordingIsSharedFromTheShareScreen() throws Exception {
        home();
        Bundle share = new Bundle();
        share.putInt("shareType", AppConstants.modeOne);
        share.putString("shareUrl", "http://www.books.example/share/13800000000/101.html");
        Activity sub = Robolectric.buildActivity(RecordSubActivity.class, new Intent().putExtras(share)).setup().get();
        assertTrue(sub.isFinishing());
        assertEquals(2002, shadowOf(sub).getResultCode());
    }

    @Test
    public void vocabularyFlashCardsWithWordPictureAndSound() throws Exception {
        Activity course = course();
        assertTrue(Screens.click(course, "flashcard"));
        wait(2000);
        Activity cards = Screens.next(course);
        assertEquals(VocabularyPlayerActivity.class, cards.getClass());
        List<String> texts = Screens.texts(cards);
        assertTrue(texts.contains("hen") && texts.contains("1/3"));
        ViewPager pager = cards.findViewById(R.id.viewPager);
        FlashCardView first = (FlashCardView) ((ViewPagerAdapter<?>) pager.getAdapter()).getItems().get(0);
        assertNotNull(((ImageView) first.findViewById(R.id.cover)).getDrawable());
        assertTrue(Screens.click(cards, "re"));
        assertTrue(Screens.texts(cards).contains("The little red hen found some wheat."));
        assertEquals(PlayState.PLAYING, first.getState());

        assertTrue(Screens.click(cards, "toRight"));
        assertTrue(Screens.texts(cards).contains("2/3"));
        assertTrue(Screens.click(cards, ">"));
        assertTrue(Screens.texts(cards).containsAll(List.of("help", "3/3")));
    }

    /** Sleeps while the device's microphone is read, so that a recording lasts as long as the test waits. */
    private static void microphone() {
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(1000L * size / 8000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        });
    }

    @Test
    public void textbookLessonIsReadAndRecordedInTheRazPlayer() throws Exception {
        microphone();
        int records = count("getUserInfo", "score");
        MainActivity home = home();
        Screens.click(home, "ebook");
        wait(1000);
        Activity select = Screens.next(home);
        AdapterView<?> books = select.findViewById(R.id.mGalleryFlow);
        books.performItemClick(books.getChildAt(1), 1, 1);
        wait(1000);
        Activity grade = Screens.next(select);
        Screens.click(grade, "new_grade1");
        wait(1000);
        shadowOf(select).receiveResult(shadowOf(select).getNextStartedActivityForResult().intent,
                shadowOf(grade).getResultCode(), shadowOf(grade).getResultIntent());
        wait(500);
        Activity read = Screens.next(select);
        AdapterView<?> units = read.findViewById(R.id.mGalleryFlow);
        units.performItemClick(units.getChildAt(0), 0, 0);
        wait(1000);
        AdapterView<?> lessons = read.findViewById(R.id.subGalleryFlow);
        assertTrue(lessons.getChildAt(0).findViewById(R.id.doRecord).performClick());
        wait(1000);
        ShadowDialog.getLatestDialog().findViewById(R.id.doLogin).performClick();
        wait(3000);
        assertTrue(lessons.getChildAt(0).findViewById(R.id.doRecord).performClick());
        shadowOf(read).clearNextStartedActivities(); // starts left by the screens before
        for (int i = 0; i < 20 && shadowOf(read).peekNextStartedActivity() == null; i++) {
            wait(500); // the book's pages are read on a background task
        }
        Activity player = Screens.next(read);
        assertEquals(RazEbookPlayerActivity.class, player.getClass());
        assertTrue(Screens.texts(player).contains("The little red hen found some wheat."));
        assertTrue(Screens.click(player, "mac"));
        assertTrue(Screens.click(player, "doRecord"));
        Thread.sleep(1000);
        assertTrue(Screens.click(player, "doStop"));
        byte[] mp3 = Files.readAllBytes(((File) field(player, "recordFile")).toPath());
        assertTrue(mp3.length > 400 && (mp3[0] & 0xff) == 0xff);
        assertEquals(records + 1, count("getUserInfo", "score"));
        assertNotEquals("", field(player, "rate"));
    }

    @Test
    public void homeworkReadAloudIsRecordedAndSaved() throws Exception {
        microphone();
        MainActivity home = home();
        ((ViewGroup) home.findViewById(R.id.rotateView)).getChildAt(1).performClick();
        wait(1000);
        Activity main = Screens.next(home);
        ((EditText) main.findViewById(R.id.etx_classId)).setText("1001");
        Screens.click(main, "confirm_class");
        Screens.click(main, "ibtn_hmwork");
        Activity gallery = Screens.next(main);
        assertTrue(((AdapterView<?>) gallery.findViewById(R.id.listView)).getChildAt(1).findViewById(R.id.doRecord).performClick());
        Activity record = Screens.next(gallery);
        assertTrue(Screens.click(record, "mac"));
        assertTrue(Screens.click(record, "doRecord"));
        Thread.sleep(1000);
        assertTrue(Screens.click(record, "doStop"));
        // Back with a take that was not sent asks first and keeps the screen.
        record.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        record.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(record.isFinishing());
        assertTrue(Screens.click(record, "doSend"));
        wait(2000);
        byte[] mp3 = Files.readAllBytes(((File) field(record, "recordFile")).toPath());
        assertTrue(mp3.length > 400 && (mp3[0] & 0xff) == 0xff);
        HttpURLConnection uploaded = (HttpURLConnection) new URL("http://files.books.example/upload/" + field(record, "submittedContent")).openConnection();
        assertArrayEquals(mp3, uploaded.getInputStream().readAllBytes());
        assertTrue(api("searchDoUserHomeWork", "{\"userName\":\"13800000000\"}").contains("\"id\":503"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    private static String api(String name, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("https://api.books.example/mob/" + name + ".htm").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("json=" + json).getBytes("UTF-8"));
        return new String(c.getInputStream().readAllBytes(), "UTF-8");
    }
}
