package com.obdetia.combination;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import com.obdetia.combination.activity.NoticeActivity;
import com.obdetia.combination.util.mediaplayer.NatureService;

import backend.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The start command (see README): runs App and the launcher activity in Robolectric, then clicks
 * what -Dclicks names (texts or id names, comma-separated), printing each screen and saving it as
 * a PNG under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer server = new StubServer().start(0).install();
        System.out.println("backend stand-in on port " + server.port());
        File dir = new File("target/screens");
        dir.mkdirs();
        // The device's part: its media player plays any source (3 s long), and its bound service runs.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, NatureService.class),
                Robolectric.setupService(NatureService.class).onBind(null));
        Activity screen = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        Screens.settle();
        if (screen.isFinishing()) {
            screen = Screens.next(screen);
        }
        int n = 0;
        show(screen, dir, n++);
        String clicks = System.getProperty("clicks", "");
        java.util.Deque<Activity> below = new java.util.ArrayDeque<>();
        for (String what : clicks.isEmpty() ? new String[0] : clicks.split(",")) {
            if (what.startsWith("open:")) {
                // A screen that no button starts, opened with text extras: open:Name?key=value&key=value
                String[] parts = what.substring(5).split("\\?");
                Class<? extends Activity> type = Class.forName("com.obdetia.combination.activity." + parts[0]).asSubclass(Activity.class);
                Intent intent = new Intent(screen, type);
                for (String pair : parts.length > 1 ? parts[1].split("&") : new String[0]) {
                    intent.putExtra(pair.split("=", 2)[0], pair.split("=", 2)[1]);
                }
                System.out.println("> " + what);
                below.push(screen);
                screen = Robolectric.buildActivity(type, intent).setup().get();
                Screens.settle();
                show(screen, dir, n++);
                continue;
            }
            Dialog dialog = dialogOf(screen);
            boolean done = dialog != null && Screens.click(dialog.getWindow().getDecorView(), what.trim());
            System.out.println("> click " + what + (done || Screens.click(screen, what.trim()) ? "" : "  (not on this screen)"));
            Activity next = Screens.next(screen);
            if (next != null) {
                below.push(screen);
                screen = next;
            }
            // A screen that has finished hands its result back to the one below it, which shows again.
            while (screen.isFinishing() && !below.isEmpty()) {
                Screens.back(screen, below.peek());
                screen = below.pop();
            }
            show(screen, dir, n++);
        }
        server.stop();
    }

    /** The dialog that this screen shows, if any. */
    private static Dialog dialogOf(Activity screen) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        Context context = dialog.getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context == screen ? dialog : null;
    }

    private static void show(Activity screen, File dir, int n) throws Exception {
        System.out.println("== " + screen.getClass().getSimpleName());
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
        }
        for (String text : Screens.texts(screen)) {
            System.out.println("   " + text);
        }
        Dialog dialog = dialogOf(screen);
        if (dialog != null) {
            System.out.println("   dialog: " + Screens.texts(dialog.getWindow().getDecorView()));
        }
        File png = new File(dir, n + "-" + screen.getClass().getSimpleName() + ".png");
        Screens.png(screen, png);
        System.out.println("   (picture: " + png.getPath() + ")");
    }
}
