/*
 * Response to a completion request; if the JSON omits them, results defaults to an empty list and
 * stats to null.
 */
package com.zalrozo.data.transfer.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UploadCompletionResponse(
    @Json(name = "status")
    val status: String,
    @Json(name = "statusCode")
    val statusCode: Int,
    @Json(name = "message")
    val message: String,
    @Json(name = "results")
    val results: List<CompletionResult> = emptyList(),
    @Json(name = "stats")
    val stats: CompletionStats? = null
)
