/*
 * Declares suspending operations that set and read an enabled flag, globally or per string key,
 * and load or clear preferences.
 */
package app.repository3;

import kotlin.coroutines.Continuation;

public interface PreferenceRepository {
    Object setEnabled(boolean enabled, Continuation continuation);

    Object isEnabled(String key, Continuation continuation);

    Object setKeyEnabled(String key, boolean enabled, Continuation continuation);

    Object load(Continuation continuation);

    Object clear(Continuation continuation);
}
