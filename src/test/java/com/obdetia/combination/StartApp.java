package com.obdetia.combination;

import android.app.Activity;

import com.obdetia.combination.activity.NoticeActivity;

import backend.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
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
        Activity screen = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        Screens.settle();
        if (screen.isFinishing()) {
            screen = Screens.next(screen);
        }
        int n = 0;
        show(screen, dir, n++);
        String clicks = System.getProperty("clicks", "");
        for (String what : clicks.isEmpty() ? new String[0] : clicks.split(",")) {
            System.out.println("> click " + what + (Screens.click(screen, what.trim()) ? "" : "  (not on this screen)"));
            Activity next = Screens.next(screen);
            if (next != null) {
                screen = next;
            }
            show(screen, dir, n++);
        }
        server.stop();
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
        File png = new File(dir, n + "-" + screen.getClass().getSimpleName() + ".png");
        Screens.png(screen, png);
        System.out.println("   (picture: " + png.getPath() + ")");
    }
}
