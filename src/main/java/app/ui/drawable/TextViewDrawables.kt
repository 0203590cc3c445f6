package app.ui.drawable

import android.widget.TextView
import androidx.core.content.ContextCompat
import app.veldato.VeldaToViewParams

fun TextView.applyVectorParams(veldaToViewParams: VeldaToViewParams) {

    // Size precedence is the explicit pixel value, then the per-axis dimension resource, then the
    // shared square size resource.
    val iconHeight = veldaToViewParams.iconHeight
        ?: veldaToViewParams.heightRes?.let { context.resources.getDimensionPixelSize(it) }
        ?: veldaToViewParams.squareSizeRes?.let { context.resources.getDimensionPixelSize(it) }

    val iconWidth = veldaToViewParams.iconWidth
        ?: veldaToViewParams.widthRes?.let { context.resources.getDimensionPixelSize(it) }
        ?: veldaToViewParams.squareSizeRes?.let { context.resources.getDimensionPixelSize(it) }

    val tint = veldaToViewParams.tintColor

    // An explicit drawable wins over its resource id. If either icon size is unresolved, the
    // drawable keeps its own size.
    val drawableStart = (veldaToViewParams.drawableStart
        ?: veldaToViewParams.drawableStartRes
            ?.let { ContextCompat.getDrawable(context, it) })
        ?.toBitmapDrawable(context, iconWidth, iconHeight)?.applyTint(tint)

    val drawableEnd = (veldaToViewParams.drawableEnd
        ?: veldaToViewParams.drawableEndRes
            ?.let { ContextCompat.getDrawable(context, it) })
        ?.toBitmapDrawable(context, iconWidth, iconHeight)?.applyTint(tint)

    val drawableBottom = (veldaToViewParams.drawableBottom
        ?: veldaToViewParams.drawableBottomRes
            ?.let { ContextCompat.getDrawable(context, it) })
        ?.toBitmapDrawable(context, iconWidth, iconHeight)?.applyTint(tint)

    val drawableTop = (veldaToViewParams.drawableTop
        ?: veldaToViewParams.drawableTopRes
            ?.let { ContextCompat.getDrawable(context, it) })
        ?.toBitmapDrawable(context, iconWidth, iconHeight)?.applyTint(tint)

    // In RTL layouts the start and end drawables swap sides
    when {
        veldaToViewParams.isRtlLayout -> setCompoundDrawablesWithIntrinsicBounds(drawableEnd, drawableTop, drawableStart, drawableBottom)
        else -> setCompoundDrawablesWithIntrinsicBounds(drawableStart, drawableTop, drawableEnd, drawableBottom)
    }

     when {
         // An explicit pixel padding overrides the resource. With neither set, the current padding
         // is left unchanged.
         veldaToViewParams.compoundDrawablePadding != null -> setCompoundDrawablePadding(veldaToViewParams.compoundDrawablePadding)
         veldaToViewParams.compoundDrawablePaddingRes != null -> setCompoundDrawablePadding(context.resources.getDimensionPixelSize(veldaToViewParams.compoundDrawablePaddingRes!!))
    }
    // This is assigned unconditionally, so a null value clears any existing description.
    contentDescription = veldaToViewParams.contentDescription
}
