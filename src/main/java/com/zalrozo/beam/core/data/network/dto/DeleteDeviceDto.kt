package com.zalrozo.beam.core.data.network.dto

import moshi.Json
import moshi.JsonClass

/**
 * The JSON keys "response_code" and "message" map to properties with other names.
 */
@JsonClass(generateAdapter = true)
data class DeleteDeviceDto(
  @Json(name = "response_code")
  val success: Int,
  @Json(name = "message")
  val description: String,
)
