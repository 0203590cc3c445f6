/*
 * Sets a TextView's compound drawables, padding and content description from a
 * VectorTextViewParams. Each icon size comes from an explicit pixel value first, then a dimension
 * resource, then a shared square size. Each side's drawable comes from a given Drawable first and
 * then from a resource id. Every drawable found is rasterized to that size and tinted, and RTL
 * layouts swap start and end.
 */
package app.ui.drawable

import android.widget.TextView
import androidx.core.content.ContextCompat
import app.veldato.VectorTextViewParams

fun TextView.applyVectorParams(vectorTextViewParams: VectorTextViewParams) {

    // Example: if iconHeight and heightRes are null and squareSizeRes is set, the square dimension
    // is used in pixels. If all three are null, the height stays null and toBitmapDrawable keeps
    // the drawable's own size.
    val iconHeight = vectorTextViewParams.iconHeight
        ?: vectorTextViewParams.heightRes?.let { context.resources.getDimensionPixelSize(it) }
        ?: vectorTextViewParams.squareSizeRes?.let { context.resources.getDimensionPixelSize(it) }

    val iconWidth = vectorTextViewParams.iconWidth
        ?: vectorTextViewParams.widthRes?.let { context.resources.getDimensionPixelSize(it) }
        ?: vectorTextViewParams.squareSizeRes?.let { context.resources.getDimensionPixelSize(it) }

    val tint = vectorTextViewParams.tintColor

    val drawableStart = (vectorTextViewParams.drawableStart
        ?: vectorTextViewParams.drawableStartRes
            ?.let { ContextCompat.getDrawable(context, it) })
        ?.toBitmapDrawable(context, iconWidth, iconHeight)?.applyTint(tint)

    val drawableEnd = (vectorTextViewParams.drawableEnd
        ?: vectorTextViewParams.drawableEndRes
            ?.let { ContextCompat.getDrawable(context, it) })
        ?.toBitmapDrawable(context, iconWidth, iconHeight)?.applyTint(tint)

    val drawableBottom = (vectorTextViewParams.drawableBottom
        ?: vectorTextViewParams.drawableBottomRes
            ?.let { ContextCompat.getDrawable(context, it) })
        ?.toBitmapDrawable(context, iconWidth, iconHeight)?.applyTint(tint)

    val drawableTop = (vectorTextViewParams.drawableTop
        ?: vectorTextViewParams.drawableTopRes
            ?.let { ContextCompat.getDrawable(context, it) })
        ?.toBitmapDrawable(context, iconWidth, iconHeight)?.applyTint(tint)

    // In RTL layouts the start and end drawables swap sides
    when {
        vectorTextViewParams.isRtlLayout -> setCompoundDrawablesWithIntrinsicBounds(drawableEnd, drawableTop, drawableStart, drawableBottom)
        else -> setCompoundDrawablesWithIntrinsicBounds(drawableStart, drawableTop, drawableEnd, drawableBottom)
    }

     when {
         // An explicit pixel padding wins over a resource. With neither, the view's current
         // padding is left as it is.
         vectorTextViewParams.compoundDrawablePadding != null -> setCompoundDrawablePadding(vectorTextViewParams.compoundDrawablePadding)
         vectorTextViewParams.compoundDrawablePaddingRes != null -> setCompoundDrawablePadding(context.resources.getDimensionPixelSize(vectorTextViewParams.compoundDrawablePaddingRes!!))
    }
    // This is always assigned, so a null value clears any earlier description.
    contentDescription = vectorTextViewParams.contentDescription
}
