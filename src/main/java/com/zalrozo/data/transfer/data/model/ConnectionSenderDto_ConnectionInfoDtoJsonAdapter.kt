/*
 * Reads and writes the connection info object, which has three required fields: two strings and an
 * integer activation code. fromJson stores each field in a nullable local as it walks the object,
 * so keys may come in any order. It builds the DTO only after the closing brace. An explicit null
 * is rejected as soon as it is read, and an absent key is rejected once the object ends. toJson
 * always writes the three keys in one fixed order.
 */
package com.zalrozo.data.transfer.data.model

import com.zalrozo.data.transfer.data.model.ConnectionSenderDto.ConnectionInfoDto
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class ConnectionSenderDto_ConnectionInfoDtoJsonAdapter(

    moshi: Moshi

) : JsonAdapter<ConnectionInfoDto>() {

    private val options: Options = Options.of("channel_id", "activation_code", "connection_id")

    /**
     * One String adapter serves both channel_id and connection_id, because both are non-null
     * strings.
     */
    private val channelIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "channelId")

    /**
     * activation_code must be a whole number that fits in an Int; a value such as 12.5 or
     * 3000000000 makes the reader throw instead of being truncated.
     */
    private val activationCodeAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "activationCode")

    public override fun fromJson(reader: JsonReader): ConnectionInfoDto {
        var channelId: String? = null
        var activationCode: Int? = null
        var connectionId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // For {"connection_id":"c","channel_id":"a","activation_code":7}, selectName yields 2,
            // 0 and then 1, and all three locals end up set.
            when (reader.selectName(options)) {
                0 -> channelId = channelIdAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("channelId", "channel_id", reader)
                1 -> activationCode = activationCodeAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("activationCode", "activation_code", reader)
                2 -> connectionId = channelIdAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("connectionId", "connection_id", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key absent from the input leaves its local null here, and missingProperty names both
        // the Kotlin property and the JSON key in the error.
        return ConnectionInfoDto(
            channelId = channelId ?: throw Util.missingProperty("channelId", "channel_id",
                reader),
            activationCode = activationCode ?: throw
                    Util.missingProperty("activationCode", "activation_code", reader),
            connectionId = connectionId ?: throw Util.missingProperty("connectionId",
                "connection_id", reader)
        )
    }

    /**
     * A caller holding a nullable value must wrap the adapter with nullSafe; otherwise this throws
     * before anything is written.
     */
    public override fun toJson(writer: JsonWriter, value: ConnectionInfoDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("channel_id")
        channelIdAdapter.toJson(writer, value.channelId)
        writer.name("activation_code")
        activationCodeAdapter.toJson(writer, value.activationCode)
        writer.name("connection_id")
        channelIdAdapter.toJson(writer, value.connectionId)
        writer.endObject()
    }

    /**
     * The capacity 59 is the label's exact length: a 21-character prefix, 37 characters of type
     * name and the closing parenthesis.
     */
    public override fun toString(): String = buildString(59) {
        append("GeneratedJsonAdapter(").append("ConnectionSenderDto.ConnectionInfoDto")
            .append(')')
    }
}
