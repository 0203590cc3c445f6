/*
 * Holds one SMS record read from JSON; all six fields are non-null Strings, so Moshi requires each
 * key with a non-null value.
 */
package com.zalrozo.migration.internal.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SMSModel(
  @Json(name = "_id") val _id: String,
  @Json(name = "address") val address: String,
  @Json(name = "body") val body: String,
  @Json(name = "read") val read: String,
  @Json(name = "date") val date: String,
  @Json(name = "type") val type: String
)
