package json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonEncodingException
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/** The app's [JsonParser], through Moshi: one object of a class, or a list of them. */
class MoshiJsonParser(private val moshi: Moshi) : JsonParser {

    override fun <T> parse(jsonString: String, typeSpec: JsonParser.JsonTypeSpec<T>): T? = try {
        adapter(typeSpec).fromJson(jsonString)
    } catch (e: JsonDataException) {
        null
    } catch (e: JsonEncodingException) {
        null
    }

    override fun <T> toJson(variable: T, typeSpec: JsonParser.JsonTypeSpec<T>): String = adapter(typeSpec).toJson(variable)

    @Suppress("UNCHECKED_CAST")
    private fun <T> adapter(typeSpec: JsonParser.JsonTypeSpec<T>): JsonAdapter<T> = when (typeSpec) {
        is JsonParser.JsonTypeSpec.ClassTypeInfo<*> -> moshi.adapter(typeSpec.type)
        is JsonParser.JsonTypeSpec.GenericTypeInfo<*> -> moshi.adapter(Types.newParameterizedType(List::class.java, typeSpec.type))
    } as JsonAdapter<T>
}
