/*
 * Moshi model for a JSON object whose only key, "files", holds a list of FileInitInfo entries.
 */
package com.zalrozo.data.transfer.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BatchInitiateRequest(
    @Json(name = "files")
    val files: List<FileInitInfo>
)
