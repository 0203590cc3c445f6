/*
 * Suspend-style contract: fetchAll takes a Continuation and returns an Object, the shape a Kotlin
 * suspend function has when called from Java.
 */
package app.contracts;

import kotlin.coroutines.Continuation;

public interface SuspendFetcher {
    Object fetchAll(Continuation continuation);
}
