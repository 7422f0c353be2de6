// Stand-in for the Facebook SDK's internal Logger: writes to the Android log.
package com.facebook.internal;

import android.util.Log;

import com.facebook.LoggingBehavior;

public final class Logger {
    private Logger() {
    }

    public static void log(LoggingBehavior behavior, int priority, String tag, String string) {
        // Logs every behavior under the tag as given; the SDK logs only enabled behaviors and
        // prefixes the tag.
        Log.println(priority, tag, string);
    }
}
