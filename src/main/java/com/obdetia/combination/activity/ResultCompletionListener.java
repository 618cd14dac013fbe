/*
 * When the result audio finishes, stops and releases the player. After 300 ms it calls the
 * activity's onBottomReached through ResultReleaseTask.
 */
package com.obdetia.combination.activity;

import android.media.MediaPlayer;
import android.os.Handler;

final class ResultCompletionListener implements MediaPlayer.OnCompletionListener {
    final ExerciseResultActivity activity;

    ResultCompletionListener(ExerciseResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        // If stop or release throws, the exception is swallowed and no follow-up task is posted.
        try {

            // 播放完毕，停止播放
            this.activity.music.stop();
            this.activity.music.release();
            Handler handler = new Handler();
            ResultReleaseTask task = new ResultReleaseTask(this);
            handler.postDelayed(task, 300);
        } catch (Exception e) {
        } finally {
            // music is cleared in every case, so later code finds no player to stop again.
            this.activity.music = null;
        }
    }
}
