/*
 * Declares the events the category items screen sends to its handler. Because the interface is
 * sealed, a `when` over these events can be checked for completeness.
 */
package com.zalrozo.bookmarks.ui.ui.screens.category_items

sealed interface CategoryItemsEvent {
    data object OnBackPress : CategoryItemsEvent

    data object ShowIntro : CategoryItemsEvent

    data object ScreenIntroCompleted : CategoryItemsEvent

    data object ShowError : CategoryItemsEvent

    data object AddLink : CategoryItemsEvent

    data object DeleteCategory : CategoryItemsEvent

    data class OnSearchTextChanged(
        val query: String,
    ) : CategoryItemsEvent

    data class OnExpandSearchView(
        val expand: Boolean,
    ) : CategoryItemsEvent

    /**
     * Wraps the action chosen on the item details sheet so that it reaches the same handler as the
     * other events.
     */
    data class ItemDetailsResult(val categoryItemDetailsAction: CategoryItemDetailsAction) : CategoryItemsEvent

    data object ItemDetailsSheetClosed : CategoryItemsEvent
}
