/*
 * Describes one upload job as it is read from and written to JSON, including its part count and
 * per-part URL list.
 */
package com.zalrozo.data.transfer.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The JSON key "parts" fills totalParts, and only uploadId may be null.
 */
@JsonClass(generateAdapter = true)
data class UploadJob(
    @Json(name = "id") val id: String,
    @Json(name = "fileName") val fileName: String,
    @Json(name = "strategy") val strategy: String,
    @Json(name = "uploadId") val uploadId: String?,
    @Json(name = "key") val key: String,
    @Json(name = "chunkSize") val chunkSize: Long,
    @Json(name = "parts") val totalParts: Int,
    @Json(name = "urls") val urls: List<PartUrl>,
)
