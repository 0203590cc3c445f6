/*
 * Carries a selected category id and an optional bookmark id, passable as a Parcelable or through
 * kotlinx serialization.
 */
package com.zalrozo.bookmarks.ui.ui.screens.category_items

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Parcelize
@Serializable
data class CategoryItemsTabletLandscapeResult(
    val selectedCategoryId: String,
    val selectedBookmarkItemId: String? = null,
) : Parcelable
