package com.obdetia.combination;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.alipay.android.app.sdk.AliPay;
import com.obdetia.combination.activity.BookGalleryActivity;
import com.obdetia.combination.activity.CourseSelect;
import com.obdetia.combination.activity.ExerciseActivity;
import com.obdetia.combination.activity.ListenToSong;
import com.obdetia.combination.activity.MusicPlayerActivity;
import com.obdetia.combination.activity.SwfWebPlayerActivity;
import com.obdetia.combination.activity.VideoChannelListActivity;
import com.obdetia.combination.activity.VideoChannelMainActivity;
import com.obdetia.combination.activity.VideoChannelPlayerActivity;
import com.obdetia.combination.activity.VideoFullPlayerActivity;
import com.obdetia.combination.activity.VideoPlayerActivity;
import com.obdetia.combination.activity.VocabularyPlayerActivity;
import com.obdetia.combination.activity.WeeklyCourseActivity;
import com.obdetia.combination.activity.WeeklyCourseBookListActivity;
import com.obdetia.combination.activity.subact.CommentaryActivity;
import com.obdetia.combination.constants.AppConstants;
import com.obdetia.combination.response.BookGalleryItem;
import com.obdetia.combination.ui.LazyScrollView;
import com.obdetia.combination.ui.LrcView;
import com.obdetia.combination.ui.ShareResultDialog;
import com.obdetia.combination.util.download.services.DownloadService;
import com.obdetia.combination.util.download.support.StorageUtils;
import com.obdetia.combination.util.mediaplayer.NatureService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

public class MediaTest extends AppTest {

    /** Each test is a new device, on which downloads over mobile data have not been allowed yet. */
    @Before
    public void resetDownloadConsent() {
        AppConstants.isReady = false;
    }

    /** The home screen, signed in as the demo user through its login. */
    private static Activity home() {
        Application app = RuntimeEnvironment.getApplication();
        NatureService service = Robolectric.setupService(NatureService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, NatureService.class), service.onBind(null));
        Activity home = Screens.home();
        Screens.click(home, "loginAbout");
        Activity login = Screens.next(home);
        Screens.logIn(login, "13800000000", "123456");
        waitFor(login::isFinishing);
        return home;
    }

    /** Taps the home menu's item and opens the screen it starts. */
    private static <T extends Activity> T open(Activity home, int item, Class<T> screen) {
        ((ViewGroup) home.findViewById(R.id.rotateView)).getChildAt(item).performClick();
        ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS);
        return started(home, screen);
    }

    private static void advance(int ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
        Screens.settle();
    }

    /** Lets background work go on until the condition holds, for a few seconds at most. */
    private static boolean waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 20 && !condition.getAsBoolean(); i++) {
            Screens.settle();
        }
        return condition.getAsBoolean();
    }

    /** The lyric line that the lyric view draws highlighted. */
    private static String litLine(LrcView lrc) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));
        lrc.draw(canvas);
        ShadowLegacyCanvas drawn = (ShadowLegacyCanvas) shadowOf(canvas);
        for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
            if (drawn.getDrawnTextEvent(i).paint.getColor() == Color.YELLOW) {
                return drawn.getDrawnTextEvent(i).text;
            }
        }
        return null;
    }

    /** Builds the screen of this class that {@code from} started, passing over the others it started. */
    private static <T extends Activity> T started(Activity from, Class<T> screen) {
        Screens.settle();
        Intent intent;
        String seen = "";
        while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
            seen += intent.getComponent().getShortClassName() + " ";
            if (intent.getComponent().getClassName().equals(screen.getName())) {
                T activity = Robolectric.buildActivity(screen, intent).setup().get();
                Screens.settle();
                return activity;
            }
        }
        throw new AssertionError(screen.getSimpleName() + " was not started, only " + seen);
    }

    @Test
    public void songIsDownloadedPlayedWithItsLyricsAndDeletedBySwiping() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        MusicPlayerActivity music = open(home(), 0, MusicPlayerActivity.class);
        assertTrue(Screens.texts(music).contains("ABC Song"));
        File mp3 = new File(StorageUtils.dataDir + "music/201.mp3");
        ListView list = music.findViewById(R.id.listView);

        assertTrue(Screens.click(list.getChildAt(0), "doDowntxt"));
        ShadowDialog.getLatestDialog().findViewById(R.id.doLogin).performClick();
        assertTrue(waitFor(() -> !Screens.texts(list.getChildAt(0)).contains("[]#doDowntxt")));
        assertTrue(mp3.length() > 0);

        // Tapping the song plays it; 0.7 s in, the lyric line of 0.5 s is the one lit.
        Screens.click(music, "linlaymusicpubu");
        advance(700);
        assertEquals("H I J K L M N O P", litLine(music.findViewById(R.id.lrc)));
        assertEquals("00:03", ((TextView) music.findViewById(R.id.lrcTimeE)).getText().toString());
        // The play button pauses it: the elapsed time stands still.
        Screens.click(music, "doPlay");
        advance(1500);
        assertEquals("00:00", ((TextView) music.findViewById(R.id.lrcTimeS)).getText().toString());
        // Another downloaded song, tapped, takes the player's place; the first song's player is released.
        MediaPlayer first = ReflectionHelpers.getField(music, "mediaPlayer");
        assertTrue(Screens.click(list.getChildAt(1), "doDowntxt"));
        ShadowDialog.getLatestDialog().findViewById(R.id.doLogin).performClick();
        assertTrue(waitFor(() -> !Screens.texts(list.getChildAt(1)).contains("[]#doDowntxt")));
        assertTrue(Screens.click(list.getChildAt(1), "linlaymusicpubu"));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        // Tapped again, the second song pauses.
        Screens.click(list.getChildAt(1), "linlaymusicpubu");
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf((MediaPlayer) ReflectionHelpers.getField(music, "mediaPlayer")).getState());

        deleteBySwiping(music, 0);
        assertFalse(mp3.exists());
        assertTrue(Screens.texts(music).contains("[]#doDowntxt"));
        // The song in the player, deleted, stops; tapping its row or the play button then calls no player in a wrong state.
        MediaPlayer second = ReflectionHelpers.getField(music, "mediaPlayer");
        shadowOf(second).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        deleteBySwiping(music, 1);
        assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(second).getState());
        Screens.click(list.getChildAt(1), "linlaymusicpubu");
        Screens.click(music, "doPlay");
    }

    private static void deleteBySwiping(MusicPlayerActivity music, int position) {
        ListView list = music.findViewById(R.id.listView);
        View row = list.getChildAt(position);
        float y = row.getTop() + row.getHeight() / 2;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, row.getWidth() - 10, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, row.getWidth() / 2, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, y, 0));
        assertTrue(Screens.click(list.getChildAt(position), "\u5220\u9664"));
    }

    /** A page of songs that may not be the last is fetched again when the list shows again, and lists each song once. */
    @Test
    public void songsOfAFullPageAreListedOnceWhenTheListShowsAgain() {
        JsonArray songs = ((JsonObject) ReflectionHelpers.getField(ReflectionHelpers.getField(server, "api"), "cat")).getAsJsonArray("music");
        while (songs.size() < 199) {
            JsonObject song = songs.get(0).getAsJsonObject().deepCopy();
            song.addProperty("id", 201 + songs.size());
            songs.add(song);
        }
        ActivityController<MusicPlayerActivity> music = Robolectric.buildActivity(MusicPlayerActivity.class).setup();
        Screens.settle();
        music.pause().resume();
        Screens.settle();
        assertEquals(199, ((ListView) music.get().findViewById(R.id.listView)).getAdapter().getCount());
    }

    @Test
    public void songListComesFromItsCachedCopyOffline() {
        Activity home = home();
        open(home, 0, MusicPlayerActivity.class).finish();
        ConnectivityManager network = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        MusicPlayerActivity music = open(home, 0, MusicPlayerActivity.class);
        assertEquals(home.getString(R.string.net_error), ShadowToast.getTextOfLatestToast());
        assertTrue(Screens.texts(music).contains("ABC Song"));
    }

    /** From the home screen through the channels and the channel's videos to the video's page. */
    private static VideoChannelPlayerActivity videoPage(Activity home) {
        Activity channels = open(home, 3, VideoChannelMainActivity.class);
        assertTrue(Screens.texts(channels).containsAll(Arrays.asList("Story Time", "1")));
        Screens.click(channels, "channelimg");
        Activity videos = started(channels, VideoChannelListActivity.class);
        assertTrue(Screens.texts(videos).contains("The Little Red Hen"));
        Screens.click(videos, "videoimg");
        return started(videos, VideoChannelPlayerActivity.class);
    }

    @Test
    public void videoPageShowsItsCommentsPageByPageAndTakesPraiseAndShares() {
        VideoChannelPlayerActivity page = videoPage(home());
        assertTrue(waitFor(() -> Screens.texts(page).contains("Comment 12")));
        List<String> texts = Screens.texts(page);
        assertTrue(texts.containsAll(Arrays.asList("The Little Red Hen", "The story read aloud.")));
        assertFalse(texts.contains("Comment 1"));
        // Scrolled to its end, the comment list loads the next page.
        LazyScrollView comments = page.findViewById(R.id.lazyscrollview);
        comments.scrollTo(0, 100000);
        long t = SystemClock.uptimeMillis();
        comments.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        comments.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        advance(200);
        assertTrue(waitFor(() -> Screens.texts(page).contains("Comment 1")));

        // Offline, praise is not sent and no progress is left showing.
        Screens.clickOffline(page, "hint");
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing());
        Screens.click(page, "hint");
        assertEquals("\u70b9\u8d5e", ShadowToast.getTextOfLatestToast());
        Screens.click(page, "hint");
        assertEquals("\u5df2\u70b9\u8fc7\u8d5e", ShadowToast.getTextOfLatestToast());

        Screens.click(page, "shareWX");
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareResultDialog);
    }

    @Test
    public void videoPlaysFullScreenAndCountsTheView() {
        Activity home = home();
        VideoChannelPlayerActivity page = videoPage(home);
        Screens.click(page, "videoPlay");
        ShadowDialog.getLatestDialog().findViewById(R.id.doLogin).performClick();
        VideoFullPlayerActivity full = started(page, VideoFullPlayerActivity.class);
        ShadowVideoView player = shadowOf((VideoView) full.findViewById(R.id.viedoView));
        assertEquals("http://video-host.example/video/channel/401.mp4", player.getVideoURIString());
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
        full.finish();
        page.finish();
        // Left, the page lets go of the player service.
        ServiceConnection connection = ReflectionHelpers.getField(page, "serviceConnection");
        ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(page);
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().contains(connection));
        // The channel now counts the view.
        Activity channels = open(home, 3, VideoChannelMainActivity.class);
        assertEquals("1", ((TextView) channels.findViewById(R.id.watchetx)).getText().toString());
    }

    @Test
    public void commentIsPostedAndShownFirstButAnEmptyOneIsRefused() {
        VideoChannelPlayerActivity page = videoPage(home());
        Screens.click(page, "reply");
        Intent writing = shadowOf(page).getNextStartedActivity();
        CommentaryActivity comment = Robolectric.buildActivity(CommentaryActivity.class, writing).setup().get();
        Screens.click(comment, "doCommit");
        assertEquals("\u8bf7\u8f93\u5165\u8bc4\u8bba", ShadowToast.getTextOfLatestToast());
        assertFalse(comment.isFinishing());

        ((EditText) comment.findViewById(R.id.contentEdi)).setText("What a clever hen!");
        advance(1000);
        Screens.click(comment, "doCommit");
        assertTrue(waitFor(comment::isFinishing));
        Screens.back(comment, page);
        assertTrue(waitFor(() -> Screens.texts(page).contains("What a clever hen!")));
        List<String> texts = Screens.texts(page);
        assertTrue(texts.indexOf("Demo") < texts.indexOf("What a clever hen!") && texts.indexOf("What a clever hen!") < texts.indexOf("Comment 12"));
    }

    /** A video picture book, found by the gallery's search, is downloaded, then plays; at its end it offers sharing and its quiz. */
    @Test
    public void videoBookOfTheGalleryDownloadsPlaysSharesAndOpensItsQuiz() {
        Activity home = home();
        Screens.click(home, "abook");
        advance(2000);
        Activity gallery = started(home, BookGalleryActivity.class);
        Screens.click(gallery, "titlebarTV");
        Screens.click(gallery, "keyWordET=ducks");
        Screens.click(gallery, "searchBtn");
        advance(1000);
        GridView grid = (GridView) ((PullToRefreshGridView) gallery.findViewById(R.id.gridView)).j();
        BookGalleryItem book = (BookGalleryItem) grid.getAdapter().getItem(0);
        assertEquals("Five Little Ducks", book.getEbfname());
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        advance(1000);
        ShadowDialog.getLatestDialog().findViewById(R.id.doLogin).performClick();
        assertTrue(waitFor(() -> book.getDownloaded() == 1));
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        advance(1000);
        VideoPlayerActivity player = started(gallery, VideoPlayerActivity.class);
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.viedoView));
        assertTrue(waitFor(() -> video.getCurrentVideoState() == ShadowVideoView.START));
        assertTrue(video.getVideoURIString().endsWith("/104.mp4"));

        video.getOnCompletionListener().onCompletion(null);
        advance(3500);
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("100", ((TextView) result.findViewById(R.id.totalNum)).getText().toString());
        result.findViewById(R.id.toWeixin).performClick();
        advance(100);
        assertEquals("\u5206\u4eab\u5b8c\u6210", ShadowToast.getTextOfLatestToast());
        Screens.click(player, "next");
        assertEquals(ExerciseActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
    }

    /** The weekly courses of a level, as the screen is built with its extra; the app starts it from nowhere. */
    private static Activity weekly(String level) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeeklyCourseActivity.class).putExtra("level", level);
        Activity weekly = Robolectric.buildActivity(WeeklyCourseActivity.class, intent).setup().get();
        Screens.settle();
        return weekly;
    }

    private static void week(Activity weekly, int position) {
        AdapterView<?> weeks = weekly.findViewById(R.id.mGalleryFlow);
        weeks.performItemClick(null, position, position);
        Screens.settle();
    }

    @Test
    public void storyWithoutNameOfAWeeklyCourseShowsItsSwfInTheWebPlayer() {
        home();
        Activity weekly = weekly("2");
        week(weekly, 0);
        Activity course = started(weekly, CourseSelect.class);
        Activity list = Robolectric.buildActivity(WeeklyCourseBookListActivity.class, new Intent(course.getIntent())
                .setClass(course, WeeklyCourseBookListActivity.class)).setup().get();
        week(list, 5);
        Activity player = started(list, SwfWebPlayerActivity.class);
        String page = shadowOf((WebView) player.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("src=\"http://www.kidsbooks.example/kid/resource/flash/2015.swf\""));
    }

    /** The free week of a level other than 1 plays its song and shows its cards from the app's bundled data. */
    @Test
    public void freeWeekOfAnotherLevelPlaysItsSongAndShowsItsCards() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        home();
        Activity weekly = weekly("2");
        week(weekly, 0);
        Activity course = started(weekly, CourseSelect.class);
        Screens.click(course, "song");
        ListenToSong song = started(course, ListenToSong.class);
        assertTrue(waitFor(() -> ReflectionHelpers.getField(song, "mp") != null));
        assertTrue(((TextView) song.findViewById(R.id.lyricTv)).getText().toString().contains("Who will help me?"));
        Screens.click(course, "flashcard");
        assertTrue(waitFor(() -> shadowOf(course).peekNextStartedActivity() != null));
        Activity cards = started(course, VocabularyPlayerActivity.class);
        assertTrue(Screens.texts(cards).containsAll(List.of("hen", "1/3")));
    }

    /** Once the level is paid, a week downloads; its song then plays with its lyrics, and its story video plays. */
    @Test
    public void songAndStoryVideoOfADownloadedWeekPlay() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        home();
        Activity weekly = weekly("1");
        week(weekly, 1);
        Screens.click(weekly, "payOnline");
        AliPay.answerPaidForTests(true);
        try {
            ShadowDialog.getLatestDialog().findViewById(R.id.doCommit).performClick();
            advance(2000);
        } finally {
            AliPay.answerPaidForTests(false);
        }
        week(weekly, 1);
        assertTrue(new File(StorageUtils.dataDir + "music_1_1.txt").exists());
        // The course's package is queued; the user backs out of the list and, opening it again,
        // starts the queued downloads.
        weekly.finish();
        ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(weekly);
        Activity again = weekly("1");
        DownloadService downloads = Robolectric.setupService(DownloadService.class);
        for (Activity a : new Activity[] {weekly, again}) {
            for (Intent i; (i = shadowOf(a).getNextStartedService()) != null; ) {
                if (i.getComponent() == null) {
                    downloads.onStartCommand(i, 0, 0);
                }
            }
        }
        assertTrue(waitFor(() -> "\u7b2c2\u8bfe\u4e0b\u8f7d\u5b8c\u6210".equals(ShadowToast.getTextOfLatestToast())));
        week(again, 1);
        Activity course = started(again, CourseSelect.class);
        Screens.click(course, "song");
        ListenToSong song = started(course, ListenToSong.class);
        assertTrue(waitFor(() -> ReflectionHelpers.getField(song, "mp") != null));
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf((MediaPlayer) ReflectionHelpers.getField(song, "mp")).getState());
        assertTrue(((TextView) song.findViewById(R.id.lyricTv)).getText().toString().contains("How I wonder what you are."));
        // The week's story is a video (kcctype abook), named by the lesson details saved at the download.
        Screens.click(course, "story");
        VideoPlayerActivity video = started(course, VideoPlayerActivity.class);
        ShadowVideoView player = shadowOf((VideoView) video.findViewById(R.id.viedoView));
        assertTrue(waitFor(() -> player.getVideoURIString() != null && player.getVideoURIString().endsWith("/102.mp4")));
    }
}
