/*
 * Holds a verification response whose response_code and message keys are both required, non-null
 * fields.
 */
package com.zalrozo.beam.core.data.network.dto

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
data class VerificationDto(
    @Json(name = "response_code")
    val responseCode: Int,
    @Json(name = "message")
    val message: String
)
