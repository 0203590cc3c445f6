/*
 * Pairing reply whose JSON keys differ from the property names: response_code fills the Int
 * success, message fills description, and five other keys map to their camel-case properties.
 */
package com.zalrozo.beam.core.data.network.dto.desktop

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PairWithDesktopDto(
    @Json(name = "response_code") val success: Int,
    @Json(name = "message") val description: String,
    @Json(name = "secret_token") val secretToken: String,
    @Json(name = "ssid") val ssid: String,
    @Json(name = "device_name") val deviceName: String,
    @Json(name = "device_id") val deviceId: String,
    @Json(name = "local_ip_address") val localIpAddress: String,
)
