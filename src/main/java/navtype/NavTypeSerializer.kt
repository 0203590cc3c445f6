package navtype

/**
 * Turns a navigation argument of type [T] into the text it takes in a route and back.
 */
interface NavTypeSerializer<T> {

    fun serialize(value: T): String

    fun deserialize(value: String): T
}
