/*
 * Two suspend-style operations, one taking only a Continuation and the other also taking a list.
 */
package app.contracts;

import java.util.List;

import kotlin.coroutines.Continuation;

public interface SuspendRepository {
    Object fetchLatest(Continuation continuation);
    Object submitAll(List items, Continuation continuation);
}
