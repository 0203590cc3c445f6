/*
 * Draws a tablet landscape screen for picking file types: a nav-bar layout holds a select-all
 * checkbox above an adaptive grid, whose first cell is an add tile and whose other cells each show
 * one ApkItem. Selection state lives only in the caller's list, and this code never changes it.
 * Each tap becomes a SenderDashboardEvents value passed to onEvent, and the caller answers by
 * passing in an updated list. Both the back result and the checkbox state are worked out from the
 * selected count at each recomposition.
 */
package eldemex

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.zalrozo.beam.clone.presentation.sender_dashboard.SelectAllCheckBox
import com.zalrozo.beam.clone.presentation.sender_dashboard.SenderDashboardEvents
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import app.compose.text.TextTypeface as TextStyleType
import app.compose.text.composeText
import app.ui.theme.ColorPalette
import app.resources3.R
import app.ui.theme2.ThemeDimens
import app.ui.components3.ContentLayoutWithNavBar
import app.ui.components3.ExtendedWindowCategory
import app.ui.components3.Spacer
import coil.compose.rememberAsyncImagePainter
import app.capability2.ApkItem

/**
 * Add tile: a white rounded surface with a translucent blue border and a blue-tinted shadow, with
 * a centred plus icon; tapping anywhere on it calls onClick with no arguments.
 */
@Composable
private fun AddCustomFileItemTabLandscape(onClick: () -> Unit) {

    val shape = RoundedCornerShape(
        size = ThemeDimens.getDimens().cornerRadius()
    )

    val containerColor = colorResource(R.color.white)

    // Full cell width, the theme's item height, corner radius and small-spacing shadow elevation
    // are the same values the extension tile uses, so the add tile lines up with the other cells
    // of the grid.
    val selectedBorder = Modifier
        .fillMaxWidth()
        .height(ThemeDimens.getDimens().itemHeight())
        .border(
            width = 2.dp,
            color = colorResource(R.color.blue)
                .copy(alpha = 0.4f),
            shape = RoundedCornerShape(
                size = ThemeDimens.getDimens().cornerRadius()
            )
        )
        .shadow(
            elevation = ThemeDimens.getDimens().spacingSmall(),
            shape = RoundedCornerShape(
                size = ThemeDimens.getDimens().cornerRadius()
            ),
            ambientColor = colorResource(R.color.blue),
            spotColor = colorResource(R.color.blue)
        )

    // The clickable modifier comes after the shared chain, so the tap area covers the whole sized
    // and bordered tile.
    Surface(
        modifier = selectedBorder
            .clickable {
                onClick()
            },
        shape = shape,
        color = containerColor
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                imageVector = Icons.Default.Add,
                contentDescription = null,
                tint = colorResource(R.color.blue)
            )
        }
    }
}


/**
 * One extension tile: an icon and a label in a row, with a green check overlaid in the top end
 * corner while the item is selected; tapping calls onClick, which does nothing by default.
 */
@Composable
private fun CustomExtensionItemTabLandscape(
    modifier: Modifier = Modifier,
    item: ApkItem,
    onClick: () -> Unit = {}
) {

    val shape = RoundedCornerShape(
        size = ThemeDimens.getDimens().cornerRadius()
    )

    // Starts from the caller's modifier and, unlike the add tile, draws no border, so selection is
    // shown only by the check mark.
    val selectedBorder = modifier
        .fillMaxWidth()
        .height(ThemeDimens.getDimens().itemHeight())
        .shadow(
            elevation = ThemeDimens.getDimens().spacingSmall(),
            shape = RoundedCornerShape(
                size = ThemeDimens.getDimens().cornerRadius()
            ),
            ambientColor = colorResource(R.color.blue),
            spotColor = colorResource(R.color.blue)
        )


    // The onClick overload of Surface makes the surface itself clickable, so the chain needs no
    // clickable modifier.
    Surface(
        onClick = {
            onClick()
        },
        modifier = selectedBorder,
        shape = shape,
        color = colors.colorWhite
    ) {
        // The Box lets the check mark sit on top of the row and be aligned to a corner on its own.
        Box(
            modifier = Modifier
                .fillMaxSize()
        ) {
            Row(
                modifier = Modifier
                    .padding(
                        vertical = ThemeDimens.getDimens().spacingMedium()
                    ),
                verticalAlignment = Alignment.CenterVertically
            ) {

                Image(
                    painter = painterResource(item.iconRes),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(
                            horizontal = ThemeDimens.getDimens().spacingSmall()
                        )
                        .size(
                            size = ThemeDimens.getDimens().iconSize()
                        )
                )

                // The label comes from nameRes when it is set and falls back to the plain name
                // when it is null; for example, nameRes null and name "pdf" shows "pdf".
                composeText(
                    textModel = TextModel(
                        text = item.nameRes?.let {
                            stringResource(it)
                        } ?: item.name,
                        textStyleType = TextStyleType.BODY_2,
                        fontWeightType = FontWeightType.REGULAR
                    )
                )
            }

            // Check mark in the top end corner of a selected item
            if (item.isSelected) {
                // The check is sized by spacingMedium rather than iconSize, so it stays smaller
                // than the main icon.
                Image(
                    painter = rememberAsyncImagePainter(pe.R.drawable.ic_check_green),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(
                            top = ThemeDimens.getDimens().spacingSmall(),
                            end = ThemeDimens.getDimens().spacingSmall()
                        )
                        .size(
                            size = ThemeDimens.getDimens().spacingMedium()
                        )
                        .align(Alignment.TopEnd)
                )
            }
        }
    }
}


/**
 * Public entry point; extensions is read for display only, and every change goes out through
 * onEvent or onBackPres.
 */
@Composable
fun FileSelectionTabletLandscapeScreen(
    modifier: Modifier = Modifier,
    extensions: List<ApkItem>,
    onEvent: (SenderDashboardEvents) -> Unit,
    onBackPres: (Boolean) -> Unit
) {

    // The back handler passes true when at least one item is selected; for example, 0 of 5
    // selected passes false and 2 of 5 passes true.
    ContentLayoutWithNavBar(
        modifier = modifier,
        centerTitle = stringResource(R.string.files),
        extendedWindowCategory = ExtendedWindowCategory.LT_LANDSCAPE,
        onBackClick = {
            // Reports whether any extension is still selected
            onBackPres(
                extensions
                    .count { apk -> apk.isSelected } > 0
            )
        }
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(ThemeDimens.getDimens().spacingMedium())
        ) {
            Column {

                // Spacer is called with no arguments, so its size comes from its own defaults.
                Spacer()

                // The checkbox is checked only when the selected count equals the list size: 3 of
                // 3 is checked and 2 of 3 is not. An empty list gives 0 == 0 and shows as checked.
                // A toggle sends FlagEnabled with the new flag and leaves it to the handler to
                // update the items.
                SelectAllCheckBox(
                    Modifier,
                    extensions.size == extensions
                        .count { apk -> apk.isSelected },
                    { flag ->
                        onEvent(
                            SenderDashboardEvents
                                .FlagEnabled(flag)
                        )
                    }
                )

                // Adaptive cells fit as many columns as the width allows, each at least
                // gridItemMinSize wide. The 100.dp bottom padding leaves extra scroll room after
                // the last row.
                LazyVerticalGrid(
                    columns = GridCells.Adaptive(
                        minSize = ThemeDimens.getDimens().gridItemMinSize()
                    ),
                    contentPadding = PaddingValues(
                        top = ThemeDimens.getDimens().cornerRadius(),
                        bottom = 100.dp
                    ),
                    verticalArrangement = Arrangement.spacedBy(
                        space = ThemeDimens.getDimens().spacingMedium()
                    ),
                    horizontalArrangement = Arrangement.spacedBy(
                        space = ThemeDimens.getDimens().spacingMedium()
                    )
                ) {

                    // The add tile always takes the first cell and has no key. The items block
                    // below still counts its own indices from 0, so extensions[index] lines up
                    // with the list.
                    item {
                        // Asks for a message with this fixed key; what is shown and how a new
                        // extension is added are left to the event handler.
                        AddCustomFileItemTabLandscape(
                            onClick = {
                                onEvent(
                                    SenderDashboardEvents
                                        .ShowMessage("add_new_extension_name_key")
                                )
                            }
                        )
                    }

                    // Keys are item ids, which lets tiles keep their state when the list reorders.
                    // Ids must be unique, because a lazy grid rejects duplicate keys.
                    items(
                        count = extensions.size,
                        key = { index ->
                            extensions[index].id
                        },
                    ) { index ->
                        extensions[index].let { item ->
                            CustomExtensionItemTabLandscape(
                                item = item,
                                onClick = {
                                    onEvent(
                                        SenderDashboardEvents
                                            .FileSelected(extensions[index].id)
                                    )
                                },
                            )
                        }
                    }
                }
            }
        }
    }
}
