package app.contacts

/**
 * Converts the transfer packets' payloads to and from JSON. Implementations supply the
 * class-based conversions; the typed helpers below are built on them.
 */
interface JsonParser {

    fun <T> fromJson(json: String, type: Class<T>): T?

    fun toJson(value: Any): String

    fun listFromJson(json: String, type: Class<*>): List<Any?>

    fun mapToJson(value: Map<*, *>, keyType: Class<*>, valueType: Class<*>): String

    fun listToJson(value: List<*>, type: Class<*>): String

    fun mapFromJson(json: String, keyType: Class<*>, valueType: Class<*>): Map<Any?, Any?>

    fun fromJsonNullable(json: String, type: Class<*>): Any?

    /** A list is written with [type] as its element type; any other value by its runtime class. */
    fun toJson(value: Any, type: Class<*>): String =
        if (value is List<*>) listToJson(value, type) else toJson(value)

    fun toJsonList(value: List<*>, type: Class<*>): String = listToJson(value, type)

    fun toJsonMap(value: Map<*, *>, keyType: Class<*>, valueType: Class<*>): String =
        mapToJson(value, keyType, valueType)

    @Suppress("UNCHECKED_CAST")
    fun <T> parse(json: String, type: Class<T>): T = fromJson(json, type) as T

    @Suppress("UNCHECKED_CAST")
    fun <T> parseList(json: String, type: Class<T>): List<T> = listFromJson(json, type) as List<T>

    @Suppress("UNCHECKED_CAST")
    fun <T> fromJsonList(json: String, type: Class<T>): List<T> = listFromJson(json, type) as List<T>

    @Suppress("UNCHECKED_CAST")
    fun <K, V> parseMap(json: String, keyType: Class<K>, valueType: Class<V>): Map<K, V> =
        mapFromJson(json, keyType, valueType) as Map<K, V>
}
