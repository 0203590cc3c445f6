/*
 * Response body whose properties success and description come from the JSON keys response_code and
 * message.
 */
package com.zalrozo.beam.core.data.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DeleteDeviceDto(
  @Json(name = "response_code")
  val success: Int,
  @Json(name = "message")
  val description: String,
)
