package json

/**
 * Parses and writes JSON for the backend calls. The type spec says what the JSON holds: one
 * object of a class, or a list of them.
 */
interface JsonParser {

    /** The type specs under the names the clone's dashboard gives them. */
    object Type {
        fun <T> ListOf(type: Class<T>): JsonTypeSpec<List<T>> = JsonTypeSpec.GenericTypeInfo(type)
    }

    sealed interface JsonTypeSpec<out T> {
        /** One object of [type]. */
        data class ClassTypeInfo<T>(val type: Class<T>) : JsonTypeSpec<T>

        /** A list whose elements are of [type]. */
        data class GenericTypeInfo<T>(val type: Class<T>) : JsonTypeSpec<List<T>>
    }

    /** Null when [jsonString] holds a JSON null or does not match [typeSpec]. */
    fun <T> parse(jsonString: String, typeSpec: JsonTypeSpec<T>): T?

    fun <T> toJson(variable: T, typeSpec: JsonTypeSpec<T>): String

    /** Same as [parse]. */
    fun <T> fromJson(jsonString: String, typeSpec: JsonTypeSpec<T>): T? = parse(jsonString, typeSpec)

    /** Same as [parse]. */
    fun <T> decode(jsonString: String, typeSpec: JsonTypeSpec<T>): T? = parse(jsonString, typeSpec)
}
