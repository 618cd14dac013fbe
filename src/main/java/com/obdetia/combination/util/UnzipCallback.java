/*
 * Receives the outcome of the asset unzip task, one method per outcome, called from onPostExecute
 * on the main thread.
 */
package com.obdetia.combination.util;

public interface UnzipCallback {
    void onSuccess();

    void onFailure();
}
