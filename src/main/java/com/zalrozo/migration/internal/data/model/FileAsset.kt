/*
 * Holds one file entry mapped from JSON. name and size are required; path and remote_path default
 * to empty strings, and content_type and date default to null.
 */
package com.zalrozo.migration.internal.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FileAsset(
    @Json(name = "name") val name: String,
    @Json(name = "path") val path: String = "",
    @Json(name = "size") val size: Long,
    @Json(name = "content_type") val contentType: String? = null,
    @Json(name = "date") val date: Long? = null,
    @Json(name = "remote_path") val remotePath: String = "",
)
