/*
 * When a track completes, moves playback to the next downloaded song, where downloaded means
 * getDowned returns 2. It scans forward from the song after selectedPosition, and if that finds
 * nothing it wraps around to the first downloaded song in the list. The chosen song's mp3 is
 * prepared asynchronously and started by MusicPreparedListener, while its lyrics load at once, and
 * then the playing and selected indexes, the adapter and the play button are updated.
 */
package com.obdetia.combination.activity;

import android.media.MediaPlayer;

import com.obdetia.combination.R;
import com.obdetia.combination.response.MusicItem;
import com.obdetia.combination.util.download.support.StorageUtils;

final class MusicCompletionListener implements android.media.MediaPlayer.OnCompletionListener
{

    final MusicPlayerActivity activity;

    MusicCompletionListener(MusicPlayerActivity musicplayeractivity)
    {
        activity = musicplayeractivity;
    }

    public void onCompletion(MediaPlayer mediaplayer)
    {
        boolean flag = false;
        MusicItem item;
        // E.g. with selectedPosition 3 in a six-item list, indexes 4 and 5 are tried first, then 0
        // to 5 in the wrap pass, so a lone downloaded song plays itself again.
        int i = activity.selectedPosition + 1;
        // play the next downloaded item after the current one
        while(i < activity.musicItems.size())
        {
            item = (MusicItem)activity.musicItems.get(i);
            if(item.getDowned() != 2)
            {
                i++;
                continue;
            }
            // Paths follow dataDir + "music/<id>.mp3" and dataDir + "music/lrc/<id>.lrc", the same
            // mp3 layout MusicDownloadHandler downloads into.
            String mp3Path = (new StringBuilder(String.valueOf(StorageUtils.dataDir))).append("music/").append(item.getId()).append(".mp3").toString();
            String lrcPath = (new StringBuilder(String.valueOf(StorageUtils.dataDir))).append("music/lrc/").append(item.getId()).append(".lrc").toString();
            try
            {
                // reset returns the completed player to the idle state, which setDataSource
                // requires.
                activity.mediaPlayer.reset();
                activity.mediaPlayer.setDataSource(mp3Path);
                activity.mediaPlayer.setOnPreparedListener(new MusicPreparedListener(activity, (byte)0));
                activity.mediaPlayer.prepareAsync(); 
                activity.lrcView.loadLrc(lrcPath);
                activity.lrcPath = lrcPath;
            }
            catch(Exception exception)
            {
                // A failed reset or data source is logged and the item is skipped.
                exception.printStackTrace();
                i++;
                continue;
            }
            // Indexes and the UI change only after the player has accepted the new source.
            activity.playingIndex = i;
            activity.selectedPosition = i;
            activity.adapter.setCurrentPosition(i);
            activity.adapter.setSelectedPosition(i);
            activity.adapter.notifyDataSetChanged();
            activity.playButton.setImageResource(R.drawable.musicmain_play);
            flag = true;
            break;
        }
        // The wrap pass also runs when selectedPosition is the last index, since the forward loop
        // then tries nothing.
        if(flag)
            return;
        // none found: wrap around to the first downloaded item
        int j = 0;
        while(j < activity.musicItems.size())
        {
            MusicItem music = (MusicItem)activity.musicItems.get(j);
            if(music.getDowned() == 2)
            {
                String mp3filenew = (new StringBuilder(String.valueOf(StorageUtils.dataDir))).append("music/").append(music.getId()).append(".mp3").toString();
                String lrcfilenew = (new StringBuilder(String.valueOf(StorageUtils.dataDir))).append("music/lrc/").append(music.getId()).append(".lrc").toString();
                try
                {
                    activity.mediaPlayer.reset();
                    activity.mediaPlayer.setDataSource(mp3filenew);
                    activity.mediaPlayer.setOnPreparedListener(new MusicPreparedListener(activity, (byte)0));
                    activity.mediaPlayer.prepareAsync();
                    activity.lrcView.loadLrc(lrcfilenew);
                    activity.lrcPath = lrcfilenew;
                }
                catch(Exception exception2)
                {
                    exception2.printStackTrace();
                    j++;
                    continue;
                }
                activity.playingIndex = j;
                activity.selectedPosition = j;
                activity.adapter.setCurrentPosition(j);
                activity.adapter.setSelectedPosition(j);
                activity.adapter.notifyDataSetChanged();
                activity.playButton.setImageResource(R.drawable.musicmain_play);
                return;
            }
            // With no downloaded song at all, both loops finish without setting a source and
            // nothing new plays.
            j++;
        }
    }
}
