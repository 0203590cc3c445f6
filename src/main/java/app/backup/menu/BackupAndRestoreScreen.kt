/*
 * Shows the backup and restore menu as a grid of tappable cards built from `uiState.items`, inside
 * a layout with a title and a back button. The window category sets both the column count and the
 * side padding. Each tap is passed to `uiEvent.onItemClick` with the context and the tapped item.
 * The screen keeps no state of its own beyond the remembered column count: what it shows,
 * including a progress dialog and an alert dialog, comes entirely from `uiState`.
 */
package app.backup.menu

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import app.dialog3.CustomAlertDialog
import app.dialog3.IndeterminateProgressDialog
import app.resources3.ColorValueResources
import app.resources3.DimenIds
import app.resources3.StringResourceIds
import app.tutorial2.DescriptionText
import app.tutorial2.LoadImage
import app.ui.components3.ContentLayoutWithNavBar
import app.ui.components3.WindowCategory
import app.ui.util.getDimensionDp
import app.ui.components3.ExtendedWindowCategory
import app.cleanup.option.ActionItem

@Composable
fun BackupAndRestoreScreen(
    uiState: BackupAndRestoreUiState,
    uiEvent: PacketSender,
    activity: Activity,
    windowCategory: WindowCategory,
    extendedCategory: ExtendedWindowCategory,
    density: Density = LocalDensity.current,
    onBackPress: () -> Unit
) {
    val context = LocalContext.current

    // Portrait layouts use a single column, landscape layouts two
    val gridColumns = remember(windowCategory) {
        when (windowCategory) {
            WindowCategory.MOBILE_PORTRAIT -> 1
            WindowCategory.TABLET_PORTRAIT -> 1
            WindowCategory.MOBILE_LANDSCAPE -> 2
            WindowCategory.TABLET_LANDSCAPE -> 2
        }
    }

    ContentLayoutWithNavBar(
        title = stringResource(StringResourceIds.backup),
        activity = activity,
        extendedCategory = extendedCategory,
        onBackClick = onBackPress
    ) {

        // Mobile portrait uses the full width; every other category is inset on the left and right
        // by the `dp_24` dimension, read through `getDimensionDp` with the current density.
        val paddingModifier = if(windowCategory == WindowCategory.MOBILE_PORTRAIT) {
            Modifier
        } else {
            Modifier.padding(horizontal = context.getDimensionDp(DimenIds.dp_24, density).dp, vertical = 0.dp)
        }

        val menuItems = uiState.items

        // `GridCells.Fixed` splits the width into equal columns, so landscape places two cards
        // side by side. The 16dp content padding adds space above the first row and below the last
        // row.
        LazyVerticalGrid(
            columns = GridCells.Fixed(gridColumns),
            modifier = paddingModifier
                .fillMaxSize(),
            contentPadding = PaddingValues(horizontal = 0.dp, vertical = dimensionResource(DimenIds.dp_16)),
            verticalArrangement = Arrangement.spacedBy(dimensionResource(DimenIds.dp_16)),
            horizontalArrangement = Arrangement.spacedBy(dimensionResource(DimenIds.dp_16))
        ) {
            // Each `ActionItem` becomes one card, in list order; an empty list leaves the grid
            // empty.
            items(menuItems) { menuItem ->
                CleanUpTypeItem(item = menuItem) {
                    uiEvent.onItemClick(context, it)
                }
            }
        }
    }

    // These dialogs come after the layout, so they draw on top of it; if `loading` is true and a
    // configuration is also set, both appear together.
    if (uiState.loading) {
        IndeterminateProgressDialog()
    }
    // A null configuration means no alert is shown; clearing the field in state removes the
    // dialog.
    uiState.dialogConfiguration?.let {
        CustomAlertDialog(
            dialogConfiguration = it,
            windowCategory = windowCategory
        )
    }
}

/**
 * Modifier order matters here: the shadow comes before the clip so the clip does not cut it off,
 * and the clip comes before the background and `clickable` so the white fill and the ripple follow
 * the rounded shape. Because the padding comes after `clickable`, the whole card, padding
 * included, responds to taps.
 */
@Composable
fun CleanUpTypeItem(
    item: ActionItem,
    onClick: (ActionItem) -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .shadow(
                elevation = dimensionResource(DimenIds.dp_16),
                shape = RoundedCornerShape(dimensionResource(DimenIds.dp_20)),
                ambientColor = colorResource(ColorValueResources.blue),
                spotColor = colorResource(ColorValueResources.blue)
            )
            .clip(RoundedCornerShape(dimensionResource(DimenIds.dp_20)))
            .background(colorResource(ColorValueResources.white))
            .clickable { onClick(item) }
            .padding(horizontal = dimensionResource(DimenIds.dp_24), vertical = dimensionResource(DimenIds.dp_24)),
        horizontalArrangement = Arrangement.spacedBy(dimensionResource(DimenIds.dp_16)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        LoadImage(data = item.iconStart, modifier = Modifier.size(40.dp))

        // A weight of 1f gives the title all the width left after the two icons, which pushes the
        // end icon to the right edge.
        DescriptionText(
            modifier = Modifier.weight(1f),
            text = item.title,
            color = colorResource(ColorValueResources.black)
        )

        LoadImage(data = item.iconEnd, modifier = Modifier.size(dimensionResource(DimenIds.dp_20)))
    }
}
