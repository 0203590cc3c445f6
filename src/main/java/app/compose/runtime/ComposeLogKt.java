/*
 * Sends an error message and its throwable to the Android log under one fixed tag.
 */
package app.compose.runtime;

import android.util.Log;

public abstract class ComposeLogKt {
    public static final void logError(String message, Throwable throwable) {
        Log.e("ComposeInternal", message, throwable);
    }
}
