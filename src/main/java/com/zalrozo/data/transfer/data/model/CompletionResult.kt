/*
 * Moshi model for one per-file result: an integer index, a status string and a file string, all of
 * them required.
 */
package com.zalrozo.data.transfer.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CompletionResult(
    @Json(name = "index")
    val index: Int,
    @Json(name = "status")
    val status: String,
    @Json(name = "file")
    val file: String,
)
