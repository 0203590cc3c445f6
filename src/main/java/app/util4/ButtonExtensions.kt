/*
 * Binds a button's text, color, background and click handler in one call, or hides it.
 */
package app.util4

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.Button
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

fun Button.bindButton(
    text: String?,
    @ColorRes textColorRes: Int,
    background: Drawable,
    onClick: (View) -> Unit
) {
    // A null text means no button, so it is hidden and its listener cleared.
    if (text == null) {
        visibility = View.GONE
        setOnClickListener(null)
        return
    }

    visibility = View.VISIBLE
    this.text = text
    setTextColor(ContextCompat.getColor(context, textColorRes))
    this.background = background
    setSafeOnClickListener(onClick)
}
