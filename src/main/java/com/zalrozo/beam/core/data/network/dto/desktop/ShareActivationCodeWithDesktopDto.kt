/*
 * Response body holding only a status string, under the JSON key status.
 */
package com.zalrozo.beam.core.data.network.dto.desktop

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ShareActivationCodeWithDesktopDto(
  @Json(name = "status")
  val status: String,
)
