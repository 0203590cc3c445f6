package com.zalrozo.data.transfer.data.model

import moshi.Json
import moshi.JsonClass

/**
 * The JSON key is upload_completion. The list is required and has no default.
 */
@JsonClass(generateAdapter = true)
data class UploadCompletionRequest(
    @Json(name = "upload_completion")
    val completionList: List<UploadCompletion>
)
