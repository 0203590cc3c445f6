/*
 * Draws the top bar shown while items are selected. It has a close button that ends selection
 * mode, a heading with the selected count and an optional subtitle, and a slot for extra actions
 * on the right. The spacing above the bar depends on the window category. The close click goes
 * through a throttler that is kept across recompositions.
 */
package app.dialog.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.components3.WindowCategory
import app.ui.components3.isCompact
import app.ui.components3.mediumSpacer
import app.ui.components3.smallSpacer
import app.ui.iconbutton.IconButtonVectorRes
import app.ui.theme2.ThemeDimens
import app.ui.util.ActionThrottler
import app.resources3.ColorValueResources
import app.resources3.StringResourceIds
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import app.compose.text.TextTypeface as TextStyle
import app.compose.text.composeText

@Composable
fun SelectionModeTopAppBar(
    modifier: Modifier = Modifier,
    selectedCount: Int, subtitle: String? = null,
    windowCategory: WindowCategory?,
    resetSelectionMode: () -> Unit, onClear: () -> Unit = {},
    actions: @Composable () -> Unit = {}
) {
    // remember keeps one throttler for the life of this composition, so all taps on close pass
    // through the same instance. Without remember, each recomposition would create a new throttler
    // with no memory of earlier taps.
    val actionThrottler = remember { ActionThrottler() }
    Column(
        modifier = Modifier.background(
            colorResource(ColorValueResources.background)
        )
    ) {
        // A null category gets the medium spacer, like a non-compact one. Only a known compact
        // window gets the small spacer.
        if (windowCategory != null && isCompact(windowCategory)) {
            smallSpacer()
        } else {
            mediumSpacer()
        }
        Row(
            modifier = Modifier.fillMaxWidth().padding(
                horizontal = ThemeDimens.dimensions.horizontalPadding
            ),
            horizontalArrangement = Arrangement.spacedBy(
                ThemeDimens.dimensions.itemSpacing
            ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The click hands resetSelectionMode to the throttler instead of calling it directly,
            // so the throttler decides whether a given tap runs it.
            IconButtonVectorRes(
                icon = Icons.Filled.Close,
                contentDescription = StringResourceIds.close,
                iconSize = ThemeDimens.dimensions.iconSize,
                modifier = Modifier.align(Alignment.CenterVertically),
                enabled = true,
                onClick = {
                    actionThrottler.throttle(resetSelectionMode)
                }
            )
            // The caller's modifier is applied to this middle column, not to the outer bar.
            // weight(1f) makes the column take the width left after the close button.
            Column(
                modifier = modifier.weight(1f).heightIn(
                    min = ThemeDimens.dimensions.minHeight
                ),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Column(
                        modifier = Modifier.weight(1f),
                        verticalArrangement = Arrangement.Center
                    ) {
                        // The count comes first, then a space, then the localized selected word.
                        // For example, selectedCount 3 gives "3 " followed by that word.
                        composeText(
                            textModel = TextModel(
                                text = "$selectedCount ${stringResource(StringResourceIds.selected)}",
                                textStyle = TextStyle.H6,
                                textColor = ColorValueResources.black,
                                weightType = FontWeightType.SEMI_BOLD
                            )
                        )
                        // When subtitle is null nothing is drawn here, so only the count line is
                        // shown.
                        subtitle?.let {
                            composeText(
                                textModel = TextModel(
                                    text = it,
                                    textStyle = TextStyle.CAPTION,
                                    textColor = ColorValueResources.grey,
                                    weightType = FontWeightType.SEMI_BOLD
                                )
                            )
                        }
                    }
                    // The text column is weighted, so the actions are measured first and keep
                    // their width. Wide actions therefore shrink the text column rather than being
                    // pushed off the bar.
                    actions()
                }
            }
        }
        // A small spacer always ends the bar, whatever the window category.
        smallSpacer()
    }
}
