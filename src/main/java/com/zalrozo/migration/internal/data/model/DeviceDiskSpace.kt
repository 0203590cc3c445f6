/*
 * Holds a device's total, used and free storage in bytes. Each JSON key matches its property name,
 * and all three are required.
 */
package com.zalrozo.migration.internal.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DeviceDiskSpace(
    @Json(name = "totalSpaceInBytes")
    val totalSpaceInBytes: Long,

    @Json(name = "usedSpaceInBytes")
    val usedSpaceInBytes: Long,

    @Json(name = "freeSpaceInBytes")
    val freeSpaceInBytes: Long
)
