/*
 * Moshi model for a JSON object holding a key, an uploadId and a list of UploadedPartData parts,
 * all of them required.
 */
package com.zalrozo.data.transfer.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CompleteUploadRequest(
    @Json(name = "key")
    val key: String,
    @Json(name = "uploadId")
    val uploadId: String,
    @Json(name = "parts")
    val parts: List<UploadedPartData>,
)
