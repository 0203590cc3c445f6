/*
 * Holds the add-link screen's whole state in one immutable value: form inputs, category picking,
 * loading and validation flags, dialog and showcase data, and the navigation arguments the screen
 * was opened with.
 */
package com.zalrozo.bookmarks.ui.ui.screens.add_link

import app.bookmarks.InputValidation
import app.data.query.UiResult
import app.showcase.ShowcaseState
import com.zalrozo.bookmarks.ui.ui.screens.add_category.AddCategoryNavArgs
import com.zalrozo.bookmarks.ui.ui.screens.common.model.Category
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration

/**
 * Only addLinkNavArgs has no default, so every instance must be given it; otherwise a new state
 * has an empty form, no category and Idle categories, and inputValidation set to EMPTY_LINK.
 */
data class AddLinkUiState(
    val title: String = "",
    val link: String = "",
    val selectedCategory: CategorySelection? = null,
    val createdCategories: List<CategorySelection.DraftCategory> = emptyList(),
    val categoryListExpanded: Boolean = false,
    val updatedCategory: UiResult<Category>? = null,
    val categories: UiResult<List<Category>> = UiResult.Idle,
    val inputValidation: InputValidation? = InputValidation.EMPTY_LINK,
    val loading: Boolean = false,
    val showScreenIntro: Boolean = false,
    val isActionButtonEnabled: Boolean = true,
    val dialogConfiguration: DialogConfiguration? = null,
    val showcaseState: ShowcaseState = ShowcaseState(),
    val addCategorySheet: AddCategoryNavArgs? = null,
    val addLinkNavArgs: AddLinkNavArgs,
)
