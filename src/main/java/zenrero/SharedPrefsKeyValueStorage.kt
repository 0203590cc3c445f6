/*
 * Implements a key-value store on a private SharedPreferences file, keeping every value as a JSON
 * string. Untyped calls convert by Class through the JsonConverter. Typed calls convert through
 * the JsonParser with a type spec built from a StoreType. Reads treat a missing or blank string as
 * absent and return null or the caller's default. Writes and removals use apply, so the in-memory
 * preferences change at once while the disk write happens asynchronously.
 */
package zenrero

import android.content.Context
import app.storage3.KeyValueStore2 as KeyValueStore
import app.json.JsonConverter
import json.JsonParser

class SharedPrefsKeyValueStorage(
    private val context: Context,
    private val jsonParser: JsonConverter,
    private val utilJsonParser: JsonParser
) : KeyValueStore {
    /**
     * Every instance opens the same named file, so values written through one instance are visible
     * through another.
     */
    private val preferences = context.getSharedPreferences("zalrozo-beam", Context.MODE_PRIVATE)

    /**
     * This behaves the same as save: it overwrites any earlier string under the key.
     */
    override fun store(key: String, data: Any?) {
        preferences.edit().putString(key, jsonParser.toJson(data)).apply()
    }

    override fun <T> load(key: String, clazz: Class<T>): T {
        val json = preferences.getString(key, null)?.takeIf { it.isNotBlank() }
        if (json != null) {
            return jsonParser.fromJson(json, clazz)
        }
        // A missing or blank entry returns null through an unchecked cast, so callers can receive
        // null whatever T is.
        @Suppress("UNCHECKED_CAST")
        return null as T
    }

    override fun loadAsOrDefault(key: String, defaultValue: Any, type: KeyValueStore.StoreType): Any {
        // The default is used when the key is absent or blank, or when the parser returns null.
        return loadAsOrNull(key, type) ?: defaultValue
    }

    override fun loadAsOrNull(key: String, type: KeyValueStore.StoreType): Any? {
        val json = preferences.getString(key, null)?.takeIf { it.isNotBlank() }
        if (json != null) {
            return utilJsonParser.fromJson(json, type.toTypeInfo())
        }
        return null
    }

    override fun <T> loadOrNull(key: String, clazz: Class<T>): T? {
        val json = preferences.getString(key, null)?.takeIf { it.isNotBlank() }
        if (json != null) {
            return jsonParser.fromJson(json, clazz)
        }
        return null
    }

    override fun save(key: String, data: Any?) {
        preferences.edit().putString(key, jsonParser.toJson(data)).apply()
    }

    /**
     * All keys are removed in one editor and applied once; keys that are not present are ignored.
     */
    override fun removeKeys(vararg key: String) {
        preferences.edit().run {
            for (k in key) remove(k)
            apply()
        }
    }


    /**
     * This writes the same output as saveAs; read it back with loadAs or loadAsOrNull using the
     * same StoreType so the spec matches.
     */
    override fun saveTyped(key: String, data: Any?, type: KeyValueStore.StoreType) {
        preferences.edit().putString(key, utilJsonParser.toJson(data, type.toTypeInfo())).apply()
    }

    override fun loadAs(key: String, type: KeyValueStore.StoreType): Any? {
        val json = preferences.getString(key, null)?.takeIf { it.isNotBlank() }
        if (json != null) {
            return utilJsonParser.fromJson(json, type.toTypeInfo())
        }
        return null
    }

    override fun <T> loadOrDefault(key: String, defaultValue: T, clazz: Class<T>): T {
        return loadOrNull(key, clazz) ?: defaultValue
    }

    override fun saveAs(key: String, data: Any?, type: KeyValueStore.StoreType) {
        preferences.edit().putString(key, utilJsonParser.toJson(data, type.toTypeInfo())).apply()
    }

    /**
     * Identical to removeKeys: one batched edit for all the given keys.
     */
    override fun removeAllKeys(vararg key: String) {
        preferences.edit().run {
            for (k in key) remove(k)
            apply()
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun KeyValueStore.StoreType.toTypeInfo(): JsonParser.JsonTypeSpec<Any?> {
        // Custom maps to a plain class spec, and List maps to a generic spec.
        return when (this) {
            is KeyValueStore.StoreType.Custom -> JsonParser.JsonTypeSpec.ClassTypeInfo(this.type as Class<Any?>)
            is KeyValueStore.StoreType.List -> JsonParser.JsonTypeSpec.GenericTypeInfo(this.type as Class<Any?>) as JsonParser.JsonTypeSpec<Any?>
        }
    }

    override fun remove(key: String) {
        preferences.edit().remove(key).apply()
    }

    companion object
}
