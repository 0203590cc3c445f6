package com.zalrozo.data.transfer.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The backend's list of files waiting for this device: each data entry is an untyped JSON object
 * whose "content_type" names its FileType.
 */
@JsonClass(generateAdapter = true)
data class FilesInformationDto(
    @Json(name = "statusCode") val statusCode: Int,
    @Json(name = "message") val message: String,
    @Json(name = "data") val data: List<Map<*, *>>?
) {
    enum class FileType(val value: String) {
        PICTURE("picture"), VIDEO("video"), AUDIO("audio"), FILE("file"), APPLICATION("application");

        companion object {
            /** Any other content type is taken as a plain file. */
            fun fromValue(value: String): FileType = entries.firstOrNull { it.value.equals(value, ignoreCase = true) } ?: FILE
        }
    }
}
