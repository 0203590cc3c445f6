/*
 * Describes a JSON response holding a required integer success flag and an optional
 * connection_info object, which carries a channel id, a numeric activation code and a connection
 * id.
 */
package com.zalrozo.data.transfer.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ConnectionSenderDto(
    @Json(name = "success") val success: Int,
    @Json(name = "connection_info") val connectionInfo: ConnectionInfoDto?
){

    @JsonClass(generateAdapter = true)
    data class ConnectionInfoDto(
        @Json(name = "channel_id") val channelId: String,
        @Json(name = "activation_code") val activationCode: Int,
        @Json(name = "connection_id") val connectionId: String
    )

}
