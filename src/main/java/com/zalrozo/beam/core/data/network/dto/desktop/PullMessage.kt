/*
 * One pulled message: its id and a payload read as MessageData.
 */
package com.zalrozo.beam.core.data.network.dto.desktop

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PullMessage(
  val messageId: String,
  val data: MessageData,
)
