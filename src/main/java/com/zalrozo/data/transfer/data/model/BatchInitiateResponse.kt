/*
 * Moshi model for a JSON reply with a status string, an integer statusCode, a message and a list
 * of UploadJob entries, all of them required.
 */
package com.zalrozo.data.transfer.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BatchInitiateResponse(
    @Json(name = "status")
    val status: String,
    @Json(name = "statusCode")
    val statusCode: Int,
    @Json(name = "message")
    val message: String,
    @Json(name = "uploads")
    val uploads: List<UploadJob>,
)
