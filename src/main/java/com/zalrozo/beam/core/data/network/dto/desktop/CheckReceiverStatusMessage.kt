/*
 * Carries a receiver's IP address and port as a JSON-mapped message that also implements
 * CapabilityEvents.
 */
package com.zalrozo.beam.core.data.network.dto.desktop

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import events.CapabilityEvents

@JsonClass(generateAdapter = true)
data class CheckReceiverStatusMessage(
    @Json(name = "ipAddress")
    val ipAddress: String,
    @Json(name = "port")
    val port: Int,
) : CapabilityEvents
