/*
 * Serializes and parses JSON through one shared Moshi instance. The collection methods build a
 * parameterized List or Map type, so elements get adapters for the given classes.
 */
package app.contacts

import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Type

internal class MoshiJsonConverter(
    private val moshi: Moshi
) : JsonParser {

    override fun <T> fromJson(json: String, type: Class<T>): T? {
        // Malformed JSON throws rather than returning null; null comes back for a JSON null
        // literal.
        return moshi.adapter(type).fromJson(json)
    }

    override fun toJson(value: Any): String {
        // The adapter comes from the value's runtime class, so generic element types are unknown;
        // collections should go through listToJson or mapToJson.
        return moshi.adapter<Any>(value.javaClass as Type).toJson(value)
    }

    override fun listFromJson(json: String, type: Class<*>): List<Any?> {
        val listType = Types.newParameterizedType(List::class.java, type)
        // A JSON null gives an empty list rather than null.
        return moshi.adapter<List<Any?>>(listType).fromJson(json) ?: emptyList<Any?>()
    }

    override fun mapToJson(value: Map<*, *>, keyType: Class<*>, valueType: Class<*>): String {
        val mapType = Types.newParameterizedType(Map::class.java, keyType, valueType)
        return moshi.adapter<Map<*, *>>(mapType).toJson(value)
    }

    override fun listToJson(value: List<*>, type: Class<*>): String {
        val listType = Types.newParameterizedType(List::class.java, type)
        return moshi.adapter<List<*>>(listType).toJson(value)
    }

    override fun mapFromJson(json: String, keyType: Class<*>, valueType: Class<*>): Map<Any?, Any?> {
        val mapType = Types.newParameterizedType(Map::class.java, keyType, valueType)
        // A JSON null gives an empty map rather than null.
        return moshi.adapter<Map<Any?, Any?>>(mapType).fromJson(json) ?: emptyMap<Any?, Any?>()
    }

    override fun fromJsonNullable(json: String, type: Class<*>): Any? {
        // nullSafe makes a JSON null parse to null instead of reaching the type's adapter.
        return moshi.adapter<Any>(type).nullSafe().fromJson(json)
    }
}
