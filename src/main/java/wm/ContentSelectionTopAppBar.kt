/*
 * Chooses between two top bars from the selection count. A positive count shows a selection-mode
 * bar with the count, select-all and clear actions. Otherwise it shows a plain bar: back button,
 * bold title, optional extra actions and an optional help icon, with top spacing set by the window
 * category. The same content slot fills the action area in either mode.
 */
package wm

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import app.compose.text.ComposeText as AppText
import app.dialog.screens.SelectionModeTopAppBar
import app.resources3.R
import app.ui.theme2.ThemeDimens
import app.ui.components3.HowToItem
import app.ui.components3.WindowCategory
import app.ui.components3.isMobileLandscape
import app.ui.components3.mediumSpacer
import app.ui.components3.smallSpacer
import app.font.interBold
import app.ui.iconbutton.IconButtonResSized

/**
 * In the plain bar, the caller's modifier styles only the title column, not the whole bar.
 */
@Composable
fun ContentSelectionTopAppBar(
    modifier: Modifier = Modifier,
    title: String,
    selectedCount: Int = 0,
    windowCategory: WindowCategory,
    selectionTitle: String = "",
    onBackPress: () -> Unit,
    onSelectAll: () -> Unit = {},
    onClearSelection: () -> Unit = {},
    howToItem: HowToItem? = null,
    content: (@Composable RowScope.() -> Unit)? = null
) {
    // Only a count above zero enters selection mode. For example, 3 shows a selection bar with the
    // count 3, while 0 or a negative value shows the plain bar.
    if (selectedCount > 0) {
        // This branch passes the selection title and callbacks on; the plain bar's title, back
        // action and help icon are not used here.
        SelectionModeTopAppBar(
            modifier = Modifier,
            count = selectedCount, title = selectionTitle,
            windowCategory = windowCategory,
            onClearSelection = onClearSelection,
            onSelectAll = onSelectAll,
            content = {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(ThemeDimens.dimens.itemSpacing),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The caller's actions get this Row's scope, so they line up spaced by
                    // itemSpacing and centred vertically; when content is null the Row stays
                    // empty.
                    content?.invoke(this)
                }
            }
        )
    } else {
        // The plain bar paints its own background color, since this Column is the bar's outermost
        // layout.
        Column(
            modifier = Modifier
                .background(colorResource(R.color.background))
        ) {
            // In mobile landscape a smaller top gap saves vertical space; every other window
            // category gets the medium gap.
            if (isMobileLandscape(windowCategory)) {
                smallSpacer()
            } else {
                mediumSpacer()
            }

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = ThemeDimens.dimens.horizontalPadding),
                horizontalArrangement = Arrangement.spacedBy(ThemeDimens.dimens.itemSpacing),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The back button always stays enabled and calls onBackPress directly.
                IconButtonResSized(
                    iconRes = R.drawable.ic_back_button,
                    contentDescriptionRes = R.string.lb_go_back,
                    size = ThemeDimens.dimens.iconSize,
                    modifier = Modifier.align(Alignment.CenterVertically),
                    enabled = true,
                    onClick = onBackPress
                )
                // weight(1f) lets the title column fill the width left beside the back button, and
                // the minimum height keeps the bar at topBarHeight even for a short title.
                Column(
                    modifier = modifier
                        .weight(1f)
                        .heightIn(min = ThemeDimens.dimens.topBarHeight),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(10.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The title takes all width left in this row, so the extra actions and the
                        // help icon sit at the row's end.
                        AppText(
                            modifier = Modifier.fillMaxWidth().weight(1f),
                            style = MaterialTheme.typography.titleMedium.copy(
                                color = colorResource(R.color.black),
                                fontFamily = interBold
                            ),
                            text = title
                        )
                        // Extra actions go between the title and the help icon, in this row's
                        // scope with 10 dp spacing.
                        content?.invoke(this)

                        // The help icon is shown only when a HowToItem is given; its title doubles
                        // as the icon's description, and it uses the button's default 20 dp size
                        // with no tint.
                        if (howToItem != null) {
                            ContentSelectionIconButton(
                                icon = ImageVector.vectorResource(id = howToItem.iconRes),
                                contentDescription = stringResource(howToItem.titleRes),
                                onClick = howToItem.onClick
                            )
                        }
                    }
                }
            }

            // A small gap always follows the bar, in either window category.
            smallSpacer()
        }
    }
}
