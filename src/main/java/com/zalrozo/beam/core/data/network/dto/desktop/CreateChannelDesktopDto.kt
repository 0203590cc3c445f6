/*
 * Models a channel-creation response with a status, a message and a mobile and a wpf channel. Each
 * channel names a topic to publish to and a subscription to listen on. The @Json names map the
 * snake_case keys onto camelCase properties, and every field is required and non-null.
 */
package com.zalrozo.beam.core.data.network.dto.desktop

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CreateChannelDesktopDto(
    @Json(name = "status")
    val status: String,
    @Json(name = "message")
    val message: String,
    @Json(name = "channels")
    val channels: ChannelsDto
) {
    @JsonClass(generateAdapter = true)
    data class ChannelsDto(
        @Json(name = "mobile_channel")
        val mobileChannel: Channel,
        @Json(name = "wpf_channel")
        val wpfChannel: Channel
    ) {
        @JsonClass(generateAdapter = true)
        data class Channel(
            @Json(name = "publish_to_topic")
            val publishToTopic: String,
            @Json(name = "listen_on_subscription")
            val listenOnSubscription: String
        )
    }
}
