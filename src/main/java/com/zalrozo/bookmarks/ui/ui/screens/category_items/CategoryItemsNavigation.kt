package com.zalrozo.bookmarks.ui.ui.screens.category_items

import app.destinations.results.BookmarkRoute
import app.share.ActivityNavigator
import app.ui.util.NavigationCommand
import kotlinx.coroutines.CoroutineScope

/** Carries out a command of the category items screen: a route, going back, or a link opened outside the app. */
internal fun handleNavigationEvent(
    event: NavigationCommand,
    scope: CoroutineScope,
    navigate: (BookmarkRoute) -> Unit,
    navigateUp: () -> Unit,
    screenNavigator: ActivityNavigator,
) {
    when (event) {
        is NavigationCommand.Navigate -> (event.destination as? BookmarkRoute)?.let(navigate)
        NavigationCommand.NavigateBack -> navigateUp()
        is NavigationCommand.NavigateWithUri -> runCatching { screenNavigator.openUri(event.uri) }
        else -> Unit
    }
}

/** A bookmark's more-options menu in the mobile landscape grid; rowCount is the first visible index. */
@androidx.compose.runtime.Composable
internal fun CategoryItemRowComponent(
    category: com.zalrozo.bookmarks.ui.ui.screens.common.model.Category,
    item: com.zalrozo.bookmarks.ui.ui.screens.common.model.CategoryItem,
    index: Int,
    rowCount: Int,
    moreOptionsShowcase: app.text.compose.ShowcaseViewData,
    editShowcase: app.text.compose.ShowcaseViewData,
    copyShowcase: app.text.compose.ShowcaseViewData,
    deleteShowcase: app.text.compose.ShowcaseViewData,
    primaryColor: androidx.compose.ui.graphics.Color,
    secondaryColor: androidx.compose.ui.graphics.Color,
    showcaseState: app.showcase.ShowcaseState,
    onEventAction: (CategoryItemsEvent) -> Unit,
) = MoreOptions(category, item, rowCount, index, showcaseState, moreOptionsShowcase, editShowcase, copyShowcase, deleteShowcase,
    primaryColor, secondaryColor, onEventAction)
