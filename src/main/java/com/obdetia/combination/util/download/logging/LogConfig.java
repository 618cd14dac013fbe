/*
 * Pairs a log tag with a priority, and routes both the loggable check and the output through
 * android.util.Log.
 */
package com.obdetia.combination.util.download.logging;

import android.util.Log;

final class LogConfig {
    int level;
    String tag;

    boolean isLoggable() {
        return Log.isLoggable(tag, level);
    }

    void println(String message) {
        Log.println(level, tag, message);
    }
}
