/*
 * Applies the same case-insensitive name ordering to CategoryWithBookmarkCount search results.
 * Lowercasing with Locale.ROOT keeps the order independent of the device language, and names that
 * differ only in case compare as 0.
 */
package com.zalrozo.bookmarks.ui.ui.screens.category_list

import app.data.model.CategoryAndBookmarkItem
import java.util.Comparator
import java.util.Locale
import kotlin.comparisons.compareValues

class CategoryItemComparator :
    Comparator<CategoryAndBookmarkItem.CategoryWithBookmarkCount> {
    override fun compare(
        o1: CategoryAndBookmarkItem.CategoryWithBookmarkCount,
        o2: CategoryAndBookmarkItem.CategoryWithBookmarkCount
    ): Int {
        val categoryItems = o1.category.name.lowercase(Locale.ROOT)
        val categoryItems1 = o2.category.name.lowercase(Locale.ROOT)
        return compareValues(categoryItems, categoryItems1)
    }
}
