/*
 * Orders CategoryBookmarkItemCount values by category name, ignoring case. Both names are
 * lowercased with Locale.ROOT before compareValues, so "apple" sorts before "Banana" and "Work"
 * compares equal to "work".
 */
package com.zalrozo.bookmarks.ui.ui.screens.category_list

import app.data.model.CategoryBookmarkItemCount
import java.util.Comparator
import java.util.Locale
import kotlin.comparisons.compareValues

class CategoryComparator : Comparator<CategoryBookmarkItemCount> {
    override fun compare(
        o1: CategoryBookmarkItemCount,
        o2: CategoryBookmarkItemCount
    ): Int {
        val categoryItems = o1.category.name.lowercase(Locale.ROOT)
        val categoryItems1 = o2.category.name.lowercase(Locale.ROOT)
        return compareValues(categoryItems, categoryItems1)
    }
}
