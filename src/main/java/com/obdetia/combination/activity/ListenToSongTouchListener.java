package com.obdetia.combination.activity;

import android.view.MotionEvent;
import android.view.View;

final class ListenToSongTouchListener implements View.OnTouchListener {
    final ListenToSong activity;

    ListenToSongTouchListener(ListenToSong listenToSong) {
        this.activity = listenToSong;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            // Down (0) and move (2) return false, so the scroll view still handles dragging.
            case 0:
            case 2:
                return false;
            case 1:
                // On up (1) the view snaps back to the auto-scroll offset, scrollStep times
                // scrollPos.
                this.activity.scrollView.scrollTo(0, this.activity.scrollStep * this.activity.scrollPos);
                return true;
            // Every other action is consumed.
            default:
                return true;
        }
    }
}
