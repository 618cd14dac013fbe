/*
 * Handles the Moear activity's messages by message.what, and every branch except 2001 reads the
 * item at currentIndex, so that index must lie inside items when a message arrives. Message 2001
 * is ignored, and 2002 marks the app ready, points the player at the current book, starts its
 * download and gathers pending downloads. Message 3002 shows a loading dialog and asks ApiService
 * to remove the current item, with the activity's handler as the reply target. Message 9501
 * unpacks a finished zip, marks the matching item downloaded, deletes the temporary files and
 * calls onBottomReached.
 */
package com.obdetia.combination.activity;

import android.os.Handler;
import android.os.Message;

import com.obdetia.combination.api.ApiService;
import com.obdetia.combination.constants.AppConstants;
import com.obdetia.combination.response.MoearItem;
import com.obdetia.combination.util.AppUtils;
import com.obdetia.combination.util.FileUtils;
import com.obdetia.combination.util.download.support.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.zip.ZipException;

final class MoearMessageHandler extends Handler
{

    final MoearActivity activity;

    MoearMessageHandler(MoearActivity moearactivity)
    {
        activity = moearactivity;
    }

    public void handleMessage(Message message)
    {
        if(message.what == 2001)
            return;
        if(message.what == 2002)
        {
            AppConstants.isReady = true;
            activity.playerController.setCurrentBookId(activity.items.get(activity.currentIndex).getBookId());
            activity.playerController.downloadBook(activity.items.get(activity.currentIndex));
            MoearActivity.collectPendingDownloads(activity);
        } else
        if(message.what == 3002)
        {
            activity.showLoadingDialog();
            ApiService apiservice = ApiService.getInstance();
            String s = activity.getUserKey();
            String bookId = (new StringBuilder(String.valueOf(activity.items.get(activity.currentIndex).getBookId()))).toString();
            String s1;
            // Book type 1 is sent as "1"; any other type, 0 included, is sent as "2".
            if(activity.items.get(activity.currentIndex).getBookType() == 1)
                s1 = "1";
            else
                s1 = "2";
            apiservice.removeListen(s, bookId, s1, activity.getHandler());
        } else
        if(message.what == 9501)
        {
            // The zip name is the last '/' segment of zipUrl with any query cut off, e.g.
            // "a/b/c.zip?x=1" gives "c.zip".
            String fileTemp[] = activity.zipUrl.split("\\/");
            String zipfileName = fileTemp[-1 + fileTemp.length].split("\\?")[0];
            String s = "filename: "+zipfileName;
            // The file is looked up as dataDir plus that name and passed through
            // moveToDownloadDir; the returned file is the one unpacked into dataDir and later
            // deleted.
            File file11 = AppUtils.moveToDownloadDir(new File((new StringBuilder(String.valueOf(StorageUtils.dataDir))).append(zipfileName).toString()));
            // Unzip errors are logged and leave the item unmarked; the deletes and onBottomReached
            // still run.
            boolean unzipped = false;
            try
            {
                AppUtils.unzip(file11, StorageUtils.dataDir);
                unzipped = true;
            }
            catch(ZipException zipexception) {
                zipexception.printStackTrace();
            }
            catch(IOException ioexception)
            {
                ioexception.printStackTrace();
            }
            // message.obj carries the book id as text, and only the first item whose id text
            // equals it is marked.
            String url = String.valueOf(message.obj);
            if(unzipped && url != null && !"".equals(url))
            {
                Iterator iterator = activity.items.iterator();
                for(MoearItem moearitem; iterator.hasNext();)
                {
                    moearitem = (MoearItem)iterator.next();
                    if(url.equals(String.valueOf(moearitem.getBookId())))
                    {
                        moearitem.setIsdownloaded(1);
                        // The id is recorded with its version before the download list is
                        // reloaded, so the reload already includes this item.
                        activity.addDownloadInfo(String.valueOf(moearitem.getBookId()), moearitem.getVersionid());
                        activity.reloadDownloadInfos();
                        break;
                    }
                }

            }
            // The list refresh runs even when no item matched.
            activity.adapter.notifyDataSetChanged();
            String delPath = (new StringBuilder("加密之前的文件夹："+StorageUtils.dataDir)).append(file11.getName().split("\\.")[0]).append("/").toString();
            // Deletes the folder named by the zip name up to its first dot, e.g. "c.zip" gives
            // dataDir + "c/", then deletes the zip file itself.
            FileUtils.deleteFilesRecursively((new StringBuilder(String.valueOf(StorageUtils.dataDir))).append(file11.getName().split("\\.")[0]).append("/").toString());
            FileUtils.deleteFile(file11.getPath());
            activity.onBottomReached();
        }
    }

}
