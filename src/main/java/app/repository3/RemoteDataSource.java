package app.repository3;

import java.util.List;

import kotlin.coroutines.Continuation;

import app.data.model.Category2;

/**
 * Methods taking a Continuation are Kotlin suspend functions; count() alone is synchronous.
 */
public interface RemoteDataSource {
    Object fetchItem(String key, Continuation continuation);

    Object saveAll(List items, Continuation continuation);

    Object clearCache(Continuation continuation);

    Object storeItem(Category2 item, Continuation continuation);

    int count();

    Object refresh(Continuation continuation);
}
