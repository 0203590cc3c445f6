/*
 * Lists the events the category list screen handles, covering selection, deletion, search, intro,
 * errors and split view. Several events carry a Category or its id. ResultFromCategoryItemsScreen
 * and ItemDetailsResult bring back outcomes from the category items screen and its details sheet.
 */
package com.zalrozo.bookmarks.ui.ui.screens.category_list

import com.zalrozo.bookmarks.ui.ui.screens.category_items.CategoryItemDetailsAction
import com.zalrozo.bookmarks.ui.ui.screens.common.model.Category

sealed interface CategoryListEvent {
    data object OnBackPress : CategoryListEvent

    object Idle : CategoryListEvent

    data class CategoryDetails(val id: String) : CategoryListEvent

    data object ShowIntro : CategoryListEvent

    data object DeleteSelectedCategories : CategoryListEvent

    data object ScreenIntroCompleted : CategoryListEvent

    data object ShowError : CategoryListEvent

    data class DeleteSelectedCategory(val category: Category) : CategoryListEvent

    data class SelectCategory(val item: Category) : CategoryListEvent

    /**
     * The bookmark id is nullable, so the items screen can return without naming a bookmark to
     * delete.
     */
    data class ResultFromCategoryItemsScreen(
        val selectedCategory: String,
        val bookmarkItemIdForDeletion: String?,
    ) : CategoryListEvent
    data class HideSplitView(val hideSplitView: Boolean) : CategoryListEvent
    data class OnShowCategoryItemsClick(val category: Category, val splitScreen: Boolean) : CategoryListEvent
    /**
     * The layout flag travels with each query, so the handler knows whether the tablet landscape
     * layout was in use when the text changed.
     */
    data class OnSearchTextChanged(val query: String, val isTabletLandscape: Boolean) : CategoryListEvent

    data class OnExpandSearchView(
        val show: Boolean,
    ) : CategoryListEvent

    data class ItemDetailsResult(val categoryItemDetailsAction: CategoryItemDetailsAction) : CategoryListEvent
}
