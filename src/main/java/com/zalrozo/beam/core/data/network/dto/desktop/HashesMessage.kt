/*
 * Carries a required list of hash strings under the JSON key hashes, typed as CapabilityEvents.
 */
package com.zalrozo.beam.core.data.network.dto.desktop

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import events.CapabilityEvents

@JsonClass(generateAdapter = true)
data class HashesMessage(
    @Json(name = "hashes")
    val hashes: List<String>,
) : CapabilityEvents
