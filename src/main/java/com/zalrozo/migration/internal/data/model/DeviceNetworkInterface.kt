/*
 * Holds network connection details where only ip is required; the interface and carrier keys map
 * to renamed properties.
 */
package com.zalrozo.migration.internal.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DeviceNetworkInterface(
  @Json(name = "interface")
  var networkInterface: String?,
  @Json(name = "ssid")
  var ssid: String?,
  @Json(name = "bssid")
  var bssid: String?,
  @Json(name = "ip")
  var ip: String,
  @Json(name = "carrier")
  val operator: String?,
)
