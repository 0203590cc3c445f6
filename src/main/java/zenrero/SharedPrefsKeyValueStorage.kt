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
     * Every value is kept as a JSON string in this one private preferences file.
     */
    private val preferences = context.getSharedPreferences("zalrozo-beam", Context.MODE_PRIVATE)

    override fun store(key: String, data: Any) {
        // apply() writes to disk asynchronously, but the new value is visible to reads from this
        // process at once.
        preferences.edit().putString(key, jsonParser.toJson(data)).apply()
    }

    override fun load(key: String, clazz: Class<*>): Any? {
        // A blank stored string is treated the same as a missing key.
        val json = preferences.getString(key, null)?.takeIf { it.isNotBlank() }
        if (json != null) {
            return jsonParser.fromJson(json, clazz)
        }
        return null
    }

    override fun loadTypedOrDefault(key: String, defaultValue: Any?, type: KeyValueStore.StoreType): Any? {
        return loadTyped(key, type) ?: defaultValue
    }

    override fun readTyped(key: String, type: KeyValueStore.StoreType): Any? {
        val json = preferences.getString(key, null)?.takeIf { it.isNotBlank() }
        if (json != null) {
            // Typed entries go through utilJsonParser and untyped ones through jsonParser, so read
            // a key with the same family it was written with.
            return utilJsonParser.fromJson(json, type.toTypeInfo())
        }
        return null
    }

    override fun read(key: String, clazz: Class<*>): Any? {
        val json = preferences.getString(key, null)?.takeIf { it.isNotBlank() }
        if (json != null) {
            return jsonParser.fromJson(json, clazz)
        }
        return null
    }

    override fun save(key: String, data: Any) {
        preferences.edit().putString(key, jsonParser.toJson(data)).apply()
    }

    override fun removeKeys(vararg key: String) {
        preferences.edit().run {
            // All keys are removed in a single edit, so they disappear together.
            for (k in key) remove(k)
            apply()
        }
    }


    override fun saveTyped(key: String, data: Any?, type: KeyValueStore.StoreType) {
        preferences.edit().putString(key, utilJsonParser.toJson(data, type.toTypeInfo())).apply()
    }

    override fun loadTyped(key: String, type: KeyValueStore.StoreType): Any? {
        val json = preferences.getString(key, null)?.takeIf { it.isNotBlank() }
        if (json != null) {
            return utilJsonParser.fromJson(json, type.toTypeInfo())
        }
        return null
    }

    override fun loadOrDefault(key: String, defaultValue: Any?, clazz: Class<*>): Any? {
        // The default is also returned when the stored JSON parses to null.
        return read(key, clazz) ?: defaultValue
    }

    override fun storeTyped(key: String, data: Any?, type: KeyValueStore.StoreType) {
        preferences.edit().putString(key, utilJsonParser.toJson(data, type.toTypeInfo())).apply()
    }

    override fun removeAll(vararg key: String) {
        preferences.edit().run {
            for (k in key) remove(k)
            apply()
        }
    }

    private fun KeyValueStore.StoreType.toTypeInfo(): JsonParser.JsonTypeSpec {
        // CustomType maps to a plain class spec, and ListType maps to a generic spec.
        return when (this) {
            is KeyValueStore.StoreType.CustomType -> JsonParser.JsonTypeSpec.ClassTypeInfo(this.type)
            is KeyValueStore.StoreType.ListType -> JsonParser.JsonTypeSpec.GenericTypeInfo(this.type)
        }
    }

    override fun remove(key: String) {
        preferences.edit().remove(key).apply()
    }

    companion object
}
