/*
 * Holds a device's name, model and localized name, all required, plus an optional device
 * identifier.
 */
package com.zalrozo.migration.internal.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DeviceModel(
  @Json(name = "name")
  val name: String,
  @Json(name = "model")
  val model: String,
  @Json(name = "localizedName")
  val localizedName: String,
  @Json(name = "deviceId")
  val deviceId: String?,
)
