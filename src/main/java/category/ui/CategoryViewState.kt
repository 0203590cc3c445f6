/*
 * Immutable state for the category screen that implements QueryState, imported here as ViewState,
 * and overrides its searchQuery. It holds the loaded categories as a UiResult beside filtered
 * category and bookmark lists, search box flags, an optional dialog and selection, layout flags,
 * and four showcase descriptors with their ShowcaseState.
 */
package category.ui

import app.data.query.UiResult
import app.data.query.QueryState as ViewState
import app.showcase.ShowcaseState
import app.text.compose.ShowcaseViewData
import com.zalrozo.bookmarks.ui.ui.screens.common.model.Category
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration

/**
 * The categories, the filtered lists and the four showcase fields have no defaults, so every
 * construction must supply them.
 */
data class CategoryViewState(
    val categories: UiResult<List<Category>>,
    val filteredItems: List<Category>,
    val filteredBookmarkItems: List<com.zalrozo.bookmarks.ui.ui.screens.common.model.CategoryItem>,
    override val searchQuery: String = "",
    val closeSearchBox: Boolean = true,
    val searchForceClosed: Boolean = false,
    val loading: Boolean = false,
    val dialogConfiguration: DialogConfiguration? = null,
    val selectedCategory: Category? = null,
    val splitScreenView: Boolean = false,
    val showScreenIntro: Boolean = false,
    val expandSearchView: Boolean = false,
    val moreShowcase: ShowcaseViewData,
    val editShowcase: ShowcaseViewData,
    val copyShowcase: ShowcaseViewData,
    val deleteShowcase: ShowcaseViewData,
    val showcaseState: ShowcaseState = ShowcaseState(),
    val withThreshold: Boolean = false,
    val isTabletLandscape: Boolean = false
) : ViewState
