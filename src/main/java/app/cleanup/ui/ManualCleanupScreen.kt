/*
 * Draws the manual cleanup screen: a titled layout with back and how-to actions around a lazy grid
 * of tappable cleanup type cards. ManualCleanupScreen picks the column count from the window
 * category and passes each item with its grid index to CleanUpTypeItem, which builds the card. The
 * grid and every card share one LazyGridState, so a card with showcase data can register a scroll
 * target that moves this grid to its own index. Card taps return the tapped item through onClick,
 * while back and how-to taps go to onBackClick and showIntro.
 */
package app.cleanup.ui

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
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.showcase.ScrollTarget
import app.showcase.ShowcaseState
import app.cleanup.option.ShowcaseItem
import app.resources3.ColorValueResources
import app.resources3.DimenIds
import app.resources3.StringResourceIds
import app.image.transform.ImageLoader
import app.text.compose.addShowCaseModifiers as addShowCaseModifiersWithScroll
import app.ui.components3.ExtendedWindowCategory
import app.tutorial2.DescriptionText
import app.ui.theme2.ThemeDimens
import app.ui.components3.ContentLayoutWithNavBar
import app.ui.components3.HowToItem
import app.ui.components3.WindowCategory

/**
 * Renders the manual cleanup screen with showcase-aware grid items.
 * @param lazyGridState Grid state used for scroll targeting.
 * @param showcaseState Showcase state holding scroll requests.
 * @param items Showcase items to render in the grid.
 * @param windowCategory Layout category used to determine column count.
 * @param activity Activity used to host navigation bar layout.
 * @param onBackClick Callback invoked when the back action is pressed.
 * @param onClick Callback invoked when an item is selected.
 * @param showIntro Callback invoked to show the tutorial intro.
 */
@Composable
internal fun ManualCleanupScreen(
    lazyGridState: LazyGridState = rememberLazyGridState(),
    showcaseState: ShowcaseState,
    items: List<ShowcaseItem>,
    windowCategory: WindowCategory,
    extendedCategory: ExtendedWindowCategory,
    activity: Activity,
    onBackClick: () -> Unit,
    onClick: (ShowcaseItem) -> Unit,
    showIntro: () -> Unit
) {
    // Portrait windows show one card per row and landscape windows show two, so three items in
    // landscape give two rows with one card in the second. The when has no else branch, so as an
    // expression it must cover every WindowCategory value, and a new value will not compile until
    // it gets a branch here.
    val columns =
        when (windowCategory) {
            WindowCategory.MOBILE_PORTRAIT, WindowCategory.TABLET_PORTRAIT -> {
                1
            }
            WindowCategory.MOBILE_LANDSCAPE, WindowCategory.TABLET_LANDSCAPE -> {
                2
            }
        }
    ContentLayoutWithNavBar(
        title = stringResource(StringResourceIds.lb_manual_cleanup),
        howToItem = HowToItem { showIntro() },
        onBackClick = onBackClick,
        activity = activity,
        extendedCategory = extendedCategory
    ) {
        // The ThemeDimens spacing serves as both the top and bottom content padding and the gap
        // between rows and columns. Horizontal padding stays zero, so cards reach the grid's
        // edges.
        LazyVerticalGrid(
            state = lazyGridState,
            columns = GridCells.Fixed(columns),
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(
                horizontal = 0.dp,
                vertical = ThemeDimens.getDimens().spacing

            ),
            verticalArrangement = Arrangement.spacedBy(ThemeDimens.getDimens().spacing),
            horizontalArrangement = Arrangement.spacedBy(ThemeDimens.getDimens().spacing)
        ) {

            // itemsIndexed supplies each item's position, which the card uses for its scroll
            // target, so it must match the item's index in this grid for the showcase to scroll to
            // the right card.
            itemsIndexed(items) { index, item ->
                CleanUpTypeItem(
                    lazyGridState = lazyGridState,
                    showcaseState = showcaseState,
                    item = item,
                    index = index,
                    onClick = onClick
                )
            }
        }
    }
}

@Composable
private fun CleanUpTypeItem(
    lazyGridState: LazyGridState,
    showcaseState: ShowcaseState,
    item: ShowcaseItem,
    index: Int,
    onClick: (ShowcaseItem) -> Unit
) {
    fun invokeItemClick() {
        onClick.invoke(item)
    }
    // Modifier order matters here. The showcase modifier comes first so it wraps the whole card,
    // and the shadow is drawn before clip so it is not cut off. Clickable follows clip and
    // background so the ripple stays inside the rounded shape, and padding comes last so the
    // padded area is part of the tap target.
    Row(
        modifier = Modifier
            .then(
                if (item.showcaseViewData.isNotEmpty()) {
                    // Only items with showcase data join the showcase, and an empty list leaves
                    // the card with a plain Modifier and no scroll target.
                    Modifier
                        .addShowCaseModifiersWithScroll(
                            showcaseState,
                            item.showcaseViewData,
                            scrollTarget = ScrollTarget.ByLazyGridState(
                                lazyGridState,
                                index
                            )
                        )
                } else Modifier
            )
            .fillMaxWidth()
            .shadow(
                elevation = dimensionResource(DimenIds.dp_16),
                shape = RoundedCornerShape(dimensionResource(DimenIds.dp_20)),
                ambientColor = colorResource(ColorValueResources.blue),
                spotColor = colorResource(ColorValueResources.blue)
            )
            .clip(RoundedCornerShape(dimensionResource(DimenIds.dp_20)))
            .background(colorResource(ColorValueResources.white))
            .clickable { invokeItemClick() }
            .padding(
                horizontal = ThemeDimens.getDimens().itemPadding,
                vertical = ThemeDimens.getDimens().itemPadding
            ),
        horizontalArrangement = Arrangement.spacedBy(ThemeDimens.getDimens().spacing),
        verticalAlignment = Alignment.CenterVertically
    ) {
        ImageLoader(
            model = item.iconStart,
            modifier = Modifier.size(ThemeDimens.getDimens().startIconSize)
        )
        DescriptionText(
            text = item.title,
            modifier = Modifier.weight(1f),
            color = colorResource(ColorValueResources.black)
        )
        ImageLoader(
            model = item.iconEnd,
            modifier = Modifier.size(ThemeDimens.getDimens().iconSize)
        )
    }
}
