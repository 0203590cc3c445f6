/*
 * Describes a category name with a timestamp, using a Moshi-generated JSON adapter that reads the
 * keys categoryName and timestamp.
 */
package com.zalrozo.bookmarks.engine.model

import com.squareup.moshi.Json as g_2
import com.squareup.moshi.JsonClass as i_2

@i_2(generateAdapter = true)
data class BookmarkCategoryInfo(

    @g_2(name = "categoryName")
    val categoryName: String,

    @g_2(name = "timestamp")
    val timestamp: Long,
)
