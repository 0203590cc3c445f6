/*
 * A single status string, typed as CapabilityEvents so it can be passed wherever that type is
 * expected.
 */
package com.zalrozo.beam.core.data.network.dto.desktop

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import events.CapabilityEvents

@JsonClass(generateAdapter = true)
data class RemoteCodeMessage(
  @Json(name = "status")
  val status: String,
) : CapabilityEvents
