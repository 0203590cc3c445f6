package com.zalrozo.data.transfer.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Data class representing a the information of a file.
 *
 * @property id The unique identifier of the file.
 * @property fileName The name of the file.
 * @property mimetype The MIME type of the file.
 * @property fileSize The size of the file in bytes.
 * @constructor Creates a new instance of [FileInitInfo].
 */
@JsonClass(generateAdapter = true)
data class FileInitInfo(
    @Json(name = "id")
    val id: String,

    @Json(name = "fileName")
    val fileName: String,

    @Json(name = "mimetype")
    val mimetype: String,

    @Json(name = "fileSize")
    val fileSize: Long
)
