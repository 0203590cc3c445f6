/*
 * Holds KeyValueStore entries in a HashMap in memory only; put replaces an existing key and get
 * returns null for a missing one.
 */
package app.storage.memory

import app.storage3.KeyValueStore

class InMemoryKeyValueStore : KeyValueStore {
    val entries = hashMapOf<String, Any>()

    override fun put(key: String, data: Any) {
        entries[key] = data
    }

    override fun get(key: String): Any? {
        return entries[key]
    }

    override fun remove(key: String) = entries.remove(key)

}
