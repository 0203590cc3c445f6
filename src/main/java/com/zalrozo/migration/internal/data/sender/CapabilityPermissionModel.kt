/*
 * Holds one capability's name and whether its permission was granted, mapped to JSON by Moshi.
 */
package com.zalrozo.migration.internal.data.sender

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CapabilityPermissionModel(
    @Json(name = "name") val name: String,
    @Json(name = "permission_granted") val permission_granted: Boolean)
