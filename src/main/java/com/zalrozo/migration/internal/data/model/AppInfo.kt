/*
 * Carries three feature flags, a version string and a set of capabilities, which Moshi maps to and
 * from a JSON object under the listed keys.
 */
package com.zalrozo.migration.internal.data.model

import capability.Capability
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AppInfo(
    @Json(name = "isSkipSupported") val isSkipSupported: Boolean,
    @Json(name = "isPauseSupported") val isPauseSupported: Boolean,
    @Json(name = "isPermissionsRequired") val isPermissionsRequired: Boolean,
    @Json(name = "version") val version: String,
    @Json(name = "capabilities") val capabilities: Set<Capability>
)
