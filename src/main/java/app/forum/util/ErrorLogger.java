/*
 * Logs any throwable with its stack trace under tag Forum.
 */
package app.forum.util;

import android.util.Log;

public final class ErrorLogger {
    private ErrorLogger() {
    }

    public static void log(Throwable ex) {
        Log.e("Forum", String.valueOf(ex.getMessage()), ex);
    }
}
