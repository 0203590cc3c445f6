/*
 * Parcelable add-category screen arguments: a result key plus existing category names.
 */
package com.zalrozo.bookmarks.ui.ui.screens.add_category

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class AddCategoryNavArgs(val resultKey: String, val categories: List<String>) : Parcelable
