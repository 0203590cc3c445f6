/*
 * Describes a divider by color and thickness resource ids, defaulting to black and one dp.
 */
package app.divider

import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import app.resources3.ColorValueResources
import app.resources3.DimenIds

data class Divider(
    @ColorRes val color: Int = ColorValueResources.black,
    @DimenRes val thickness: Int = DimenIds.dp_1,
)
