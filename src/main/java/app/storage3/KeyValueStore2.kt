package app.storage3

import java.lang.reflect.Type

interface KeyValueStore {

    sealed interface StoreType {
        /**
         * Wraps a reflect Type so that generic types such as a parameterized List survive the
         * call.
         */
        data class Custom(val type: Type) : StoreType

        data class List(val type: Type) : StoreType
    }

    fun remove(key: String)
    fun removeKeys(vararg keys: String)
    fun removeAllKeys(vararg keys: String)

    fun load(key: String, classOfLoaded: Class<*>): Any
    fun loadOrNull(key: String, classOfLoaded: Class<*>): Any?
    fun loadOrDefault(key: String, default: Any, classOfLoaded: Class<*>): Any
    fun loadAs(key: String, storeType: StoreType): Any
    fun loadAsOrNull(key: String, storeType: StoreType): Any?
    fun loadAsOrDefault(key: String, default: Any, storeType: StoreType): Any

    /**
     * save/store and saveAs/saveTyped form two pairs with matching parameter lists. A StoreType is
     * needed for values whose generic type a Class cannot carry.
     */
    fun save(key: String, value: Any?)
    fun store(key: String, value: Any?)
    fun saveAs(key: String, value: Any?, storeType: StoreType)
    fun saveTyped(key: String, value: Any?, storeType: StoreType)
}
