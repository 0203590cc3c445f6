/*
 * Represents one Kotlin suspend action called from Java with only a Continuation.
 */
package app.feedback2;

import kotlin.coroutines.Continuation;

public interface SuspendAction {

    Object run(Continuation continuation);
}
