package app.state3

import android.view.View

// Delegate that redraws the view whenever the stored value changes.
fun <V> View.observable(
    initialValue: V
): ObservableProperty<V> =
    ObservableProperty(
        value = initialValue,
        invalidator = {
            invalidate()
        }
    )
