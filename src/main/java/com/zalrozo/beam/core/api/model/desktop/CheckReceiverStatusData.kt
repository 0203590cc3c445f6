/*
 * JSON model of four required strings whose keys equal their property names.
 */
package com.zalrozo.beam.core.api.model.desktop

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CheckReceiverStatusData(
    @Json(name="secretKey") val secretKey: String,
    @Json(name="deviceId") val deviceId: String,
    @Json(name="ipAddress") val ipAddress: String,
    @Json(name="ssid") val ssid: String,
)
