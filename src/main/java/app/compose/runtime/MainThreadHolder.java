/*
 * Captures the Android main thread's id once, when the class loads, and stores -1 if that lookup
 * throws, so ScopedValueHolder can compare plain longs.
 */
package app.compose.runtime;

import android.os.Looper;

public abstract class MainThreadHolder {
    public static final long mainThreadId;

    static {
        long id;
        try {
            id = Looper.getMainLooper().getThread().getId();
        } catch (Exception e) {
            id = -1;
        }
        mainThreadId = id;
    }

    public static final long getMainThreadId() {
        return mainThreadId;
    }
}
