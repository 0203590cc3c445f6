/*
 * Renders one category tab's text label as a composable lambda, coloured blue when the tab's own
 * index matches the selected index and dark grey otherwise.
 */
package com.zalrozo.beam.share.presentation.sender.selection

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import app.compose.text.TextTypeface as TextStyle
import app.compose.text.composeText
import app.resources3.ColorValueResources
import typography.TextDefaults

private class CategoryTabLabel(
    private val index: Int,
    private val selectedIndex: Int,
    private val label: String
) : Function2<Composer, Int, Unit> {
    @Composable
    fun renderLabel(composer: Composer, changed: Int) {
        // The text wraps to at most two lines. The colour check is plain equality, so tab 2 with
        // selectedIndex 2 is blue, while tab 1 stays grey.
        composeText(
            textModel = TextModel(
                text = label,
                textStyle = TextStyle.BODY_1,
                typeface = FontWeightType.REGULAR,
                color = if (index == selectedIndex) ColorValueResources.blue else ColorValueResources.color_dark_grey,
                maxLines = 2,
                lineHeightSP = TextDefaults.defaultLineHeight()
            )
        )
    }

    /**
     * Forwards both arguments unchanged; renderLabel itself never reads the composer or the change
     * flags.
     */
    override fun invoke(p1: Composer, p2: Int) {
        renderLabel(p1, p2)
    }
}
