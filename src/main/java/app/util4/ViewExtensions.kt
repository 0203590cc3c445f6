/*
 * Routes a view's clicks through a SafeClickListener wrapping the given callback.
 */
package app.util4

import android.view.View
import app.ui.util.SafeClickListener

fun View.setSafeOnClickListener(
    onSafeClick: (View) -> Unit
) {
    val safeClickListener = SafeClickListener {
        onSafeClick(it)
    }
    setOnClickListener(safeClickListener)
}
