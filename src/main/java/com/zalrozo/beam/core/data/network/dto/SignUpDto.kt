/*
 * Holds the sign-up response: response_code maps to success and message to description, and both
 * are required.
 */
package com.zalrozo.beam.core.data.network.dto

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
data class SignUpDto(
    @Json(name = "response_code")
    val success: Int,
    @Json(name = "message")
    val description: String
)
