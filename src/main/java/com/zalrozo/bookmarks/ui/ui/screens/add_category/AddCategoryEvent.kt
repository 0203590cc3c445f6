package com.zalrozo.bookmarks.ui.ui.screens.add_category

/** One-time results of the add-category sheet: the accepted name, or an error to show. */
sealed interface AddCategoryEvent {
    data class Success(val value: String) : AddCategoryEvent
    data class Error(val message: String) : AddCategoryEvent
}
