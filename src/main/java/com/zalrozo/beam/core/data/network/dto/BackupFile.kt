/*
 * Moshi-mapped record of eight string fields; four Kotlin names differ from their JSON keys, e.g.
 * os is read from "backupOs" and deviceId from "backupDeviceId", so the @Json names, not the
 * property names, set the wire format.
 */
package com.zalrozo.beam.core.data.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BackupFile(
    @Json(name = "fileName") val fileName: String,
    @Json(name = "relativePath") val relativePath: String,
    @Json(name = "absolutePath") val absolutePath: String,
    @Json(name = "backupOs") val os: String,
    @Json(name = "backupModel") val model: String,
    @Json(name = "backupOsVersion") val osVersion: String,
    @Json(name = "backupDeviceId") val deviceId: String,
    @Json(name = "uploadTimeStamp") val uploadTimeStamp: String,
)
