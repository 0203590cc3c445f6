package com.zalrozo.beam.core.api.model.desktop

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Contains the keys of the data that will be sent to a desktop device.
 *
 * @property secretKey contains a string token.
 * @property deviceId contains the device ID.
 * @property hashes contains the hashes in a list.
 * */
@JsonClass(generateAdapter = true)
data class SendHashesToDesktopData(
  @Json(name = "secretKey") val secretKey: String,
  @Json(name = "deviceId") val deviceId: String,
  @Json(name = "hashes") val hashes: List<String>
)
