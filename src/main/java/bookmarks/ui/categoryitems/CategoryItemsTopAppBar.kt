package bookmarks.ui.categoryitems

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.material3.LocalContentColor
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import buttons.IconButtonResSized
import com.zalrozo.bookmarks.ui.ui.screens.category_items.CategoryItemsEvent
import app.components2.SearchView
import app.components2.searchBar
import app.ui.theme2.ThemeDimens
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import app.compose.text.TextStyle
import app.compose.text.composeText
import app.resources3.DrawableIds
import app.resources3.StringResourceIds
import app.ui.components3.HorizontalSpacer
import app.ui.components3.HowToItem
import window.HowToItemButton
import window.SearchState
import app.ui.components3.VerticalSpacer
import window.WindowCategory

@Composable
@Suppress("LongParameterList", "ModifierParameter")
fun CategoryItemsTopAppBar(
    modifier: Modifier = Modifier,
    title: String,
    searchQuery: String,
    category: WindowCategory,
    onDismissSearch: SoftwareKeyboardController?,
    onBackPress: () -> Unit,
    onUiAction: (CategoryItemsEvent) -> Unit,
    howToItem: HowToItem? = null,
    leadingContent: (@Composable RowScope.() -> Unit)? = null,
    trailingContent: (@Composable RowScope.() -> Unit)? = null
) {
    // The top padding is applied once here, for both layouts.
    Column(
        modifier = modifier.padding(
            top = ThemeDimens.getDimens().padding
        )
    ) {
        // Portrait stacks the search under the title, and landscape puts both on one row. Every
        // WindowCategory value must map to one of the two layouts.
        when (category) {
            WindowCategory.TABLET_PORTRAIT,
            WindowCategory.MOBILE_PORTRAIT -> {
                TitleAndSearchInColumn(
                    title = title,
                    searchQuery = searchQuery,
                    onDismissSearch = onDismissSearch,
                    onBackPress = onBackPress,
                    onUiAction = onUiAction,
                    howToItem = howToItem,
                    leadingContent = leadingContent,
                    trailingContent = trailingContent
                )
            }

            WindowCategory.MOBILE_LANDSCAPE,
            WindowCategory.TABLET_LANDSCAPE -> {
                TitleAndSearchInRow(
                    title = title,
                    searchQuery = searchQuery,
                    onDismissSearch = onDismissSearch,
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

@Composable
fun Search(
    modifier: Modifier = Modifier,
    query: String,
    onDismissSearch: SoftwareKeyboardController?,
    onUiAction: (CategoryItemsEvent) -> Unit
) {
    val focusManager = LocalFocusManager.current
    // Taps on the search area are swallowed here
    val searchModifier = modifier.pointerInput(Unit) { detectTapGestures(onTap = {}) }
    // The search state comes only from the query: "" gives CLOSE and "a" gives OPEN. Clearing the
    // text therefore also shows the bar as closed.
    val searchState = when {
        query.isEmpty() -> SearchState.CLOSE
        else -> SearchState.OPEN
    }

    // Opening only hides the keyboard and clears focus, and sends no event. When onDismissSearch
    // is null, only focus is cleared.
    SearchView(
        modifier = searchModifier,
        config = searchBar(
            query = query,
            state = searchState,
            keyboardOnSearchActions = {
                onDismissSearch?.hide()
                focusManager.clearFocus()
            },
            onCloseOpenAction = {
                onDismissSearch?.hide()
                focusManager.clearFocus()
                onUiAction(CategoryItemsEvent.OnSearchTextChanged(""))
                onUiAction(CategoryItemsEvent.OnExpandSearchView(false))
            },
            onValueChange = { query ->
                onUiAction(CategoryItemsEvent.OnSearchTextChanged(query))
            }
        ),
        hint = stringResource(StringResourceIds.search)
    )
}

@Composable
@Suppress("ModifierParameter")
fun Title(modifier: Modifier = Modifier, title: String = stringResource(StringResourceIds.bookmarks), onBackPress: () -> Unit) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(ThemeDimens.getDimens().padding),
        verticalAlignment = Alignment.CenterVertically
    ) {
        IconButtonResSized(
            drawable = DrawableIds.ic_back_button,
            contentDescriptionRes = StringResourceIds.lb_go_back,
            tint = LocalContentColor.current,
            modifier = Modifier.align(Alignment.CenterVertically),
            canScale = true,
            onClick = onBackPress
        )
        composeText(
            textModel = TextModel(
                text = title,
                typeface = TextStyle.H5,
                style = FontWeightType.BOLD,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        )
    }
}

@Composable
fun TitleAndSearchInColumn(
    modifier: Modifier = Modifier,
    title: String,
    searchQuery: String,
    onDismissSearch: SoftwareKeyboardController?,
    onBackPress: () -> Unit,
    onUiAction: (CategoryItemsEvent) -> Unit,
    howToItem: HowToItem? = null,
    leadingContent: (@Composable RowScope.() -> Unit)? = null,
    trailingContent: (@Composable RowScope.() -> Unit)? = null
) {
    Column(
        modifier = modifier.fillMaxWidth()
    ) {
        // Top Row - Actions
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The weight makes the title fill the space left over, which pushes the actions to the
            // end. A long title is cut to one line with an ellipsis.
            Title(
                modifier = Modifier.weight(1f),
                title = title,
                onBackPress = onBackPress
            )

            // Trailing content is placed before leading content, and the how-to button comes last.
            // The row layout keeps the same order.
            trailingContent?.invoke(this)

            leadingContent?.invoke(this)

            howToItem?.let { HowToItemButton(howToItem = it) }
        }

        VerticalSpacer()

        Search(
            query = searchQuery,
            onDismissSearch = onDismissSearch,
            onUiAction = onUiAction
        )
    }
}

@Composable
fun TitleAndSearchInRow(
    modifier: Modifier = Modifier,
    title: String,
    searchQuery: String,
    onDismissSearch: SoftwareKeyboardController?,
    onBackPress: () -> Unit,
    onUiAction: (CategoryItemsEvent) -> Unit,
    howToItem: HowToItem? = null,
    leadingContent: (@Composable RowScope.() -> Unit)? = null,
    trailingContent: (@Composable RowScope.() -> Unit)? = null
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        // This title has no weight. SpaceBetween keeps it at the start and the search group at the
        // end.
        Title(
            title = title,
            onBackPress = onBackPress
        )

        HorizontalSpacer(false)

        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The search box is capped at 300dp wide so it does not crowd out the title on wide
            // screens.
            Box(
                modifier = Modifier.widthIn(max = 300.dp)
            ) {
                Search(
                    query = searchQuery,
                    onDismissSearch = onDismissSearch,
                    onUiAction = onUiAction
                )
            }

            trailingContent?.invoke(this)

            leadingContent?.invoke(this)

            howToItem?.let { HowToItemButton(howToItem = it) }
        }
    }
}
