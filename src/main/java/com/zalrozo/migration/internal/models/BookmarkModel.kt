/*
 * Holds a bookmark's id, URL and title as required strings, each read from the JSON key of the
 * same name.
 */
package com.zalrozo.migration.internal.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BookmarkModel(@Json(name = "id") val id: String,
                         @Json(name = "url") val url: String,
                         @Json(name = "title") val title: String)
