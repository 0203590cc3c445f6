/*
 * Describes one task run with a coroutine Continuation, returning an untyped result.
 */
package app.media12;

import kotlin.coroutines.Continuation;

public interface SuspendTask {
    Object run(Continuation continuation);
}
