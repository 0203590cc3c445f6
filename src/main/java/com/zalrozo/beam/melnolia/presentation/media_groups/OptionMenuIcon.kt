package com.zalrozo.beam.melnolia.presentation.media_groups

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.melnolia.DrawableResources
import app.image.transform.loadImagePainterContent
import app.ui.theme2.ThemeDimens
import androidx.compose.ui.unit.dp

/**
 * Small option menu icon.
 */
class OptionMenuIcon(
    private val isCompact: Boolean
) {

    @Composable
    operator fun invoke() {
        val icon = DrawableResources.ic_option_menu

        // In compact mode both sizes change: 2.dp replaces the medium theme padding, and the
        // small icon size replaces the large one.
        val horizontal = if (isCompact) 2.dp else ThemeDimens.getDimens().paddingMedium()
        val vertical = if (isCompact) ThemeDimens.getDimens().iconSizeSmall() else ThemeDimens.getDimens().iconSizeLarge()

        loadImagePainterContent(
            icon,
            Modifier.size(horizontal, vertical)
        )
    }
}
