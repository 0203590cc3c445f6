/*
 * Pull response with status and message strings and the list of pulled messages, each under a JSON
 * key named as its property.
 */
package com.zalrozo.beam.core.data.network.dto.desktop

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PullDto(
  @Json(name = "status")
  val status: String,
  @Json(name = "message")
  val message: String,
  @Json(name = "messages")
  val messages: List<PullMessage>,
)
