/*
 * Parses and serializes CheckReceiverStatusDto, reading three string fields with one String
 * adapter and the port with a primitive Int adapter. fromJson matches keys against the options
 * table, stores each value in a nullable local, and constructs the DTO only after endObject,
 * throwing if any of the four values is missing or null.
 */
package com.zalrozo.beam.core.data.network.dto.desktop

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CheckReceiverStatusDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CheckReceiverStatusDto>() {
    /**
     * Index order drives fromJson: 0 is status, 1 ipAddress, 2 ssid and 3 port. The key must be
     * exactly "ipAddress", so a snake_case "ip_address" would be skipped as unknown and then
     * reported as missing.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "status",
        "ipAddress",
        "ssid",
        "port"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "status")

    /**
     * Port is read through the primitive int adapter, so a fractional or out-of-range value such
     * as 8080.5 fails rather than being truncated.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "port")

    public override fun fromJson(reader: JsonReader): CheckReceiverStatusDto {
        var status: String? = null
        var ipAddress: String? = null
        var ssid: String? = null
        var port: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status", reader)
                }
                1 -> {
                    ipAddress = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ipAddress", "ipAddress",
                        reader)
                }
                2 -> {
                    ssid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ssid", "ssid", reader)
                }
                3 -> {
                    // This null check only catches an explicit "port": null; an absent port falls
                    // through to the missing-property check after the loop.
                    port = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("port", "port", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CheckReceiverStatusDto(
            status = status ?: throw Util.missingProperty("status", "status", reader),
            ipAddress = ipAddress ?: throw Util.missingProperty("ipAddress", "ipAddress", reader),
            ssid = ssid ?: throw Util.missingProperty("ssid", "ssid", reader),
            port = port ?: throw Util.missingProperty("port", "port", reader)
        )
    }

    /**
     * Writes the keys in the same order as options, with port written as a number.
     */
    public override fun toJson(writer: JsonWriter, value_: CheckReceiverStatusDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status")
        stringAdapter.toJson(writer, value_.status)
        writer.name("ipAddress")
        stringAdapter.toJson(writer, value_.ipAddress)
        writer.name("ssid")
        stringAdapter.toJson(writer, value_.ssid)
        writer.name("port")
        intAdapter.toJson(writer, value_.port)
        writer.endObject()
    }

    public override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("CheckReceiverStatusDto").append(')')
    }
}
