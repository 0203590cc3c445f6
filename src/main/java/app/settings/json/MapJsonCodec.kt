/*
 * Converts string-to-string maps to and from JSON through one shared Moshi adapter, turning every
 * failure into an empty result instead of an exception.
 */
package app.settings.json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory as ConverterFactory

internal object MapJsonCodec {

    /**
     * Built once when the object initializes; the parameterized type keeps the String key and
     * value types that erasure would drop.
     */
    @JvmField
    val mapAdapter: JsonAdapter<Map<String, String>> = Moshi
        .Builder()
        .add(ConverterFactory())
        .build()
        .adapter(
            Types.newParameterizedType(
                Map::class.java,
                String::class.java,
                String::class.java
            )
        )

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun toJson(value: Map<*, *>): String =
        runCatching {
            mapAdapter.toJson(value as Map<String, String>)
        }.getOrElse { "" }

    @JvmStatic
    fun fromJson(value: String): Map<String, String> =
        runCatching {
            // A JSON null and malformed text both end as an empty map, so callers cannot tell them
            // apart.
            mapAdapter.fromJson(value) ?: emptyMap()
        }.getOrElse { emptyMap() }
}
