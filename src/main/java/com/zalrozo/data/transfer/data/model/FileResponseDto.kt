package com.zalrozo.data.transfer.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Sealed interface representing the possible types of responses that can be received in response to a file request.
 */
sealed interface FileResponseDto {
    /**
     * Represents a response indicating that the file has been successfully uploaded.
     * @property path The path where the file has been uploaded.
     * @property size The size of the file in bytes.
     */
    @JsonClass(generateAdapter = true)
    data class Complete(@Json(name = "path") val path: String,
                        @Json(name = "file_size") val size: Long) : FileResponseDto

    /**
     * Represents a response indicating that the file has already been uploaded.
     * @property path The path where the file has been uploaded.
     * @property size The size of the file in bytes.
     */
    @JsonClass(generateAdapter = true)
    data class AlreadyUploaded(@Json(name = "path") val path: String,
                               @Json(name = "file_size") val size: Long) : FileResponseDto

    /**
     * Represents a response indicating that an error has occurred.
     * @property status The status code of the error.
     * @property description A description of the error.
     */
    @JsonClass(generateAdapter = true)
    data class Error(@Json(name = "success") val status: Int,
                     @Json(name = "description") val description: String) : FileResponseDto
}
