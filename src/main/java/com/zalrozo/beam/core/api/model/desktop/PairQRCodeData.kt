package com.zalrozo.beam.core.api.model.desktop

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Contains the keys of the data associated to QR codes.
 *
 * @property deviceName contains the desktop device name.
 * @property deviceId contains the ID of the desktop device.
 * @property localIpAddress contains the local IP address.
 * @property ssid contains the Wi-Fi SSID.
 * */
@JsonClass(generateAdapter = true)
data class PairQRCodeData(
  @Json(name = "windows_id") val deviceName: String,
  @Json(name = "device_id") val deviceId: String,
  @Json(name = "local_ip_address") val localIpAddress: String,
  @Json(name = "ssid") val ssid: String
)
