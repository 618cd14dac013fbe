/*
 * Handler tied to one text button that acts only on message 2002: it disables the button, swaps
 * its background, marks the app ready, builds the music URL from a fixed base plus the selected
 * item's file name, and starts downloading it to dataDir + "music/<id>.mp3".
 */
package com.obdetia.combination.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.obdetia.combination.R;
import com.obdetia.combination.constants.AppConstants;
import com.obdetia.combination.util.download.support.DownloadStarter;
import com.obdetia.combination.util.download.support.StorageUtils;

final class MusicDownloadHandler extends Handler
{

    final MusicPlayerActivity activity;
    private final TextView textView;

    MusicDownloadHandler(MusicPlayerActivity musicplayeractivity, TextView textview)
    {
        activity = musicplayeractivity;
        textView = textview;
    }

    public void handleMessage(Message message)
    {
        if(message.what != 2001 && message.what == 2002)
        {
            textView.setEnabled(false);
            textView.setBackgroundResource(R.drawable.icon_btn_eardown_bg);
            AppConstants.isReady = true;
            activity.musicUrl = "http://res.example/music/" + activity.selectedItem.getMusicfile();
            String log = (new StringBuilder("zip - url: ")).append(activity.musicUrl).toString();
            String mp3path = (new StringBuilder(String.valueOf(StorageUtils.dataDir))).append("music/").append(activity.selectedItem.getId()).append(".mp3").toString();
            // Download results go to the activity's own handler, not to this one.
            DownloadStarter.startDownload(activity, activity.musicUrl, mp3path, activity.selectedButton, null, activity.handler);
        }
    }
}
