package com.zalrozo.bookmarks.ui.ui.screens.common.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/** A category as the screens show it, with the number of bookmarks it holds. Routes carry it as JSON. */
@Serializable
@Parcelize
data class Category(
    val id: String,
    val name: String,
    val bookmarks: Int,
    val categoryType: CategoryType,
    val isSelected: Boolean = false,
    val isEdited: Boolean,
    val isNonEditAble: Boolean,
    val createdAt: Long,
    val updatedAt: Long,
) : Parcelable
