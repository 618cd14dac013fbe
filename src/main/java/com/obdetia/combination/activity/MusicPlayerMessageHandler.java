/*
 * Music screen handler chosen by message.what: 9501 marks the song whose id text equals
 * message.obj as downloaded (state 2), adds it to downloadedItems and refreshes the list, 0 copies
 * the time strings written by MusicProgressUpdater into the two labels, and 5007 resets the player
 * state.
 */
package com.obdetia.combination.activity;

import android.os.Handler;
import android.os.Message;

import com.obdetia.combination.response.MusicItem;

import java.util.Iterator;

final class MusicPlayerMessageHandler extends Handler {

    final MusicPlayerActivity activity;

    MusicPlayerMessageHandler(MusicPlayerActivity musicplayeractivity) {
        activity = musicplayeractivity;
    }

    public void handleMessage(Message message) {
        if(message.what == 9501) {
            String s = String.valueOf(message.obj);
            String music = null;
            // Only the first matching song is updated, and the list refresh runs even when nothing
            // matched.
            if(s != null && !"".equals(s)) {
                Iterator iterator = activity.musicItems.iterator();
                do {
                    if(!iterator.hasNext())
                        break;
                    MusicItem item = (MusicItem)iterator.next();
                    if(s.equals(String.valueOf(item.getId()))) {
                        item.setDowned(2);
                        activity.downloadedItems.add(item);
                        music = item.getMusicfile();
                        break;
                    }
                } while(true);
            }
            String musicfile = (new StringBuilder("LIYM~~~~~~~~~ musicid ")).append(s).toString();
            String mp3file = (new StringBuilder("LIYM~~~~~~~~~ mp3file ")).append(music).toString();
            activity.adapter.notifyDataSetChanged();
        } else if(message.what == 0) {
            // songTitle holds the elapsed time and songArtist the total length, both as mm:ss.
            activity.lrcTimeStart.setText(activity.songTitle);
            activity.lrcTimeEnd.setText(activity.songArtist);
        } else if(message.what == 5007) {
            activity.playerHelper.resetState();
        }
    }
}
