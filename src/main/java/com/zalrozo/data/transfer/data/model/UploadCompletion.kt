/*
 * Describes a finished multipart upload for JSON: the file's name, size, local path and content
 * type, the key and uploadId, the parts list, and optional app details.
 */
package com.zalrozo.data.transfer.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Only the last four properties have defaults, so only they may be left out of the JSON; the rest
 * are required.
 */
@JsonClass(generateAdapter = true)
data class UploadCompletion (
  @Json(name = "fileName") val fileName: String,
  @Json(name = "fileSize") val fileSize: Long,
  @Json(name = "fileLocalPath") val fileLocalPath: String,
  @Json(name = "contentType") val contentType: String,
  @Json(name = "key") val key: String,
  @Json(name = "uploadId") val uploadId: String,
  @Json(name = "parts") val parts: List<UploadedPartData>,
  @Json(name = "appName") val appName: String? = null,
  @Json(name = "packageName") val packageName: String? = null,
  @Json(name = "versionName") val versionName: String? = null,
  @Json(name = "versionCode") val versionCode: Int? = null
)
