/*
 * A composable tab label that draws its text in blue when its own position equals the selected
 * position and in dark grey otherwise, showing at most two lines.
 */
package app.contentselection

import androidx.compose.runtime.Composable
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import app.compose.text.TextStyle
import app.compose.text.composeText
import androidx.compose.ui.text.style.TextOverflow
import app.resources3.ColorValueResources

class CategoryTabLabel(
    private val tabIndex: Int,
    private val selectedIndex: Int,
    private val label: String,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // The colour depends only on index equality: tabIndex 2 with selectedIndex 2 gives blue,
        // while tabIndex 1 with the same selectedIndex gives dark grey.
        val color = if (tabIndex == selectedIndex) {
            ColorValueResources.blue
        } else {
            ColorValueResources.color_dark_grey
        }

        composeText(
            textModel = TextModel(
                text = label,
                typeface = TextStyle.BODY_1,
                style = FontWeightType.REGULAR,
                color = color,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            ),
        )
    }
}
