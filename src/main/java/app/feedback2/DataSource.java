/*
 * Declares load and save as Kotlin suspend functions in Java form, each ending in a Continuation.
 */
package app.feedback2;

import kotlin.coroutines.Continuation;

public interface DataSource {

    Object load(Continuation continuation);

    Object save(String firstText, String secondText, String thirdText, boolean flag, Continuation continuation);
}
