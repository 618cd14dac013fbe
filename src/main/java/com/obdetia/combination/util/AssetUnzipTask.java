/*
 * Copies a zip bundled in the app assets into the app directory, extracts it there and reports the
 * outcome on the main thread. The background step returns the zip File when every step succeeds
 * and null after any exception. onPostExecute maps that to onSuccess or onFailure on the
 * UnzipCallback.
 */
package com.obdetia.combination.util;

import android.os.AsyncTask;

import com.obdetia.combination.app.App;
import com.obdetia.combination.util.download.support.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipException;

final class AssetUnzipTask extends AsyncTask {

    final AssetUnzipStarter owner;
    private final UnzipCallback callback;

    AssetUnzipTask(AssetUnzipStarter assetUnzipStarter, UnzipCallback callback) {
        owner = assetUnzipStarter;
        this.callback = callback;
    }

    /**
     * The steps run in order: ensure the directory, copy the asset stream to a file, unzip, clean
     * up, then create .nomedia. An exception at any step skips the rest and returns null.
     */
    private static File unzipAssets() {
        File dir = new File(StorageUtils.appDir);
        if (!dir.exists() || !dir.isDirectory()) {
            dir.mkdir();
        }
        File zipFile = null;
        try {
            String filePath = "cambkids" + "/" + "data.zip";
            InputStream open = App.getInstance().getApplicationContext()
                    .getResources().getAssets().open(filePath);
            zipFile = new File(StorageUtils.appDir + "data.zip");
            FileUtils.copyStream(open, zipFile);
            try {
                AppUtils.unzip(zipFile, StorageUtils.appDir);
            } catch (ZipException e) {
                e.printStackTrace();
                // The rethrow after logging lets the outer catch turn an extraction failure into a
                // null result, and so into onFailure.
                throw e;
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
            // The returned File has already been deleted here; only its non-null reference signals
            // success to onPostExecute.
            FileUtils.deleteFile(zipFile.getPath());
            FileUtils.deleteFilesRecursively(StorageUtils.appDir);

            // mkdir makes .nomedia a directory, not a plain file.
            File nomedia = new File(StorageUtils.dataDir + "/.nomedia");
            if (!nomedia.exists() || !nomedia.isDirectory()) {
                nomedia.mkdir();
            }
        } catch (Exception e) {
            e.printStackTrace();
            zipFile = null;
        }
        return zipFile;
    }

    @Override
    protected final Object doInBackground(Object[] objects) {
        return unzipAssets();
    }

    @Override
    protected final void onPostExecute(Object result) {
        if (((File) result) != null) {
            callback.onSuccess();
        } else {
            callback.onFailure();
        }
    }
}
