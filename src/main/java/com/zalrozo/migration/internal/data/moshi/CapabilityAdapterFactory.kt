/*
 * Maps capability keys between JSON strings and Capability values, and a string with no matching
 * key reads as Capability.UNKNOWN.
 */
package com.zalrozo.migration.internal.data.moshi

import capabilities.Capability
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonClass
import com.squareup.moshi.ToJson

@JsonClass(generateAdapter = true)
class CapabilityAdapterFactory {
    @FromJson
    fun fromJson(value: String) = Capability.fromKey(value) ?: Capability.UNKNOWN

    @ToJson
    fun toJson(capability: Capability) = capability.key
}
