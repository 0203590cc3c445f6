/*
 * Declares a key-value store contract: removing keys, and loading and saving values either by
 * Class or by a reflective StoreType. Loads come in plain, nullable-returning and default-taking
 * variants.
 */
package app.storage3

import java.lang.reflect.Type

interface KeyValueStore2 {

    /**
     * Wraps a java.lang.reflect.Type, marking it as either a custom type or a list.
     */
    sealed interface StoreType {
        data class Custom(val type: Type) : StoreType

        data class List(val type: Type) : StoreType
    }

    fun remove(key: String)
    fun removeKeys(vararg keys: String)
    fun removeAllKeys(vararg keys: String)

    fun <T> load(key: String, classOfLoaded: Class<T>): T
    fun <T> loadOrNull(key: String, classOfLoaded: Class<T>): T?
    fun <T> loadOrDefault(key: String, default: T, classOfLoaded: Class<T>): T
    fun loadAs(key: String, storeType: StoreType): Any?
    fun loadAsOrNull(key: String, storeType: StoreType): Any?
    fun loadAsOrDefault(key: String, default: Any, storeType: StoreType): Any

    fun save(key: String, value: Any?)
    fun store(key: String, value: Any?)
    fun saveAs(key: String, value: Any?, storeType: StoreType)
    fun saveTyped(key: String, value: Any?, storeType: StoreType)
}
