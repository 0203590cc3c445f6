/*
 * Holds icon and sizing options for a text view with compound drawables: each side can be given as
 * a resource id or a Drawable, along with padding, tint, size and an RTL flag.
 */
package app.veldato

import android.graphics.drawable.Drawable

/**
 * Most fields are var and can change after construction; compoundDrawablePadding, iconWidth and
 * iconHeight are val and fixed once built.
 */
data class VectorTextViewParams(
    var drawableStartRes: Int? = null,
    var drawableEndRes: Int? = null,
    var drawableBottomRes: Int? = null,
    var drawableTopRes: Int? = null,
    var drawableStart: Drawable? = null,
    var drawableEnd: Drawable? = null,
    var drawableBottom: Drawable? = null,
    var drawableTop: Drawable? = null,
    var isRtlLayout: Boolean = false,
    var contentDescription: CharSequence = "",
    val compoundDrawablePadding: Int? = null,
    val iconWidth: Int? = null,
    val iconHeight: Int? = null,
    var compoundDrawablePaddingRes: Int? = null,
    var tintColor: Int? = null,
    var widthRes: Int? = null,
    var heightRes: Int? = null,
    var squareSizeRes: Int? = null
)
