/*
 * Declares one suspending startup check driven through a Continuation.
 */
package app.startup;

import kotlin.coroutines.Continuation;

public interface StartupChecker {

    Object checkStartup(Continuation continuation);
}
