/*
 * Called each time a file path is ready: it appends the path to the shared list, plays it at the
 * stored index, makes the list the playlist and counts the call in seekPosition, so playback is
 * started only on the call that takes the counter to 1.
 */
package com.obdetia.combination.activity;

import java.util.ArrayList;

import com.obdetia.combination.util.DownloadCallback;

final class MoearSdkPathCallback
    implements DownloadCallback
{

    final MoearActivity activity;
    private final ArrayList paths;
    private final int index;
    MoearSdkPathCallback(MoearActivity moearactivity, ArrayList arraylist, int i)
    {
        activity = moearactivity;
        paths = arraylist;
        index = i;
    }

    public void onFileReady(String s)
    {
        String log = "sdkPath:"+s;
        paths.add(s);
        activity.playerController.playFile(s, index);
        activity.playerController.setPlaylist(paths);
        activity.seekPosition = 1 + activity.seekPosition;
        if(activity.seekPosition == 1)
            activity.playerController.startPlayback();
    }
}
