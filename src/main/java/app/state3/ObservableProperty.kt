/*
 * Property delegate that stores a value and calls invalidator only when a set changes it by
 * equals, so assigning an equal value triggers nothing.
 */
package app.state3

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class ObservableProperty<T>(
    private var value: T,
    private val invalidator: () -> Unit
) : ReadWriteProperty<Any?, T> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        return value
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        if (this.value != value) {
            this.value = value
            invalidator()
        }
    }
}
