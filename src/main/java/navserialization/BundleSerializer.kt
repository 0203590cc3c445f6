package navserialization

import android.os.Bundle

/**
 * Stores a navigation argument of type [T] in a Bundle and reads it back from a Bundle or from
 * its text form in a route.
 */
abstract class BundleSerializer<T> {

    abstract fun put(bundle: Bundle, key: String, value: T)

    abstract fun get(bundle: Bundle, key: String): T?

    /** Reads the value from its text form in a route. */
    abstract fun parse(value: String): T
}
