package com.zalrozo.bookmarks.ui.ui.screens.add_category

/** What the user does on the add-category sheet. */
sealed interface AddCategoryUiAction {
    data object ClearClicked : AddCategoryUiAction
    data class NameChanged(val name: String) : AddCategoryUiAction
    data object SaveClicked : AddCategoryUiAction
}
