package com.zalrozo.beam.core.api.model.desktop

import com.squareup.moshi.JsonClass

/**
 * A message published to the paired desktop. Each kind carries its payload; on the wire the kind
 * is the "type" label (connectionDetails, remoteCode, hashes) written by the polymorphic adapter.
 */
sealed class PublishData {

    @JsonClass(generateAdapter = true)
    data class CheckReceiverStatus(val payload: CheckReceiverStatusData) : PublishData()

    @JsonClass(generateAdapter = true)
    data class RemoteCode(val payload: SendRemoteCodeToDesktopData) : PublishData()

    @JsonClass(generateAdapter = true)
    data class Hashes(val payload: SendHashesToDesktopData) : PublishData()
}
