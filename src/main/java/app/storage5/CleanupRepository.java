/*
 * Declares storage operations in Kotlin suspend form: each completes with Unit through its
 * Continuation and returns Object, which is either the result or a suspension marker; deleteItems
 * also takes a raw List.
 */
package app.storage5;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface CleanupRepository {
    Object clearCache(Continuation<? super Unit> continuation);

    Object refresh(Continuation<? super Unit> continuation);

    Object sync(Continuation<? super Unit> continuation);

    Object backup(Continuation<? super Unit> continuation);

    Object reset(Continuation<? super Unit> continuation);

    Object deleteItems(List list, Continuation<? super Unit> continuation);
}
