/*
 * Converts desktop messages to and from JSON with two Moshi instances: one writes outgoing
 * PublishData with a "type" label naming its subtype, and the other reads a pulled batch and
 * unwraps each message's payload. Because the two are separate, the polymorphic publish rules do
 * not apply when reading, and the custom wrapper adapter does not apply when writing.
 */
package desktop.messages

import com.zalrozo.beam.core.api.model.desktop.PublishData
import com.zalrozo.beam.core.data.network.dto.desktop.MessagePayloadWrapper
import com.zalrozo.beam.core.data.network.dto.desktop.PullDto
import com.zalrozo.beam.core.util.parser.MessagePayloadWrapperAdapter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

class MessageSerializer {

    // 1. Serializer for sending (Kotlin structure → JSON)
    private val publishMoshi = Moshi.Builder()
        .add(
            PolymorphicJsonAdapterFactory.of(PublishData::class.java, "type")
                .withSubtype(PublishData.CheckReceiverStatus::class.java, "connectionDetails")
                .withSubtype(PublishData.RemoteCode::class.java, "remoteCode")
                .withSubtype(PublishData.Hashes::class.java, "hashes")
        )
        .build()

    // 2. Parser for receiving (JSON → Kotlin DTO using Pull contract)
    private val payloadMoshi = Moshi.Builder()
        .add(JsonAdapter.Factory { type, annotations, moshi ->
            if (type == MessagePayloadWrapper::class.java) {
                // Only the exact MessagePayloadWrapper class gets the custom adapter; this factory
                // is added before KotlinJsonAdapterFactory, so it is asked first.
                MessagePayloadWrapperAdapter(moshi)
            } else {
                // Returning null lets Moshi try the next factory, the reflective Kotlin one.
                null
            }
        })
        .add(KotlinJsonAdapterFactory())
        .build()

    // --- Publish / Sending Methods ---

    fun serializePublishData(payload: PublishData): String {
        val adapter = publishMoshi.adapter(PublishData::class.java)
        return adapter.toJson(payload)
    }

    // --- Pull / Receiving Methods ---

    fun parsePullMessages(jsonString: String): List<events.CapabilityEvents> {
        val adapter = payloadMoshi.adapter(PullDto::class.java)
        val pullDto = adapter.fromJson(jsonString)

        // A null result from fromJson or a null messages list yields an empty list instead of an
        // error.
        return pullDto?.messages?.map { msgInfo ->
            val payloadWrapper = msgInfo.data.payload
            payloadWrapper.payload
        } ?: emptyList()
    }

    companion object
}
