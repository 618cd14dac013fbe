/*
 * Result of parsing a book's page data for the download receiver: both outcomes close the loading
 * dialog first, a failure then shows a fixed toast, and a success calls AppPrefs.setIfReadKetang
 * and passes the chapter list with the current item's book id to downloadEbookSounds.
 */
package com.obdetia.combination.activity;

import com.obdetia.combination.model.ChapterList;
import com.obdetia.combination.response.MoearItem;
import com.obdetia.combination.util.AppPrefs;
import com.obdetia.combination.util.PageLoadCallback;

final class MoearParseCallback implements PageLoadCallback
{

    final MoearDownloadServiceReceiver receiver;

    MoearParseCallback(MoearDownloadServiceReceiver moearreceiver)
    {
        receiver = moearreceiver;
    }

    public void onFailure()
    {
        receiver.activity.dismissLoading();
        receiver.activity.showToast((new StringBuilder("\u89E3\u6790\u51FA\u9519\uFF0C")).append("\u8BF7\u91CD\u8BD5").toString());
    }

    public void onPageLoaded(ChapterList chapterlist)
    {
        receiver.activity.dismissLoading();
        AppPrefs.getInstance();
        AppPrefs.setIfReadKetang();
        MoearActivity.downloadEbookSounds(receiver.activity, chapterlist, receiver.activity.items.get(receiver.activity.currentIndex).getBookId());
        
    }
}
