/*
 * Abstract base requiring an update method whose force flag defaults to false.
 */
package app.config2

abstract class Defaults {
    abstract fun update(force: Boolean = false)

    companion object
}
