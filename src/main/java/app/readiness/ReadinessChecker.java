/*
 * Declares a single Kotlin suspend call that takes only its Continuation.
 */
package app.readiness;

import kotlin.coroutines.Continuation;

public interface ReadinessChecker {

  Object awaitReady(Continuation continuation);
}
