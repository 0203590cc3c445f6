package app.data.store;

import kotlin.coroutines.Continuation;

/**
 * Suspending store of string values by key.
 */
public interface KeyValueStore {

    /**
     * This is a suspending call, so it returns either the result or a suspension marker.
     */
    Object put(String key, String value, Continuation continuation);

    Object get(String key, Continuation continuation);
}
