/*
 * Status plus a list of hash strings, which the JSON carries under the key responseArray rather
 * than hashes.
 */
package com.zalrozo.beam.core.data.network.dto.desktop

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SendHashesToDesktopDto(
  @Json(name = "status")
  val status: String,
  @Json(name = "responseArray")
  val hashes: List<String>,
)
