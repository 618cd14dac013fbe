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
            // Down and move return false, so the scroll view still handles dragging.
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                return false;
            case MotionEvent.ACTION_UP:
                // On up the view snaps back to the auto-scroll offset, scrollStep times
                // scrollPos.
                this.activity.scrollView.scrollTo(0, this.activity.scrollStep * this.activity.scrollPos);
                return true;
            // Every other action is consumed.
            default:
                return true;
        }
    }
}
