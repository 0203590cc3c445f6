/*
 * Holds a type string alongside a CapabilityEvents value parsed from payload.
 */
package com.zalrozo.beam.core.data.network.dto.desktop

import events.CapabilityEvents
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MessagePayloadWrapper(
    val type: String,
    val payload: CapabilityEvents
)
