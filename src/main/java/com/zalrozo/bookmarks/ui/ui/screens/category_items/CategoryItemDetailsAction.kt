package com.zalrozo.bookmarks.ui.ui.screens.category_items

import com.zalrozo.bookmarks.ui.ui.screens.common.model.CategoryItem

/**
 * What the user picked from a bookmark's options: delete, open, edit or copy its link.
 */
sealed interface CategoryItemDetailsAction {
    val categoryItem: CategoryItem

    data class Delete(override val categoryItem: CategoryItem) : CategoryItemDetailsAction
    data class Open(override val categoryItem: CategoryItem) : CategoryItemDetailsAction
    data class Edit(override val categoryItem: CategoryItem) : CategoryItemDetailsAction
    data class Copy(override val categoryItem: CategoryItem) : CategoryItemDetailsAction
}
