/*
 * Converts ConnectionSenderDto to and from JSON by walking the object key by key with a JsonReader
 * and writing it back with a JsonWriter. Key names are matched against a prebuilt Options table.
 * Each value is passed to an adapter fetched from the Moshi instance once, when the adapter is
 * built, and reused on every call. The nested connection info is read and written by the adapter
 * Moshi returns for ConnectionInfoDto.
 */
package com.zalrozo.data.transfer.data.model

import com.zalrozo.data.transfer.data.model.ConnectionSenderDto.ConnectionInfoDto
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class ConnectionSenderDtoJsonAdapter(

    moshi: Moshi

) : JsonAdapter<ConnectionSenderDto>() {

    /**
     * fromJson's when branches depend on this order: selectName returns 0 for success and 1 for
     * connection_info.
     */
    private val options: Options = Options.of("success", "connection_info")

    private val successAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "success")

    private val connectionInfoAdapter: JsonAdapter<ConnectionInfoDto?> =
        moshi.adapter(ConnectionInfoDto::class.java, emptySet(), "connectionInfo")

    public override fun fromJson(reader: JsonReader): ConnectionSenderDto {
        var success: Int? = null
        var connectionInfo: ConnectionInfoDto? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for success fails here at once, while a missing key is
                // caught only after the loop ends.
                0 -> success = successAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("success", "success", reader)
                // A null value and a missing key both leave connectionInfo null.
                1 -> connectionInfo = connectionInfoAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both calls are needed: skipName consumes the key and skipValue its whole
                    // value, nested objects included, so the reader stays on the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ConnectionSenderDto(
            success = success ?: throw Util.missingProperty("success", "success", reader),
            connectionInfo = connectionInfo
        )
    }

    /**
     * Both names are always written, so connection_info appears even when connectionInfo is null,
     * and connectionInfoAdapter decides how that value is written.
     */
    public override fun toJson(writer: JsonWriter, value: ConnectionSenderDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("success")
        successAdapter.toJson(writer, value.success)
        writer.name("connection_info")
        connectionInfoAdapter.toJson(writer, value.connectionInfo)
        writer.endObject()
    }

    /**
     * The capacity is the label's exact length: 21 characters of prefix, 19 of type name and 1
     * closing parenthesis make 41.
     */
    public override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("ConnectionSenderDto").append(')')
    }
}
