/*
 * Events an EbookPageView reports: the check was toggled, play was clicked, or playback finished
 * through onBottomReached.
 */
package com.obdetia.combination.ui;

public interface PlayerCallback {
    void onCheckChanged(boolean checked);

    void onBottomReached();

    void onPlayClicked();
}
