/*
 * Dispatches taps on MainActivity's five menu items, indexes 0 to 4. Each branch first checks the
 * app component's settings, and if they are null it prepares login, opens LoginActivity and stops.
 * Otherwise it plays a grow animation on the tapped view, chosen by the keyword at the tapped
 * index, shrinks robotLayout with levelSmallerAnim and posts a runnable that opens the target
 * screen 700 ms later. Targets are 0 music player, 1 homework, 2 book gallery, 3 video channel and
 * 4 reading gallery, the last only when onBottomReached returns true.
 */
package com.obdetia.combination.activity;

import android.view.View;

import com.obdetia.combination.app.App;
import com.obdetia.combination.ui.ItemClickListener;
import com.obdetia.combination.util.ActivityLauncher;

final class MainMenuClickListener implements ItemClickListener {
    final MainActivity activity;

    MainMenuClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    /**
     * strArr[i] is the tapped item's direction keyword and i is its index; an index outside 0 to 4
     * matches no branch and does nothing.
     */
    @Override
    public final void onItemClick(String[] strArr, int i, View view) {
        if (i == 1) {
            // Null settings send the user to login instead; prepareLogin runs before the launch,
            // and the return skips the animations and the delayed screen.
            if (App.getInstance().getComponent().getSettings() == null) {
                MainActivity.prepareLogin(this.activity);
                ActivityLauncher.startActivity(this.activity, LoginActivity.class);
                return;
            }
            // The keyword is only read when strArr has more than two entries, and it must then
            // have one at index i. E.g. with length 5 and i 2, "top_left" plays
            // mainTopLeftBiggerAnim. An unmatched keyword plays no grow animation.
            if (strArr.length > 2) {
                if (strArr[i].equals("left")) {
                    view.startAnimation(this.activity.mainLeftBiggerAnim);
                } else if (strArr[i].equals("right")) {
                    view.startAnimation(this.activity.mainRightBiggerAnim);
                } else if (strArr[i].equals("top_left")) {
                    view.startAnimation(this.activity.mainTopLeftBiggerAnim);
                } else if (strArr[i].equals("top_right")) {
                    view.startAnimation(this.activity.mainTopRightBiggerAnim);
                } else if (strArr[i].equals("buttom")) {
                    view.startAnimation(this.activity.mainBottomBiggerAnim);
                }
            }
            // The robot layout shrinks on every permitted tap, whether or not a grow animation
            // matched.
            this.activity.robotLayout.startAnimation(this.activity.levelSmallerAnim);
            // Opens the homework screen 700 ms later through the activity's handler.
            this.activity.getHandler().postDelayed(new OpenHomeWorkRunnable(this), 700);
        } else if (i == 2) {
            if (App.getInstance().getComponent().getSettings() == null) {
                MainActivity.prepareLogin(this.activity);
                ActivityLauncher.startActivity(this.activity, LoginActivity.class);
                return;
            }
            if (strArr.length > 2) {
                if (strArr[i].equals("left")) {
                    view.startAnimation(this.activity.mainLeftBiggerAnim);
                } else if (strArr[i].equals("right")) {
                    view.startAnimation(this.activity.mainRightBiggerAnim);
                } else if (strArr[i].equals("top_left")) {
                    view.startAnimation(this.activity.mainTopLeftBiggerAnim);
                } else if (strArr[i].equals("top_right")) {
                    view.startAnimation(this.activity.mainTopRightBiggerAnim);
                } else if (strArr[i].equals("buttom")) {
                    view.startAnimation(this.activity.mainBottomBiggerAnim);
                }
            }
            this.activity.robotLayout.startAnimation(this.activity.levelSmallerAnim);
            this.activity.getHandler().postDelayed(new OpenBookGalleryRunnable(this), 700);
        } else if (i == 3) {
            if (App.getInstance().getComponent().getSettings() == null) {
                MainActivity.prepareLogin(this.activity);
                ActivityLauncher.startActivity(this.activity, LoginActivity.class);
                return;
            }
            if (strArr.length > 2) {
                if (strArr[i].equals("left")) {
                    view.startAnimation(this.activity.mainLeftBiggerAnim);
                } else if (strArr[i].equals("right")) {
                    view.startAnimation(this.activity.mainRightBiggerAnim);
                } else if (strArr[i].equals("top_left")) {
                    view.startAnimation(this.activity.mainTopLeftBiggerAnim);
                } else if (strArr[i].equals("top_right")) {
                    view.startAnimation(this.activity.mainTopRightBiggerAnim);
                } else if (strArr[i].equals("buttom")) {
                    view.startAnimation(this.activity.mainBottomBiggerAnim);
                }
            }
            this.activity.robotLayout.startAnimation(this.activity.levelSmallerAnim);
            this.activity.getHandler().postDelayed(new OpenVideoChannelRunnable(this), 700);
        } else if (i == 0) {
            if (App.getInstance().getComponent().getSettings() == null) {
                MainActivity.prepareLogin(this.activity);
                ActivityLauncher.startActivity(this.activity, LoginActivity.class);
                return;
            }
            if (strArr.length > 2) {
                if (strArr[i].equals("left")) {
                    view.startAnimation(this.activity.mainLeftBiggerAnim);
                } else if (strArr[i].equals("right")) {
                    view.startAnimation(this.activity.mainRightBiggerAnim);
                } else if (strArr[i].equals("top_left")) {
                    view.startAnimation(this.activity.mainTopLeftBiggerAnim);
                } else if (strArr[i].equals("top_right")) {
                    view.startAnimation(this.activity.mainTopRightBiggerAnim);
                } else if (strArr[i].equals("buttom")) {
                    view.startAnimation(this.activity.mainBottomBiggerAnim);
                }
            }
            this.activity.robotLayout.startAnimation(this.activity.levelSmallerAnim);
            this.activity.getHandler().postDelayed(new OpenMusicPlayerRunnable(this), 700);
        } else if (i == 4) {
            if (App.getInstance().getComponent().getSettings() == null) {
                MainActivity.prepareLogin(this.activity);
                ActivityLauncher.startActivity(this.activity, LoginActivity.class);
                return;
            }
            if (strArr.length > 2) {
                if (strArr[i].equals("left")) {
                    view.startAnimation(this.activity.mainLeftBiggerAnim);
                } else if (strArr[i].equals("right")) {
                    view.startAnimation(this.activity.mainRightBiggerAnim);
                } else if (strArr[i].equals("top_left")) {
                    view.startAnimation(this.activity.mainTopLeftBiggerAnim);
                } else if (strArr[i].equals("top_right")) {
                    view.startAnimation(this.activity.mainTopRightBiggerAnim);
                } else if (strArr[i].equals("buttom")) {
                    view.startAnimation(this.activity.mainBottomBiggerAnim);
                }
            }
            this.activity.robotLayout.startAnimation(this.activity.levelSmallerAnim);
            // Unlike the other indexes, the screen opens only when onBottomReached returns true;
            // on false the animations still play but nothing opens.
            if (this.activity.onBottomReached()) {
                this.activity.getHandler().postDelayed(new OpenReadGalleryMenuRunnable(this), 700);
            }
        }
    }
}
