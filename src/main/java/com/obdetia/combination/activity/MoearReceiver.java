/*
 * Broadcast receiver that reflects player service events on the Moear screen, choosing its work by
 * the intent's action. Progress and duration extras are both divided by 30 before they reach the
 * seek bar, so its max and progress share one scale. A current-track event finds the item with
 * that book id and moves the selection, and the highlight when needed, to it. Download, finish and
 * error events reload the download list, reset the seek bar, or reset and stop the player, and any
 * other action is ignored.
 */
package com.obdetia.combination.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.obdetia.combination.R;
import com.obdetia.combination.response.MoearItem;
import com.obdetia.combination.util.ToastUtil;

final class MoearReceiver extends BroadcastReceiver
{

    final MoearActivity activity;

    MoearReceiver(MoearActivity moearactivity)
    {
        activity = moearactivity;
    }

    public void onReceive(Context context, Intent intent)
    {
        String s = intent.getAction();
        if("com.obdetia.combination.UPDATE_PROGRESS".equals(s))
        {
            // A progress of 0 or less, including a missing extra, leaves the seek bar unchanged;
            // e.g. 900 sets the progress to 30.
            int i = intent.getIntExtra("com.obdetia.combination.UPDATE_PROGRESS", 0);
            if(i > 0)
                activity.seekBar.setProgress(i / 30);
        } else
        if("com.obdetia.combination.UPDATE_CURRENT_MUSIC".equals(s))
        {
            ToastUtil.dismissDialog();
            // -1, the default when the extra is missing, skips the lookup entirely.
            int j = intent.getIntExtra("com.obdetia.combination.UPDATE_CURRENT_MUSIC_ID", -1);
            String log = (new StringBuilder("id : ")).append(j).toString();
            if(j != -1)
            {
                int k = 0;
                do
                {
                    if(k >= activity.items.size())
                        break;
                    if(activity.items.get(k).getBookId() == j)
                    {
                        activity.currentIndex = k;
                        // The highlight, playingIndex and pause icon change only when the track
                        // differs from bufferIndex, but the selection and the list refresh happen
                        // for any match.
                        if(activity.bufferIndex - activity.currentIndex != 0)
                        {
                            activity.bufferIndex = activity.currentIndex;
                            activity.playingIndex = activity.currentIndex;
                            activity.adapter.setHighlightPosition(activity.playingIndex);
                            activity.doPlayImage.setImageResource(R.drawable.icon_moear_dopause);
                        }
                        activity.adapter.setCurrentPosition(k);
                        activity.adapter.notifyDataSetChanged();
                        break;
                    }
                    k++;
                } while(true);
            }
        } else
        {
            if("com.obdetia.combination.UPDATE_DURATION".equals(s))
            {
                int l = intent.getIntExtra("com.obdetia.combination.UPDATE_DURATION", 0);
                // The raw duration is kept in offset, while the seek bar max is duration / 30,
                // e.g. 90000 gives 3000.
                activity.offset = l;
                String log = (new StringBuilder("duration : ")).append(l).toString();
                activity.seekBar.setMax(l / 30);
                return;
            }
            if("com.obdetia.combination.UPDATE_DOWNLOAD".equals(s))
            {
                activity.reloadDownloadInfos();
                return;
            }
            if("com.obdetia.combination.FINISH_PLAYING".equals(s))
            {
                activity.seekBar.setProgress(0);
                (new Handler()).postDelayed(new MoearPlayStateUpdater(this), 1000L);
                return;
            }
            if("com.obdetia.combination.UPDATE_PLAYERROR".equals(s))
            {
            	activity.playerController.resetState();
                ToastUtil.showToast(activity, "数据异常，播放失败");
                activity.playerController.stop();
                return;
            }
        }
    }
}
