package com.obdetia.combination;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.obdetia.combination.activity.GuideActivity;
import com.obdetia.combination.activity.MainActivity;
import com.obdetia.combination.activity.NoticeActivity;
import com.obdetia.combination.app.App;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AppStartTest extends AppTest {

    @Test
    public void launcherGoesThroughNoticeAndWelcomeToHomeScreen() {
        Activity notice = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        assertNotNull(App.appFont);
        for (int i = 0; i < 4; i++) {
            Screens.click(notice, ">");
        }
        assertTrue(Screens.click(notice, "itembt"));
        Activity guide = Screens.next(notice);
        assertEquals(GuideActivity.class, guide.getClass());
        assertTrue(Screens.click(guide, "toNext1"));
        Activity home = Screens.next(guide);
        assertEquals(MainActivity.class, home.getClass());
        assertTrue(Screens.texts(home).contains("[Login]#loginAbout"));

        // The notice is confirmed once: the next start goes straight on to the welcome screen.
        Activity again = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        assertTrue(again.isFinishing());
        assertEquals(GuideActivity.class, Screens.next(again).getClass());
    }
}
