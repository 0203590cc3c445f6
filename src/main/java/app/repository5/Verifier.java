/*
 * Suspend-style verification taking one string, whose continuation receives a String result.
 */
package app.repository5;

import kotlin.coroutines.Continuation;

public interface Verifier {

    Object verify(java.lang.String arg1, Continuation<? super String> arg2);
}
