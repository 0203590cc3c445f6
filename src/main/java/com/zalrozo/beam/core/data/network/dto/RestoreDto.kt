/*
 * Holds a restore response: success code, description and the list of backup files, each required.
 */
package com.zalrozo.beam.core.data.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RestoreDto(
    @Json(name = "success") val success: Int,
    @Json(name = "description") val description: String,
    @Json(name = "backup_list") val backupList: List<BackupFile>
)
