/*
 * Declares four Kotlin suspend operations in Java form, each taking a Continuation and returning
 * Object.
 */
package app.repository;

import java.util.List;

import kotlin.coroutines.Continuation;

public interface SuspendRepository {
    Object clear(Continuation continuation);

    Object loadAll(Continuation continuation);

    Object refresh(Continuation continuation);

    Object save(List list, Continuation continuation);
}
