/*
 * Suspend-style contract whose saveList takes a list and a Continuation.
 */
package app.repository4;

import java.util.List;

import kotlin.coroutines.Continuation;

public interface ListSuspender {
    Object saveList(List items, Continuation continuation);
}
