/*
 * Bookmark record whose seven properties map one-to-one onto JSON keys of the same names;
 * generateAdapter lets Moshi serialize it through BookmarkItemJsonAdapter.
 */
package com.zalrozo.bookmarks.engine.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BookmarkItem(
    @Json(name = "id") val id: String,
    @Json(name = "name") val name: String,
    @Json(name = "link") val link: String,
    @Json(name = "createdAt") val createdAt: Long,
    @Json(name = "updatedAt") val updatedAt: Long,
    @Json(name = "edited") val edited: Boolean,
    @Json(name = "categoryId") val categoryId: String
)
