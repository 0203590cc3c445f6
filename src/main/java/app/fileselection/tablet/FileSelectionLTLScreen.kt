/*
 * Renders a tablet landscape screen for choosing file extensions: a select-all checkbox sits above
 * an adaptive grid. The grid's first cell is a dashed "add" tile, and each later cell shows one
 * ApkItem with its icon, name and a green check when it is selected. The screen keeps no state of
 * its own. It reads isChecked from the list it is given and sends every interaction to onEvent as
 * a SenderDashboardEvents value, so the caller must supply an updated list before a selection
 * change shows up.
 */
package app.fileselection.tablet

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.theme.CardBackground
import app.ui.theme2.ThemeDimens
import app.resources.R.drawable as DrawableResources
import app.resources3.ColorValueResources
import app.resources3.StringResourceIds
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import app.compose.text.TextTypeface as TextStyleType
import app.compose.text.composeText
import app.scroll.dashedBorder
import app.capability2.ApkItem
import app.ui.components3.ContentLayoutWithNavBar
import app.ui.components3.ExtendedWindowCategory
import app.ui.image.rememberResourcePainter
import com.zalrozo.beam.clone.presentation.sender_dashboard.SelectAllCheckBox
import com.zalrozo.beam.clone.presentation.sender_dashboard.SenderDashboardEvents

/**
 * Builds the screen from the extensions list and passes the back press to onBackPres as a flag.
 * The flag is true if at least one item has isChecked set.
 */
@Composable
fun FileSelectionLTLScreen(
    modifier: Modifier = Modifier,
    extensions: List<ApkItem>,
    onEvent: (SenderDashboardEvents) -> Unit,
    onBackPres: (Boolean) -> Unit
) {
    ContentLayoutWithNavBar(
        modifier = modifier,
        title = stringResource(StringResourceIds.files),
        extendedWindowCategory = ExtendedWindowCategory.LT_LANDSCAPE,
        // Reports whether any extension is still selected
        onBackPressed = { onBackPres(extensions.count { it.isChecked } > 0) }
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(ThemeDimens.dimens.spacingMedium),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                // The box shows checked only when the checked count equals the list size. An empty
                // list gives 0 == 0, so the box shows checked. Toggling it sends the new value as
                // FlagEnabled, and the caller is expected to apply that value to every item.
                SelectAllCheckBox(
                    modifier = Modifier,
                    checked = extensions.size == extensions.count { it.isChecked },
                    onSelectAll = {
                        onEvent(
                            SenderDashboardEvents.FlagEnabled(it)
                        )
                    }
                )

                val dimens = ThemeDimens.dimens
                // Adaptive columns fit as many cells of at least 230dp as the width allows, never
                // fewer than one. With no spacing, 480dp of width gives two 240dp columns. The
                // 100dp bottom padding leaves empty space below the last row.
                LazyVerticalGrid(
                    columns = GridCells.Adaptive(minSize = 230.dp),
                    contentPadding = PaddingValues(
                        top = dimens.sizeMedium,
                        bottom = 100.dp
                    ),
                    verticalArrangement = Arrangement.spacedBy(
                        dimens.spacingMedium
                    ),
                    horizontalArrangement = Arrangement.spacedBy(
                        dimens.spacingMedium
                    ),
                ) {
                    // The add tile is always the first cell and has no key. Tapping it does not
                    // open anything here; it only sends ShowMessage with a fixed key string for
                    // the caller to handle.
                    item {
                        AddCustomFileItemLTL {
                            onEvent(SenderDashboardEvents.ShowMessage("add_new_extension_name_key"))
                        }
                    }
                    
                    // Keying cells by id lets Compose keep each cell's state when the list
                    // reorders. Ids must be unique, because the lazy grid rejects duplicate keys
                    // at runtime. A tap sends FileSelected with that item's id, and the caller
                    // decides whether to check or uncheck it.
                    items(
                        count = extensions.size,
                        key = { index -> extensions[index].id },
                    ) { index ->
                        CustomExtensionItemLTL(
                            item = extensions[index],
                            onClick = { onEvent(SenderDashboardEvents.FileSelected(extensions[index].id)) } // Trigger on item click
                        )
                    }
                }
            }
        }
    }
}

/**
 * Draws an empty tile at the same fixed 145dp height as the extension cards, so the grid rows line
 * up. A faint 2dp solid border at 40% alpha sits under the dashed border. Clicks are taken by the
 * clickable modifier, not by the Surface.
 */
@Composable
fun AddCustomFileItemLTL(onClick: () -> Unit) {
    val dimens = ThemeDimens.dimens
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .height(145.dp)
            .border(
                2.dp,
                colorResource(ColorValueResources.blue).copy(alpha = 0.4f),
                RoundedCornerShape(dimens.sizeMedium)
            )
            .dashedBorder(
                width = dimens.spacingSmall,
                shape = RoundedCornerShape(dimens.sizeMedium),
                color = colorResource(ColorValueResources.blue),
                dashColor = colorResource(ColorValueResources.blue)
            )
            .clickable { onClick() },
        shape = RoundedCornerShape(dimens.sizeMedium),
        color = colorResource(ColorValueResources.white)
    ) {
    }
}

/**
 * Shows one extension as a card. onClick defaults to doing nothing, and the Surface's own onClick
 * overload handles the tap, so no clickable modifier is needed.
 */
@Composable
fun CustomExtensionItemLTL(
    modifier: Modifier = Modifier,
    item: ApkItem,
    onClick: () -> Unit = {}
) {
    val dimens = ThemeDimens.dimens
    Surface(
        onClick = { onClick() },
        modifier = modifier
            .fillMaxWidth()
            .height(145.dp)
            .dashedBorder(
                width = dimens.spacingSmall,
                shape = RoundedCornerShape(dimens.sizeMedium),
                color = colorResource(ColorValueResources.blue),
                dashColor = colorResource(ColorValueResources.blue)
            ),
        shape = RoundedCornerShape(dimens.sizeMedium),
        color = CardBackground
    ) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            Column(
                modifier = Modifier.padding(vertical = ThemeDimens.dimens.spacingMedium),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // item.icon must be a drawable resource id, because painterResource loads it
                // directly.
                Image(
                    painter = painterResource(item.icon),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(horizontal = ThemeDimens.dimens.spacingSmall)
                        .size(60.dp)
                )
                // Prefer the localized name when a string resource is available
                val name = item.nameRes?.let { stringResource(it) } ?: item.name
                composeText(TextModel(name, TextStyleType.BODY_2, FontWeightType.REGULAR))
            }
            // The check mark comes after the Column inside the same Box, so it draws on top of the
            // card content, pinned to the top-end corner.
            if (item.isChecked) {
                Image(
                    painter = rememberResourcePainter(DrawableResources.ic_check_green),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(
                            top = ThemeDimens.dimens.spacingSmall,
                            end = ThemeDimens.dimens.spacingSmall
                        )
                        .size(ThemeDimens.dimens.spacingMedium)
                        .align(Alignment.TopEnd)
                )
            }
        }
    }
}
