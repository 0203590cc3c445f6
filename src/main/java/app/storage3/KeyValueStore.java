/*
 * Declares a store that maps string keys to untyped values, with get, put and remove.
 */
package app.storage3;

public interface KeyValueStore {
    Object get(String key);

    void put(String key, Object value);

    Object remove(String key);
}
