/*
 * Carries an APK's name, its transfer state as a TransferAction and its size, under the JSON keys
 * name, data_status and file_size.
 */
package com.zalrozo.migration.internal.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.transfer.model.TransferAction

@JsonClass(generateAdapter = true)
data class APKTransferDataStatus(
    @Json(name = "name")
    val name: String,
    @Json(name = "data_status")
    val dataStatus: TransferAction,
    @Json(name = "file_size")
    val size: Long
)
