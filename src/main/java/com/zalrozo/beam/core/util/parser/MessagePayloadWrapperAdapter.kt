package com.zalrozo.beam.core.util.parser

import com.zalrozo.beam.core.data.network.dto.desktop.CheckReceiverStatusMessage
import com.zalrozo.beam.core.data.network.dto.desktop.HashesMessage
import com.zalrozo.beam.core.data.network.dto.desktop.MessagePayloadWrapper
import com.zalrozo.beam.core.data.network.dto.desktop.RemoteCodeMessage

import dk.CapabilityEvents

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.ToJson

/**
 * Handles the envelope { "type", "payload" }; the type string alone chooses which payload class is
 * bound, using adapters taken from the supplied Moshi.
 */
class MessagePayloadWrapperAdapter(private val moshi: Moshi) : JsonAdapter<MessagePayloadWrapper>() {

    // --- fromJson: reads the wrapper structure { "type": "...", "payload": {...} } ---
    @FromJson
    override fun fromJson(reader: JsonReader): MessagePayloadWrapper? {
        // Read the outer structure as a generic value; anything other than an object yields null
        val wrapper = reader.readJsonValue() as? Map<*, *> ?: return null

        val typeFieldName = "type"
        val payloadFieldName = "payload"

        // --- Stage 1: Read 'type' and get the payload object (as raw Map/List/Primitive) ---
        val type = wrapper[typeFieldName] as? String
            ?: throw JsonDataException("Missing 'type' field in payload wrapper")
        // A JSON null payload fails here the same as an absent one, since the map lookup returns
        // null in both cases.
        val tempPayload = wrapper[payloadFieldName]
            ?: throw JsonDataException("Missing 'payload' field for type '$type'")

        // --- Stage 2: Parse payload based on 'type' ---
        // Use the type to delegate parsing to the correct specific adapter
        val payload: CapabilityEvents = when (type) {
            "remoteCodeResponse" -> {
                // Get the adapter for RemoteCodeMessage and parse the temporary payload
                moshi.adapter(RemoteCodeMessage::class.java)
                    .fromJsonValue(tempPayload) ?: throw JsonDataException("Failed to parse 'status' payload")
            }
            "hashesResponse" -> {
                // Get the adapter for HashesMessage and parse the temporary payload
                moshi.adapter(HashesMessage::class.java)
                    .fromJsonValue(tempPayload) ?: throw JsonDataException("Failed to parse 'status' payload")
            }
            "connectionDetailsResponse" -> {
                // Get the adapter for CheckReceiverStatusMessage and parse the temporary payload
                moshi.adapter(CheckReceiverStatusMessage::class.java)
                    .fromJsonValue(tempPayload) ?: throw JsonDataException("Failed to parse 'connectionDetails' payload")
            }
            else -> {
                // Unknown message types are rejected
                throw JsonDataException("Unknown payload type: '$type'")
            }
        }
        // The type string is kept exactly as read, so toJson writes the same value back.
        return MessagePayloadWrapper(type, payload)
    }

    // --- toJson: writes the MessagePayloadWrapper back out to the same structure ---
    @ToJson
    override fun toJson(writer: JsonWriter, value: MessagePayloadWrapper?) {
        // A null wrapper is written as JSON null, not as an empty object.
        if (value == null) {
            writer.nullValue()
            return
        }
        // fromJson reads the whole object as a map, so the order of these two fields does not
        // matter on input.
        writer.beginObject() // Start outer object {
        writer.name("type").value(value.type) // Write "type": "..."
        // Write "payload":
        writer.name("payload")

        // Serialize the payload with the adapter matching its runtime type
        val payloadItem = value.payload
        // The payload is written by its runtime class, but "type" is copied from value.type as
        // stored, so a round trip through fromJson works only when that string names the matching
        // payload class.
        when (payloadItem) {
            is RemoteCodeMessage -> {
                moshi.adapter(RemoteCodeMessage::class.java).toJson(writer, payloadItem)
            }
            is HashesMessage -> {
                moshi.adapter(HashesMessage::class.java).toJson(writer, payloadItem)
            }
            is CheckReceiverStatusMessage -> {
                moshi.adapter(CheckReceiverStatusMessage::class.java).toJson(writer, payloadItem)
            }
        }

        writer.endObject() // End outer object }
    }
}
