/*
 * Reads a dimension resource, rounded to whole pixels, as a dp value under the given density.
 */
package app.ui.util

import android.content.Context
import androidx.annotation.DimenRes
import androidx.compose.ui.unit.Density

fun Context.getDimensionDp(@DimenRes id: Int, density: Density): Float =
    with(density) { resources.getDimensionPixelSize(id).toDp().value }
