/*
 * Maps a JSON object with integer code and success fields to a Kotlin data class.
 */
package com.zalrozo.migration.connection.activationCode.data.local

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ActivationCodeRequestDto(
    @Json(name = "code")
    val code: Int,
    @Json(name = "success")
    val success: Int
)
