/*
 * Models a category choice as either an existing Category or a draft known only by its name.
 */
package com.zalrozo.bookmarks.ui.ui.screens.add_link

import com.zalrozo.bookmarks.ui.ui.screens.common.model.Category

sealed interface CategorySelection {
    @JvmInline
    value class CategorySelected(val category: Category) : CategorySelection {
        /**
         * Prints as Category(...) instead of the default CategorySelected(...) form.
         */
        override fun toString(): String = "Category(category=$category)"
    }

    data class DraftCategory(val name: String) : CategorySelection
}
