/*
 * Runs network calls off the caller's thread: post and postWithFiles wrap each call in a
 * RequestTask or UploadTask, queue it on a shared pool, and the task reports back through the
 * given Handler.
 */
package com.obdetia.combination.api;

import android.os.Handler;

import java.io.File;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AsyncRequester extends NetworkBase {

    public static final String TAG = AsyncRequester.class.getCanonicalName();
    protected Executor executor;

    public AsyncRequester() {
        // At most two tasks run at once; the rest wait in the pool's queue.
        executor = Executors.newFixedThreadPool(2);
    }

    protected final void post(String path, RequestParams request,
            Handler handler) {
        executor.execute(new RequestTask(this, request, path, handler));
    }

    protected final void postWithFiles(String path,
            RequestParams request, Map<String, File> files, Handler handler) {
        executor.execute(new UploadTask(this, path, files, handler, request));
    }
}
