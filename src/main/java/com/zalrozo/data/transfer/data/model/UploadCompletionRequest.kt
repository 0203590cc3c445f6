/*
 * Request body that wraps a list of UploadCompletion objects under the upload_completion key.
 */
package com.zalrozo.data.transfer.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UploadCompletionRequest(
    @Json(name = "upload_completion")
    val completionList: List<UploadCompletion>
)
