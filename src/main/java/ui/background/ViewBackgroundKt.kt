/*
 * Builds a rounded GradientDrawable from a corner radius, an optional stroke and an optional color
 * resource, and can set it as a view's background.
 */
package ui.background

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.core.content.ContextCompat
import app.stroke.Stroke

fun View.applyBackground(cornerRadius: Float, stroke: Stroke? = null, colorRes: Int? = null) {
    val background =
        context.createBackground(cornerRadius = cornerRadius, stroke = stroke, colorRes = colorRes)
    setBackground(background)
}

fun Context.createBackground(
    cornerRadius: Float,
    stroke: Stroke? = null,
    colorRes: Int? = null
): Drawable {
    return GradientDrawable().apply {
        // Without colorRes, no fill color is set.
        colorRes?.let {
            setColor(ContextCompat.getColor(this@createBackground, it))
        }
        this.cornerRadius = cornerRadius
        if (stroke != null) {
            // The stroke width is truncated to whole pixels, so 1.7 becomes 1. The color is
            // resolved as a resource id.
            setStroke(stroke.width.toInt(), ContextCompat.getColor(this@createBackground, stroke.color))
        }
    }
}
