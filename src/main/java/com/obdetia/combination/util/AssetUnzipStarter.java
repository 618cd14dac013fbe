/*
 * Runs the bundled asset extraction on a background task and hands its outcome to the given
 * callback.
 */
package com.obdetia.combination.util;

public final class AssetUnzipStarter {
    public final void startUnzip(UnzipCallback callback) {
        new AssetUnzipTask(this, callback).execute();
    }
}
