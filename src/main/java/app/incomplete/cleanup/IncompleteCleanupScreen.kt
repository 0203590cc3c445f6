/*
 * Renders a titled screen that lays out a list of ContactItem entries as rounded, shadowed cards
 * in a lazy grid. IncompleteCleanupScreen wraps the grid in ContentLayoutWithNavBar, handing it
 * the title, activity, extended window category and back callback. Inside, the column count and
 * side padding are picked from windowCategory. CleanUpTypeItem draws each entry as a start icon,
 * the title filling the leftover width and an end icon. It reports taps through the one onClick
 * callback shared by all cards, passing the tapped item.
 */
package app.incomplete.cleanup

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
import app.cleanup.option.ContactItem
import app.ui.components3.ContentLayoutWithNavBar
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import app.compose.text.TextStyleType
import app.compose.text.composeText
import app.geometry.WindowCategory
import app.image.transform.ImageLoader
import app.ui.util.getDimensionDp
import androidx.compose.ui.unit.dp
import app.ui.components3.ExtendedWindowCategory
import app.resources3.ColorValueResources
import app.resources3.DimenIds
import app.resources3.StringResourceIds
import app.ui.theme2.ThemeDimens

@Composable
fun CleanUpTypeItem(
    item: ContactItem,
    onClick: (ContactItem) -> Unit
) {
    // Modifier order matters here. The shadow comes before clip, so its shadow is not cut by the
    // later clip. Clip comes before background and clickable, so both the fill and the ripple
    // follow the rounded corners. Padding comes last, so it insets only the content and the whole
    // card stays tappable.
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
            .clickable {
                // The card hands back the exact item it was built from, so the caller decides what
                // a tap does.
                onClick(item)
            }
            .padding(
                horizontal = ThemeDimens.dimens.horizontalPadding,
                vertical = ThemeDimens.dimens.horizontalPadding
            ),
        horizontalArrangement = Arrangement.spacedBy(ThemeDimens.dimens.itemSpacing),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Both icons have fixed sizes, so only the title flexes. The end icon uses the smaller
        // size.
        ImageLoader.loadImagePainterContent(
            item.iconStart,
            modifier = Modifier.size(ThemeDimens.dimens.iconSize)
        )
        // weight(1f) gives the title all the width left after the two icons and the spacing, which
        // pushes the end icon to the right edge.
        TextModel(
            item.title,
            typeface = TextStyleType.BODY_1,
            style = FontWeightType.REGULAR,
            color = ColorValueResources.black
        ).composeText(modifier = Modifier.weight(1f))
        ImageLoader.loadImagePainterContent(
            item.iconEnd,
            modifier = Modifier.size(ThemeDimens.dimens.smallIconSize)
        )
    }
}

/**
 * density defaults to the composition's LocalDensity and is used only to turn the dp_24 resource
 * into the grid's side padding.
 */
@Composable
fun IncompleteCleanupScreen(
    items: List<ContactItem>,
    windowCategory: WindowCategory,
    extendedCategory: ExtendedWindowCategory,
    density: Density = LocalDensity.current,
    activity: Activity,
    onBackClick: () -> Unit,
    onClick: (ContactItem) -> Unit
) {
    // The context is captured here because the dp_24 lookup inside the nav bar content needs it.
    val context = LocalContext.current
    ContentLayoutWithNavBar(
        title = stringResource(StringResourceIds.lb_incomplete),
        activity = activity,
        extendedCategory = extendedCategory,
        onBackClick = onBackClick
    ) {
        // The column count is remembered per windowCategory and recomputed only when it changes.
        // Both portrait categories give one column and both landscape categories give two, so
        // TABLET_LANDSCAPE shows two cards side by side. Because this when has no else, it must
        // name every WindowCategory value to compile.
        val count = remember(windowCategory) {
            when (windowCategory) {
                WindowCategory.MOBILE_PORTRAIT -> 1
                WindowCategory.MOBILE_LANDSCAPE -> 2
                WindowCategory.TABLET_PORTRAIT -> 1
                WindowCategory.TABLET_LANDSCAPE -> 2
            }
        }
        LazyVerticalGrid(
            columns = GridCells.Fixed(count = count),
            // Every layout except phone portrait gets extra horizontal padding
            modifier = (
                if (windowCategory != WindowCategory.MOBILE_PORTRAIT) {
                    // The dp_24 resource is resolved through the context and density, and its
                    // numeric result is made into dp. fillMaxSize is chained after the if/else, so
                    // it applies in both branches.
                    Modifier.padding(
                        horizontal = context.getDimensionDp(DimenIds.dp_24, density).dp
                    )
                } else {
                    Modifier
                }
                ).fillMaxSize(),
            contentPadding = PaddingValues(vertical = ThemeDimens.dimens.itemSpacing),
            verticalArrangement = Arrangement.spacedBy(ThemeDimens.dimens.itemSpacing),
            horizontalArrangement = Arrangement.spacedBy(ThemeDimens.dimens.itemSpacing),
        ) {
            // Each list entry becomes one card. An empty list gives an empty grid under the title.
            items(items) { item ->
                CleanUpTypeItem(item, onClick)
            }
        }
    }
}
