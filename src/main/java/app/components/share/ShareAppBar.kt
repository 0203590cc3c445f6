package app.components.share

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import app.compose.text.TextStyle
import app.compose.text.composeText
import app.tutorial2.BackIcon
import app.ui.components3.HowToBox
import app.ui.components3.HowToItem
import app.ui.theme2.ThemeDimens

/**
 * Shows the selection bar while any items are selected, otherwise a back button, title and actions
 * row.
 */
@Composable
fun ShareAppBar(
    modifier: Modifier = Modifier,
    title: String,
    count: Int = 0,
    subtitle: String = "",
    onBackPress: () -> Unit,
    resetSelectionMode: () -> Unit = {},
    howToItem: HowToItem? = null,
    actions: (@Composable RowScope.() -> Unit)? = null
) {
    // A count of zero or less shows the normal row. The caller's modifier is not applied to the
    // selection bar, which gets its own horizontal padding.
    if (count > 0) {
        SelectionModeTopAppBar(
            modifier = Modifier
                .padding(
                    horizontal = ThemeDimens.getDimens().horizontalPadding()
                ),
            selectedCount = count,
            subtitle = subtitle,
            resetSelectionMode = resetSelectionMode
        )
    } else {
        Row(
            modifier = modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(ThemeDimens.getDimens().itemSpacing())
        ) {
            BackIcon(
                onClick = onBackPress
            )
            // Weight takes the remaining width, so the title is cut to one line with an ellipsis
            // and the trailing items keep their space.
            composeText(
                TextModel(
                    text = title,
                    typeface = TextStyle.H5,
                    style = FontWeightType.BOLD,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                ),
                modifier = Modifier.weight(1f)
            )
            // Caller actions always come before the how-to box.
            actions?.invoke(this)
            howToItem?.let {
                HowToBox(
                    item = it
                )
            }
        }
    }
}
