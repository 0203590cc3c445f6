package com.zalrozo.beam.core.api.model.desktop

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The activation code sent to a paired desktop, with the device's id and the pairing's secret key.
 */
@JsonClass(generateAdapter = true)
data class SendRemoteCodeToDesktopData(
  @Json(name = "activationCode") val activationCode: String,
  @Json(name = "deviceId") val deviceId: String,
  @Json(name = "secretKey") val secretKey: String
)
