package tests

import app.storage3.KeyValueStore2

/** A key-value store kept in memory; [values] shows what was stored. */
class MemoryKeyValueStore : KeyValueStore2 {
    val values = mutableMapOf<String, Any?>()
    override fun remove(key: String) { values.remove(key) }
    override fun removeKeys(vararg keys: String) { keys.forEach(values::remove) }
    override fun removeAllKeys(vararg keys: String) { keys.forEach(values::remove) }
    override fun <T> load(key: String, classOfLoaded: Class<T>): T = loadOrNull(key, classOfLoaded)!!
    @Suppress("UNCHECKED_CAST")
    override fun <T> loadOrNull(key: String, classOfLoaded: Class<T>): T? = values[key] as T?
    override fun <T> loadOrDefault(key: String, default: T, classOfLoaded: Class<T>): T = loadOrNull(key, classOfLoaded) ?: default
    override fun loadAs(key: String, storeType: KeyValueStore2.StoreType): Any = values[key]!!
    override fun loadAsOrNull(key: String, storeType: KeyValueStore2.StoreType): Any? = values[key]
    override fun loadAsOrDefault(key: String, default: Any, storeType: KeyValueStore2.StoreType): Any = values[key] ?: default
    override fun save(key: String, value: Any?) { values[key] = value }
    override fun store(key: String, value: Any?) { values[key] = value }
    override fun saveAs(key: String, value: Any?, storeType: KeyValueStore2.StoreType) { values[key] = value }
    override fun saveTyped(key: String, value: Any?, storeType: KeyValueStore2.StoreType) { values[key] = value }
}
