package retained;

import android.os.Looper;

import java.util.LinkedHashSet;
import java.util.Set;

import access.RetainedLifecycle;

/**
 * The retained lifecycle of one retained component; clear() runs its listeners once.
 */
public final class ActivityRetainedViewModelBuilder implements RetainedLifecycle {

    public final Set<OnClearedListener> listeners = new LinkedHashSet<>();
    public boolean cleared = false;

    @Override
    public void addOnClearedListener(OnClearedListener listener) {
        checkMainThread();
        if (cleared) {
            throw new IllegalStateException("There was a race between the call to add/remove an OnClearedListener and onCleared().");
        }
        listeners.add(listener);
    }

    @Override
    public void removeOnClearedListener(OnClearedListener listener) {
        checkMainThread();
        if (cleared) {
            throw new IllegalStateException("There was a race between the call to add/remove an OnClearedListener and onCleared().");
        }
        listeners.remove(listener);
    }

    public void clear() {
        checkMainThread();
        cleared = true;
        for (OnClearedListener listener : listeners) {
            listener.onCleared();
        }
    }

    private static void checkMainThread() {
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            throw new IllegalStateException("Must be called on the Main thread.");
        }
    }
}
