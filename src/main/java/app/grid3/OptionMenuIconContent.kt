package app.grid3

import androidx.compose.foundation.layout.g_2
import androidx.compose.ui.d_2
import app.melnolia.DrawableResources
import app.image.transform.ImageLoader
import app.ui.theme2.ThemeDimens
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.unit.dp

class OptionMenuIconContent(
    val compact: Boolean,
) : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, flags: Int) {
        drawOptionIcon(composer, flags)
    }

    fun drawOptionIcon(composer: Composer, flags: Int) {
        // This skips drawing via composer.skipToGroupEnd() when the low two bits of flags equal 2 and
        // composer.skipping is true.
        if ((flags and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(
                32694157,
                flags,
                -1,
                "com.zalrozo.beam.melnolia.presentation.media_list.screens.mobile.MediaItemLML.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MediaListLMLScreen.kt:592)",
            )
        }
        val iconRes = DrawableResources.ic_option_menu
        val baseModifier = d_2.a_5
        // Width and height each depend on the compact flag and are read in their own groups
        composer.startReplaceGroup(1354319516)
        // Compact mode uses a fixed 2f.dp width instead of the theme's menu icon width.
        val width = if (compact) {
            2f.dp
        } else {
            ThemeDimens.getDimens(composer, ThemeDimens.`$stable`).menuIconWidth()
        }
        composer.endReplaceGroup()
        // Height takes the compact or the regular theme height. Each branch opens its own group,
        // and the single p() after the if closes either one.
        val height: Float
        if (compact) {
            composer.startReplaceGroup(1354323282)
            height = ThemeDimens.getDimens(composer, ThemeDimens.`$stable`).compactMenuIconHeight()
        } else {
            composer.startReplaceGroup(1354324146)
            height = ThemeDimens.getDimens(composer, ThemeDimens.`$stable`).menuIconHeight()
        }
        composer.endReplaceGroup()
        ImageLoader.loadImagePainterContent(
            drawableInt = iconRes,
            modifier = g_2.t(baseModifier, width, height),
            contentDesc = null,
            iconTint = null,
            placeholder = null,
            imageOptions = null,
            modifierLevel = 0,
            onSuccess = null,
            composer = composer,
            flags = 0,
            flags2 = 252,
        )
        // Closes the trace opened above, under the same isTraceInProgress() check.
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
