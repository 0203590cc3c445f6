/*
 * Shows a titled screen with back navigation that lays out contact merge options as tappable cards
 * in a grid. The caller supplies the option list, and each card hands its own item back through
 * onClick. The window category decides the number of grid columns and whether side padding is
 * added, while ThemeDimens supplies the spacing and icon sizes. Cards appear in the order the list
 * gives them.
 */
package app.velritia.ui

import android.app.Activity
import android.content.Context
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
import app.cleanup.option.ContactItem
import app.image.transform.ImageLoader
import app.ui.components3.ContentLayoutWithNavBar
import app.ui.components3.WindowCategory
import app.tutorial2.DescriptionText
import app.resources3.ColorValueResources
import app.resources3.DimenIds
import app.resources3.StringResourceIds
import app.ui.theme2.ThemeDimens
import app.ui.util.getDimensionDp
import androidx.compose.ui.unit.dp
import app.ui.components3.ExtendedWindowCategory

@Composable
fun MergeContactsScreen(
    items: List<ContactItem>,
    windowCategory: WindowCategory,
    extendedCategory: ExtendedWindowCategory,
    context: Context = LocalContext.current,
    density: Density = LocalDensity.current,
    activity: Activity,
    onBackClick: () -> Unit,
    onClick: (ContactItem) -> Unit
) {
    // Portrait categories get one column and landscape categories get two, so TABLET_LANDSCAPE
    // yields a two-column grid. Keying remember on windowCategory recomputes the count only when
    // the category changes.
    val numColumn = remember(windowCategory) {
        when (windowCategory) {
            WindowCategory.MOBILE_PORTRAIT, WindowCategory.TABLET_PORTRAIT -> {
                1
            }

            WindowCategory.MOBILE_LANDSCAPE, WindowCategory.TABLET_LANDSCAPE -> {
                2
            }
        }
    }

    // Every category except MOBILE_PORTRAIT gets horizontal padding from the dp_24 dimension,
    // converted with the current density. The padding is set before fillMaxSize is chained onto it
    // below, so the grid fills the space left inside that padding.
    var modifier: Modifier = Modifier
    if (windowCategory != WindowCategory.MOBILE_PORTRAIT) {
        modifier = modifier.padding(
            horizontal = context.getDimensionDp(DimenIds.dp_24, density).dp
        )

    }

    ContentLayoutWithNavBar(
        title = stringResource(id = StringResourceIds.lb_merge),
        activity = activity,
        extendedCategory = extendedCategory,
        onBackClick = onBackClick
    ) {
        // The theme spacing value is used three times: as top and bottom content padding, and as
        // the gap between rows and between columns.
        LazyVerticalGrid(
            columns = GridCells.Fixed(numColumn),
            modifier = modifier.fillMaxSize(),
            contentPadding = PaddingValues(
                vertical = ThemeDimens.getDimens().spacing,
            ),
            verticalArrangement = Arrangement.spacedBy(ThemeDimens.getDimens().spacing),
            horizontalArrangement = Arrangement.spacedBy(ThemeDimens.getDimens().spacing)
        ) {
            // No key is passed, so grid cells are identified by their position in the list.
            items(items) {
                MergeOptionItem(
                    item = it, onClick = onClick
                )
            }
        }
    }
}

/**
 * The modifier order matters. The shadow is drawn before the clip so it stays outside the rounded
 * corners. Clip and background share the same corner radius. Because clickable comes before
 * padding, the whole card, padding included, reacts to a tap.
 */
@Composable
fun MergeOptionItem(
    item: ContactItem, onClick: (ContactItem) -> Unit
){
    val blueColor = colorResource(id = ColorValueResources.blue)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .shadow(
                elevation = dimensionResource(DimenIds.dp_16),
                shape = RoundedCornerShape(dimensionResource(DimenIds.dp_20)),
                ambientColor = blueColor,
                spotColor = blueColor,
            )
            .clip(RoundedCornerShape(dimensionResource(DimenIds.dp_20)))
            .background(
                color = colorResource(id = ColorValueResources.white),
            ).clickable {
                // The same item instance the card was built from is passed back to the caller.
                onClick(item)
            }.padding(
                horizontal = ThemeDimens.getDimens().itemPadding,
                vertical = ThemeDimens.getDimens().itemPadding
            ),
        horizontalArrangement = Arrangement.spacedBy(ThemeDimens.getDimens().spacing),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        ImageLoader.loadImagePainterContent(
            data = item.iconStart,
            modifier = Modifier.size(ThemeDimens.getDimens().leadingIconSize)
        )

        // Weight 1 makes the title take all width left over by the two icons, which pushes the
        // trailing icon to the right edge.
        DescriptionText(
            modifier = Modifier.weight(1f),
            text = item.title,
            color = colorResource(ColorValueResources.black),
        )

        ImageLoader.loadImagePainterContent(
            data = item.iconEnd,
            modifier = Modifier.size(ThemeDimens.getDimens().trailingIconSize)
        )
    }
}
