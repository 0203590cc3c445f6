package app.navigation.route

import app.navigation6.Labeled

/**
 * Wraps a finished route string, with its arguments already filled in, as the Labeled a
 * destination hands to the navigator. The label is the route string unchanged.
 */
fun navRoute(route: String): Labeled = object : Labeled {
    override fun getLabel(): String = route

    override fun toString(): String = route
}
