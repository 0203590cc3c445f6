/*
 * Groups a device's model, software, network interface, disk space and app info. Each property is
 * non-null and has no default, so each of the five keys must be present in JSON.
 */
package com.zalrozo.migration.internal.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DeviceInformation(
    @Json(name = "model")
    val model: DeviceModel,

    @Json(name = "software")
    val software: DeviceSoftware,

    @Json(name = "networkInterface")
    val networkInterface: DeviceNetworkInterface,

    @Json(name = "diskSpace")
    val diskSpace: DeviceDiskSpace,

    @Json(name = "appInfo")
    val appInfo: AppInfo
)
