package app.json

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

/**
 * Reads JSON text into objects; [TypeRef] says what the text holds.
 */
interface JsonParser {

    sealed interface TypeRef<T> {
        /** One object of [type]. */
        data class OfClass<T>(val type: Class<T>) : TypeRef<T>
    }

    /** Null when [json] holds a JSON null. */
    fun <T> parse(json: String, type: TypeRef<T>): T?

    /** Same as [parse]. */
    fun <T> fromJson(json: String, type: TypeRef<T>): T? = parse(json, type)

    /** Moshi-backed parser. */
    class MoshiParser(
        private val moshi: Moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
    ) : JsonParser {
        override fun <T> parse(json: String, type: TypeRef<T>): T? = when (type) {
            is TypeRef.OfClass -> moshi.adapter(type.type).fromJson(json)
        }
    }
}
