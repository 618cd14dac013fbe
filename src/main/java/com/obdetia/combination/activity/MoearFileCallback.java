/*
 * Receives downloaded chapter audio files for one book and checks each file's name against the
 * chapter titles. On a match it appends the file's path to the shared list and plays it at the
 * stored page index. Once the list holds as many paths as expectedFiles, the whole list becomes
 * the player's playlist and the activity's seekPosition counter goes up, and playback starts only
 * on the step that takes the counter to 1.
 */
package com.obdetia.combination.activity;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.obdetia.combination.model.ChapterList;
import com.obdetia.combination.model.ReadRecord;
import com.obdetia.combination.util.MediaCallback;

final class MoearFileCallback
    implements MediaCallback
{

    final MoearActivity activity;
    private final ChapterList bookInfo;
    private final ArrayList files;
    private final int pageIndex;
    private final List expectedFiles;
    MoearFileCallback(MoearActivity moearactivity, ChapterList chapterlist, ArrayList arraylist, int i, List list)
    {
        activity = moearactivity;
        bookInfo = chapterlist;
        files = arraylist;
        pageIndex = i;
        expectedFiles = list;
    }

    public void onDownloaded(String s, File file)
    {
        // Each chapter whose title matches adds the path again, so duplicate titles add duplicate
        // paths and a name with no match adds nothing.
        Iterator iterator = bookInfo.getChapters().iterator();
        do
        {
            if(!iterator.hasNext())
                break;
            ReadRecord recored = (ReadRecord)iterator.next();
            if(recored.getChapterTitle().equals(s))
            {
                files.add(file.getAbsolutePath());
                activity.playerController.playFile(file.getAbsolutePath(), pageIndex);
            }
        } while(true);
        if(files.size() == expectedFiles.size())
        {
            activity.playerController.setPlaylist(files);
            activity.seekPosition = 1 + activity.seekPosition;
            if(activity.seekPosition == 1)
                activity.playerController.startPlayback();
        }
    }
}
