package com.obdetia.combination.activity;

final class ListenToSongScrollRunnable implements Runnable {
    final ListenToSong activity;

    ListenToSongScrollRunnable(ListenToSong listenToSong) {
        this.activity = listenToSong;
    }

    @Override
    public final void run() {
        this.activity.scrollView.scrollBy(0, this.activity.scrollStep);
        // Reposts itself every 1000 ms until removed from the handler.
        this.activity.handler.postDelayed(this, 1000);
        // scrollPos counts the steps taken, which the touch listener uses to restore the
        // offset.
        this.activity.scrollPos = this.activity.scrollPos + 1;
    }
}
