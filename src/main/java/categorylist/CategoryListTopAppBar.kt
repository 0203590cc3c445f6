/*
 * Builds the top bar of the category list screen, with a back button, an optional icon, a title
 * and a search field. CategoryListTopAppBar chooses a layout from the WindowCategory. Portrait
 * categories stack the title row above the search field. Landscape categories put the title and a
 * width-capped search field side by side. Both layouts pass the same query, keyboard controller
 * and callbacks down to Search, which turns edits and closing into CategoryListEvent values for
 * onUiAction. No state is held here: the search field's open or closed state comes from
 * searchQuery on each recomposition.
 */
package categorylist

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import app.compose.text.TextStyle
import app.compose.text.composeText
import app.components2.SearchView
import app.components2.searchBar
import app.resources3.DrawableIds
import app.resources3.StringResourceIds
import app.resources4.DrawableRes
import app.ui.components3.HowToBox
import app.ui.components3.HowToItem
import app.ui.components3.SearchState
import app.ui.components3.WindowCategory
import app.ui.components3.mediumSpacer
import app.ui.components3.smallSpacer
import app.ui.iconbutton.IconButtonResSized
import app.ui.theme2.ThemeDimens
import com.zalrozo.bookmarks.ui.ui.screens.category_list.CategoryListEvent

/**
 * Sends MOBILE_PORTRAIT and TABLET_PORTRAIT to the column layout and the two landscape categories
 * to the row layout, passing every argument through unchanged. The modifier goes only on the outer
 * Column, which also adds the theme's top padding.
 */
@Composable
fun CategoryListTopAppBar(
    modifier: Modifier = Modifier,
    searchQuery: String,
    category: WindowCategory,
    dismissCallback: SoftwareKeyboardController?,
    onBackPress: () -> Unit,
    onUiAction: (CategoryListEvent) -> Unit,
    howToItem: HowToItem? = null,
    leadingContent: @Composable (RowScope.() -> Unit)? = null,
    trailingContent: @Composable (RowScope.() -> Unit)? = null
) {
    // This is the same theme padding dimension that Title uses as the gap between its children.
    val padding = ThemeDimens.getDimens().padding

    Column(
        modifier = modifier.padding(top = padding)
    ) {
        when (category) {
            WindowCategory.MOBILE_PORTRAIT,
            WindowCategory.TABLET_PORTRAIT,
            -> {
                TitleAndSearchInColumn(
                    searchQuery = searchQuery,
                    category = category,
                    dismissCallback = dismissCallback,
                    onBackPress = onBackPress,
                    onUiAction = onUiAction,
                    howToItem = howToItem,
                    leadingContent = leadingContent,
                    trailingContent = trailingContent
                )
            }
            WindowCategory.MOBILE_LANDSCAPE,
            WindowCategory.TABLET_LANDSCAPE,
            -> {
                TitleAndSearchInRow(
                    searchQuery = searchQuery,
                    category = category,
                    dismissCallback = dismissCallback,
                    onBackPress = onBackPress,
                    onUiAction = onUiAction,
                    howToItem = howToItem,
                    leadingContent = leadingContent,
                    trailingContent = trailingContent
                )
            }
        }
    }
}

/**
 * Draws a search field whose open or closed look follows the current query. Each text change
 * becomes an OnSearchTextChanged event whose second value is true only for TABLET_LANDSCAPE. For
 * example, typing "a" on MOBILE_LANDSCAPE sends ("a", false), and on TABLET_LANDSCAPE it sends
 * ("a", true).
 */
@Composable
fun Search(
    modifier: Modifier = Modifier,
    searchQuery: String,
    category: WindowCategory,
    dismissCallback: SoftwareKeyboardController?,
    onUiAction: (CategoryListEvent) -> Unit
) {
    // The focus manager is read during composition so that the callbacks below can clear focus
    // later, when they run.
    val focusManager = LocalFocusManager.current

    // Hides the keyboard and drops focus from the search field
    fun clearSearch() {
        dismissCallback?.hide()
        focusManager.clearFocus()
    }

    // The state comes only from whether the query is empty. "" gives CLOSE and "bo" gives OPEN, so
    // clearing the text through events also closes the field on the next recomposition.
    val state = if (searchQuery.isEmpty()) {
        SearchState.CLOSE
    } else {
        SearchState.OPEN
    }

    // The keyboard search action only hides the keyboard and clears focus, and it sends no event.
    // The close/open action does the same, then sends an empty query followed by
    // OnExpandSearchView(false), in that order.
    SearchView(
        modifier = modifier,
        config = searchBar(
            query = searchQuery,
            state = state,
            keyboardOnSearchActions = { clearSearch() },
            onCloseOpenAction = {
                dismissCallback?.hide()
                focusManager.clearFocus()

                onUiAction(CategoryListEvent.OnSearchTextChanged(
                    "",
                    category == WindowCategory.TABLET_LANDSCAPE
                ))
                onUiAction(CategoryListEvent.OnExpandSearchView(false))
            },
            onValueChange = {
                onUiAction(
                    CategoryListEvent.OnSearchTextChanged(
                        it,
                        category == WindowCategory.TABLET_LANDSCAPE
                    )
                )
            }
        ),
        hint = stringResource(StringResourceIds.search)
    )
}

/**
 * Draws the back button, an optional icon and a one-line title in a vertically centred row, spaced
 * by the theme padding. By default it shows the bookmarks string and the bookmarks drawable.
 */
@Composable
fun Title(
    modifier: Modifier = Modifier,
    title: String = stringResource(StringResourceIds.bookmarks),
    icon: Int?= DrawableRes.ic_bookmarks,
    onBackPress: () -> Unit,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(ThemeDimens.getDimens().padding),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The back button is always enabled and calls onBackPress directly. Its size comes from
        // the theme's icon size.
        IconButtonResSized(
            iconRes = DrawableIds.ic_back_button,
            textRes = StringResourceIds.lb_go_back,
            size = ThemeDimens.getDimens().iconSize,
            onClick = onBackPress,
            modifier = Modifier.align(Alignment.CenterVertically),
            enabled = true,
        )

        // When icon is null the image is skipped, so the row holds only the back button and the
        // text.
        icon?.let {
            // The title doubles as the image's content description. The image is capped at the
            // theme's spacing dimension in both width and height.
            Image(
                painter = painterResource(icon),
                contentDescription = title,
                modifier = Modifier.sizeIn(
                    maxWidth = ThemeDimens.getDimens().spacing,
                    maxHeight = ThemeDimens.getDimens().spacing
                )
            )
        }

        // The title is limited to one line and ends with an ellipsis, so a long title is truncated
        // to fit the width it is given rather than wrapping.
        composeText(
            TextModel(
                text = title,
                typeface = TextStyle.H5,
                style = FontWeightType.BOLD,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        )
    }
}

/**
 * Puts a full-width title row on top and the search field below it, separated by a small spacer.
 */
@Composable
fun TitleAndSearchInColumn(
    modifier: Modifier = Modifier,
    searchQuery: String,
    category: WindowCategory,
    dismissCallback: SoftwareKeyboardController?,
    onBackPress: () -> Unit,
    onUiAction: (CategoryListEvent) -> Unit,
    howToItem: HowToItem? = null,
    leadingContent: @Composable (RowScope.() -> Unit)? = null,
    trailingContent: @Composable (RowScope.() -> Unit)? = null
) {
    Column(
        modifier = modifier.fillMaxWidth()
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Weight 1f gives Title all the width the extra content does not use, which pushes
            // that content to the end of the row.
            Title(
                onBackPress = onBackPress,
                modifier = Modifier.weight(1f)
            )
            // trailingContent is placed before leadingContent, so it appears to its left. The
            // how-to box comes last.
            trailingContent?.invoke(this)
            leadingContent?.invoke(this)
            // HowToBox is added only when a howToItem is given.
            howToItem?.let { HowToBox(item = it) }
        }
        smallSpacer()
        Search(
            searchQuery = searchQuery,
            category = category,
            dismissCallback = dismissCallback,
            onUiAction = onUiAction
        )
    }
}

/**
 * Puts the title and a search group on a single full-width row. SpaceBetween places the title at
 * the start and the group at the end.
 */
@Composable
fun TitleAndSearchInRow(
    modifier: Modifier = Modifier,
    searchQuery: String,
    category: WindowCategory,
    dismissCallback: SoftwareKeyboardController?,
    onBackPress: () -> Unit,
    onUiAction: (CategoryListEvent) -> Unit,
    howToItem: HowToItem? = null,
    leadingContent: @Composable (RowScope.() -> Unit)? = null,
    trailingContent: @Composable (RowScope.() -> Unit)? = null
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        // This Title has no weight, so it takes only the width its content needs.
        Title(
            onBackPress = onBackPress
        )
        // Adds a spacer between the title and the search group.
        mediumSpacer(false)
        Row(
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The Box limits the search field to at most 300.dp, so it cannot take the rest of the
            // row's width from the title.
            Box(
                modifier = Modifier.widthIn(max = 300.dp)
            ) {
                Search(
                    searchQuery = searchQuery,
                    category = category,
                    dismissCallback = dismissCallback,
                    onUiAction = onUiAction
                )
            }
            // The extra content uses the same order as in the column layout: trailing, then
            // leading, then the optional how-to box.
            trailingContent?.invoke(this)
            leadingContent?.invoke(this)
            howToItem?.let { HowToBox(item = it) }
        }
    }
}
