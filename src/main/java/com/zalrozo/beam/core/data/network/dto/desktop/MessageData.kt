/*
 * Pairs a sender id with a payload; both properties are required and non-null.
 */
package com.zalrozo.beam.core.data.network.dto.desktop

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MessageData(val senderId: String, val payload: MessagePayloadWrapper)
