/*
 * Builds Compose screen scaffolds that place caller content in a Column over the theme background
 * colour. They differ in what sits above the content and in how the horizontal inset is chosen.
 * The inset comes either from ThemeDimens, through getIconExtraSpaceAndScreenPadding, or, in
 * ContentLayoutWithNavBar, from fixed values per ExtendedWindowCategory. The nav-bar variants
 * first build a header Row of back button, optional title icon and nav bar, framed by spacers,
 * then the content Column. Nothing is stored between calls: theme dimensions and colour resources
 * are read again at each composition.
 */
package app.ui.components3

import android.app.Activity
import androidx.activity.compose.LocalActivity
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.resources3.ColorValueResources
import app.ui.theme2.ThemeDimens

// Full-size background with horizontal padding; the given modifier is only chained in front.
fun applyStyle(modifier: Modifier, padding: Dp, spacerHeight: Dp) = modifier.composed {
    // composed defers building this chain to composition, so colorResource, a composable call, can
    // resolve the colour there. Because padding comes after background, the colour fills the whole
    // area and only the children are inset. The start side takes padding and the end side takes
    // spacerHeight; both callers in this file pass the same value for both.
    Modifier
        .fillMaxSize()
        .background(color = colorResource(id = ColorValueResources.background))
        .padding(start = padding, end = spacerHeight)
}

@Composable
fun getIconExtraSpaceAndScreenPadding(): Pair<Dp, Dp> {
    val ext = ThemeDimens
    val iconExtraSpace = ext.getDimens().iconExtraSpace
    val screenPadding = ext.getDimens().screenPadding
    // The first element is iconExtraSpace and the second is screenPadding. Every caller
    // destructures in that order, so swapping the Pair would swap the two values in every caller.
    return Pair(iconExtraSpace, screenPadding)
}

@Composable
fun ContentLayout(
    modifier: Modifier = Modifier,
    alignment: Alignment.Horizontal = Alignment.CenterHorizontally,
    content: @Composable ColumnScope.() -> Unit
) {
    val (extraSpace, padding) = getIconExtraSpaceAndScreenPadding()
    // The side inset is the screen padding minus the icon extra space; for example, screenPadding
    // 20.dp and iconExtraSpace 4.dp give 16.dp on each side.
    val newPadding = padding - extraSpace

    val baseModifier = applyStyle(modifier, newPadding, newPadding)

    // alignment sets only horizontal placement, so children stack from the top by the Column
    // default.
    Column(modifier = baseModifier, horizontalAlignment = alignment) {
        content()
    }
}

/**
 * When no activity is passed, the default casts LocalActivity.current to Activity, so this must be
 * composed under an Activity host or be given one explicitly.
 */
@Composable
fun ContentLayoutWithBackButton(
    modifier: Modifier = Modifier,
    verticalArrangement: Arrangement.Vertical = Arrangement.Top,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    onBackClick: (() -> Unit)? = null,
    activity: Activity = LocalActivity.current as Activity,
    content: @Composable (ColumnScope.() -> Unit)
) {
    // Unlike ContentLayout, this uses the full screenPadding with no icon extra space subtracted.
    val (_, padding) = getIconExtraSpaceAndScreenPadding()
    // The outer Column has no modifier, so the spacer and back button sit outside the styled inner
    // column, its background and its padding.
    Column {
        SectionSpacer()

        BackButton(onBackClick, activity)
        Column(
            modifier = applyStyle(modifier, padding, padding),
            verticalArrangement = verticalArrangement,
            horizontalAlignment = horizontalAlignment
        ) {
            content()
        }
    }
}

@Composable
fun ContentLayoutWithNavBar(
    modifier: Modifier = Modifier,
    title: String,
    @DrawableRes titleRes: Int? = null,
    searchConfig: SearchConfig? = null,
    howToItem: HowToItem? = null,
    activity: Activity? = null,
    extendedCategory: ExtendedWindowCategory,
    verticalArrangement: Arrangement.Vertical = Arrangement.Top,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    navBarLeading: (@Composable RowScope.() -> Unit)? = null,
    navBarTrailing: (@Composable RowScope.() -> Unit)? = null,
    onBackClick: (() -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit
) {
    // remember is keyed on extendedCategory, so the size is computed again only when the category
    // changes. The when has no else, so it must name every enum constant; a new constant fails to
    // compile until it is mapped both here and in the padding below.
    val iconSizeAndSpaceBetweenTitle by remember(extendedCategory) {
        mutableStateOf(
            when (extendedCategory) {
                ExtendedWindowCategory.SM_PORTRAIT, ExtendedWindowCategory.SM_LANDSCAPE, ExtendedWindowCategory.LM_PORTRAIT, ExtendedWindowCategory.LM_LANDSCAPE -> 32.dp
                ExtendedWindowCategory.ST_PORTRAIT, ExtendedWindowCategory.ST_LANDSCAPE -> 36.dp
                ExtendedWindowCategory.LT_PORTRAIT, ExtendedWindowCategory.LT_LANDSCAPE -> 42.dp
            }
        )
    }
    // ST_LANDSCAPE, for example, gives 24.dp of side padding here and a 36.dp icon cap above. The
    // background comes before the padding, so it also covers the padded strip. The caller's
    // modifier goes only to the inner content Column, not to this one.
    Column(
        modifier = Modifier
            .background(color = colorResource(id = ColorValueResources.background))
            .padding(
                horizontal = when (extendedCategory) {
                    ExtendedWindowCategory.SM_PORTRAIT, ExtendedWindowCategory.SM_LANDSCAPE -> 16.dp
                    ExtendedWindowCategory.LM_PORTRAIT, ExtendedWindowCategory.LM_LANDSCAPE -> 20.dp
                    ExtendedWindowCategory.ST_PORTRAIT, ExtendedWindowCategory.ST_LANDSCAPE -> 24.dp
                    ExtendedWindowCategory.LT_PORTRAIT, ExtendedWindowCategory.LT_LANDSCAPE -> 32.dp
                }
            )
    ) {
        SectionSpacer()
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(ThemeDimens.getDimens().navBarItemSpacing),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Here activity is nullable and defaults to null, unlike the other variants, which
            // default to the current Activity.
            NavBarBackButton(onBackClick, activity)

            // Optional title icon
            if (titleRes != null) {
                // sizeIn sets only maximums, so a smaller drawable keeps its own size; the title
                // doubles as the image's content description.
                Image(
                    painter = painterResource(id = titleRes),
                    contentDescription = title,
                    modifier = Modifier.sizeIn(
                        maxHeight = iconSizeAndSpaceBetweenTitle,
                        maxWidth = iconSizeAndSpaceBetweenTitle
                    )
                )
            }

            // AdaptiveNavBar receives the category along with both slots, whereas the other
            // nav-bar variants call NavBar.
            AdaptiveNavBar(
                title = title,
                searchConfig = searchConfig,
                howToItem = howToItem,
                extendedCategory = extendedCategory,
                navBarTrailing = navBarTrailing,
                navBarLeading = navBarLeading
            )
        }
        SectionSpacer()
        Column(
            modifier = modifier,
            verticalArrangement = verticalArrangement,
            horizontalAlignment = horizontalAlignment
        ) {
            content()
        }
    }
}

@Composable
fun ContentLayoutWithDeviceNavBar(
    modifier: Modifier = Modifier,
    windowCategory: WindowCategory? = WindowCategory.MOBILE_PORTRAIT,
    title: String,
    @DrawableRes titleRes: Int? = null,
    searchConfig: SearchConfig? = null,
    howToItem: HowToItem? = null,
    activity: Activity = LocalActivity.current as Activity,
    verticalArrangement: Arrangement.Vertical = Arrangement.Top,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    navBarLeading: (@Composable RowScope.() -> Unit)? = null,
    navBarTrailing: (@Composable RowScope.() -> Unit)? = null,
    onBackClick: (() -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit
) {
    getIconExtraSpaceAndScreenPadding()
    Column(modifier = Modifier.background(color = colorResource(id = ColorValueResources.background))) {
        // Only the top spacer depends on isCompactSpacing(windowCategory); the spacer below the
        // header is always the compact one.
        if (isCompactSpacing(windowCategory)) {
            CompactSectionSpacer()
        } else {
            SectionSpacer()
        }
        // The header Row is inset by navBarHorizontalPadding, while the content below uses
        // screenPadding, so the two edges line up only if those dimens are equal.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = ThemeDimens.getDimens().navBarHorizontalPadding),
            horizontalArrangement = Arrangement.spacedBy(ThemeDimens.getDimens().navBarItemSpacing),
            verticalAlignment = Alignment.CenterVertically
        ) {
            NavBarBackButton(onBackClick, activity)

            // Optional title icon
            if (titleRes != null) {
                Image(
                    painter = painterResource(id = titleRes),
                    contentDescription = title,
                    modifier = Modifier.sizeIn(
                        maxWidth = ThemeDimens.getDimens().titleIconSize,
                        maxHeight = ThemeDimens.getDimens().titleIconSize
                    )
                )
            }

            NavBar(
                title = title,
                searchConfig = searchConfig,
                howToItem = howToItem,
                navBarTrailing = navBarTrailing,
                navBarLeading = navBarLeading
            )
        }
        CompactSectionSpacer()
        // The screen padding is chained after the caller's modifier, so anything the caller set,
        // such as a background, extends under the padding.
        Column(
            modifier = modifier.padding(horizontal = ThemeDimens.getDimens().screenPadding),
            verticalArrangement = verticalArrangement,
            horizontalAlignment = horizontalAlignment
        ) {
            content()
        }
    }
}

/**
 * As with the other variants, the default activity requires an Activity in composition.
 */
@Composable
fun ContentLayoutWithNavBarWithOutPadding(
    modifier: Modifier = Modifier,
    title: String,
    @DrawableRes titleRes: Int? = null,
    searchConfig: SearchConfig? = null,
    howToItem: HowToItem? = null,
    activity: Activity = LocalActivity.current as Activity,
    verticalArrangement: Arrangement.Vertical = Arrangement.Top,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    navBarLeading: (@Composable RowScope.() -> Unit)? = null,
    onBackClick: (() -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit
) {
    // In this variant the caller's modifier goes on the outer Column together with the background,
    // not on the content Column.
    Column(modifier = modifier.background(color = colorResource(id = ColorValueResources.background))) {
        SectionSpacer()
        // Only the header Row is inset, by navBarHorizontalPadding.
        Row(
            modifier = Modifier
                .padding(horizontal = ThemeDimens.getDimens().navBarHorizontalPadding)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(ThemeDimens.getDimens().navBarItemSpacing),
            verticalAlignment = Alignment.CenterVertically
        ) {
            NavBarBackButton(onBackClick, activity)

            // Optional title icon
            if (titleRes != null) {
                Image(
                    painter = painterResource(id = titleRes),
                    contentDescription = title,
                    modifier = Modifier.sizeIn(
                        maxWidth = ThemeDimens.getDimens().titleIconSize,
                        maxHeight = ThemeDimens.getDimens().titleIconSize
                    )
                )
            }

            // NavBar receives no slots. navBarLeading is invoked after it in the same RowScope, so
            // it renders to the right of the title, and a horizontal SectionSpacer then closes the
            // row. There is no trailing slot in this variant.
            NavBar(title = title, searchConfig = searchConfig, howToItem = howToItem)
            navBarLeading?.invoke(this)
            SectionSpacer(vertical = false)
        }
        // The content Column gets no horizontal padding, and no spacer separates it from the
        // header.
        Column(
            verticalArrangement = verticalArrangement,
            horizontalAlignment = horizontalAlignment
        ) {
            content()
        }
    }
}
