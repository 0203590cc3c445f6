/*
 * Exposes a Kotlin suspend load, seen from Java as taking a Continuation and returning Object.
 */
package app.capability;

import kotlin.coroutines.Continuation;

public interface SuspendLoader {
    Object load(LoadRequest loadRequest, Continuation continuation);
}
