/*
 * Builds the swipe menu for each music row from one item made with the application context, given
 * a ColorDrawable of rgb(249, 63, 37), an int of 10% of the screen width (108 on a 1080-wide
 * screen) and a fixed label, and passes that item to the menu it receives.
 */
package com.obdetia.combination.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.obdetia.combination.util.ScreenUtil;

final class MusicSwipeMenuCreator implements com.baoyz.swipemenulistview.d
{

    final MusicPlayerActivity activity;

    MusicSwipeMenuCreator(MusicPlayerActivity musicplayeractivity)
    {
        activity = musicplayeractivity;
    }

    public void a(com.baoyz.swipemenulistview.b b1)
    {
        com.baoyz.swipemenulistview.e e1 = new com.baoyz.swipemenulistview.e(activity.getApplicationContext());
        e1.a(new ColorDrawable(Color.rgb(249, 63, 37)));
        e1.a((int)(0.1D * (double)ScreenUtil.getScreenWidth()));
        e1.a("\u5220\u9664");
        e1.c();
        e1.d();
        b1.a(e1);
    }
}
