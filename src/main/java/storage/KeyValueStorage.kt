package storage

import app.storage3.KeyValueStore2

/** The app's key-value store as the clone's dashboard reads and writes it: values kept as JSON of a given type. */
class KeyValueStorage(private val store: KeyValueStore2) {

    /** What a stored value is decoded as. */
    sealed interface ValueType {
        /** A list of [type]. */
        data class ListOf<T>(val type: Class<T>) : ValueType
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> get(key: String, default: T, type: ValueType): T =
        store.loadAsOrDefault(key, default as Any, type.storeType()) as T

    fun put(key: String, value: Any?, type: ValueType) = store.saveAs(key, value, type.storeType())

    private fun ValueType.storeType(): KeyValueStore2.StoreType = when (this) {
        is ValueType.ListOf<*> -> KeyValueStore2.StoreType.List(type)
    }
}
