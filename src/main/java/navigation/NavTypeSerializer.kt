package navigation

/**
 * Turns a navigation argument into the text it takes in a route and back.
 */
interface NavTypeSerializer {

    fun decodeRoute(routeStr: String): Any

    fun encodeRoute(value: Any): String
}
