/*
 * Moshi model that carries one capability name, serialized as the JSON field "name".
 */
package com.zalrozo.migration.capabilities.time

import com.squareup.moshi.Json as g_2
import com.squareup.moshi.JsonClass as i_2

@i_2(generateAdapter = true)
data class TimeEstimationRequestCapability(
    @g_2(name = "name")val capabilityName: String,
)
