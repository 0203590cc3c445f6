/*
 * Holds an operating system name and version, both required when read from JSON.
 */
package com.zalrozo.migration.internal.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DeviceSoftware(
  @Json(name = "os")
  val os: String,
  @Json(name = "osVersion")
  val osVersion: String,
)
