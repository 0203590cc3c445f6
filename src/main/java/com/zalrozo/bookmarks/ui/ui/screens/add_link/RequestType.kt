/*
 * Serializable sealed type telling whether a link is being added, optionally under a category, or
 * edited.
 */
package com.zalrozo.bookmarks.ui.ui.screens.add_link

import com.zalrozo.bookmarks.ui.ui.screens.common.model.Category
import com.zalrozo.bookmarks.ui.ui.screens.common.model.CategoryItem
import kotlinx.serialization.Serializable

@Serializable
sealed interface RequestType {
    /**
     * Both variants default this to false.
     */
    val navigateUp: Boolean

    @Serializable
    data class AddLink(
        val category: Category? = null,
        override val navigateUp: Boolean = false,
    ) : RequestType

    /**
     * Editing requires both the category and the item, so neither has a default.
     */
    @Serializable
    data class EditLink(
        val category: Category,
        override val navigateUp: Boolean = false,
        val categoryItem: CategoryItem,
    ) : RequestType
}
