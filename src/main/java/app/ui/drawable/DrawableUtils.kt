/*
 * Drawable helpers: one rasterizes a drawable into a bitmap drawable of a fixed size, and the
 * other tints a drawable when a color is given.
 */
package app.ui.drawable

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.core.graphics.createBitmap
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.graphics.drawable.toDrawable

fun Drawable.toBitmapDrawable(context: Context, width: Int?, height: Int?): Drawable {
    // If either size is missing, the original drawable is returned unchanged.
    if (width == null || height == null) return this

    val bitmap = createBitmap(width, height)
    val canvas = Canvas(bitmap)
    // This changes the receiver's own bounds so that the drawing fills the whole bitmap.
    setBounds(0, 0, width, height)
    draw(canvas)
    return bitmap.toDrawable(context.resources)
}

/**
 * A null color leaves the drawable untouched.
 */
fun Drawable.applyTint(color: Int?): Drawable{
    if (color != null) {
        DrawableCompat.setTintList(DrawableCompat.wrap(this@applyTint), ColorStateList.valueOf(color))
    }
    return this
}
