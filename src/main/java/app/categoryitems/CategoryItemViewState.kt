/*
 * Holds the whole state of a category's item screen: the load result, the list shown after
 * filtering, search, dialog and progress flags, and the showcase content.
 */
package app.categoryitems

import app.data.query.UiResult
import app.data.query.QueryState as ViewState
import app.showcase.ShowcaseState
import app.text.compose.ShowcaseViewData
import com.zalrozo.bookmarks.ui.ui.screens.common.model.Category
import com.zalrozo.bookmarks.ui.ui.screens.common.model.CategoryItem
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration

/**
 * Seven properties have no default and must be given at construction: category, items,
 * filteredItems and the four showcase fields.
 */
data class CategoryItemViewState(
    val category: Category,
    val items: UiResult<List<CategoryItem>>,
    val filteredItems: List<CategoryItem>,
    val categoryItemDetails: CategoryItem? = null,
    val selectedCategoryItemDelete: UiResult<Boolean>? = null,
    val showProgressBar: Boolean = false,
    val showScreenIntro: Boolean = false,
    val expandSearchView: Boolean = false,
    val dialogConfiguration: DialogConfiguration? = null,
    override val searchQuery: String = "",
    val closeSearchBox: Boolean = true,
    val moreShowcase: ShowcaseViewData,
    val editShowcase: ShowcaseViewData,
    val copyShowcase: ShowcaseViewData,
    val deleteShowcase: ShowcaseViewData,
    val showcaseState: ShowcaseState = ShowcaseState()
) : ViewState
