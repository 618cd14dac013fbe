/*
 * Starts one background image task per URL and keeps each URL in a pending list until its task
 * posts a result.
 */
package com.obdetia.combination.util;

import java.util.ArrayList;
import java.util.List;

public final class BatchImageDownloader {
    /**
     * BatchImageTask removes one entry per finished task, so a URL requested twice is listed twice
     * until both tasks finish.
     */
    List<String> pendingUrls = new ArrayList<String>();


    public final void downloadImages(String subjectPath, String resourceType, List<String> urls, BatchBitmapCallback callback, String baseUrl, boolean hasSubjectData) {
        for (String url : urls) {
            pendingUrls.add(url);
            new BatchImageTask(this, url, callback, hasSubjectData, subjectPath, resourceType, baseUrl).execute();
        }
    }

}
