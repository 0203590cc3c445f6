/*
 * Declares the closed set of shapes that a connection-receiver JSON reply can be decoded into;
 * every variant reads the integer under key success, and most also carry the text under des.
 */
package com.zalrozo.data.transfer.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

sealed interface ConnectionReceiverDto {
    @JsonClass(generateAdapter = true)
    data class Success(
        @Json(name = "success")
        val success: Int,
        @Json(name = "des")
        val description: String,
        @Json(name = "id")
        val id: String,
        @Json(name = "name")
        val name: String,
        @Json(name = "platform")
        val platform: String,
    ) : ConnectionReceiverDto

    @JsonClass(generateAdapter = true)
    data class Failed(
        @Json(name = "success")
        val status: Int,
    ) : ConnectionReceiverDto

    /**
     * CodeExpired and CodeAlreadyUsed have identical JSON keys, so the keys alone do not tell
     * these two apart.
     */
    @JsonClass(generateAdapter = true)
    data class CodeExpired(
        @Json(name = "success")
        val status: Int,
        @Json(name = "des")
        val description: String,
    ) : ConnectionReceiverDto

    @JsonClass(generateAdapter = true)
    data class CodeAlreadyUsed(
        @Json(name = "success")
        val status: Int,
        @Json(name = "des")
        val description: String,
    ) : ConnectionReceiverDto
}
