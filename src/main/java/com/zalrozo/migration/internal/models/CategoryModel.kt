package com.zalrozo.migration.internal.models

import com.squareup.moshi.JsonClass

/** A bookmark category as it travels between phones, with its bookmarks. */
@JsonClass(generateAdapter = true)
data class CategoryModel(
    val id: String,
    val name: String,
    val edited: Boolean,
    val nonEditAble: Boolean,
    val categoryType: String,
    val createdAt: Long,
    val updatedAt: Long,
    val bookmarksList: List<BookmarkItem>,
) {
    @JsonClass(generateAdapter = true)
    data class BookmarkItem(
        val id: String,
        val name: String,
        val link: String,
        val createdAt: Long,
        val updatedAt: Long,
        val edited: Boolean,
        val categoryId: String,
    )
}
