/*
 * Turns a pairing JSON object with seven required keys into PairWithDesktopDto and back, renaming
 * the snake_case keys to the DTO's properties. fromJson fills seven nullable locals as keys
 * arrive, skips anything unrecognised, then checks each local in declaration order before
 * construction. toJson writes the keys in the same order as the options list. One Int adapter
 * serves response_code, and one String adapter is shared by all six text fields.
 */
package com.zalrozo.beam.core.data.network.dto.desktop

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException

class PairWithDesktopDtoJsonAdapter(moshi: Moshi) :
    JsonAdapter<PairWithDesktopDto>() {
    /**
     * Positions here are the branch numbers in fromJson, from 0 for response_code to 6 for
     * local_ip_address. Inserting or reordering a key means renumbering every branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "response_code",
        "message",
        "secret_token",
        "ssid",
        "device_name",
        "device_id",
        "local_ip_address"
    )

    private val successAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java, emptySet(), "success"
    )
    /**
     * A single String adapter is reused for description, secretToken, ssid, deviceName, deviceId
     * and localIpAddress because they share one type and carry no qualifier annotations.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "description"
    )

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): PairWithDesktopDto {
        var success: Int? = null
        var description: String? = null
        var secretToken: String? = null
        var ssid: String? = null
        var deviceName: String? = null
        var deviceId: String? = null
        var localIpAddress: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Each matched key overwrites its local, so if message appears twice the last value
            // wins; keys can arrive in any order.
            when (reader.selectName(options)) {
                0 -> {
                    success = successAdapter.fromJson(reader)
                    if (success == null) {
                        // The first name is the property and the second is the JSON key, so errors
                        // refer to the keys the sender actually sent.
                        throw Util.unexpectedNull("success", "response_code", reader)
                    }
                }

                1 -> {
                    description = stringAdapter.fromJson(reader)
                    if (description == null) {
                        throw Util.unexpectedNull("description", "message", reader)
                    }
                }

                2 -> {
                    secretToken = stringAdapter.fromJson(reader)
                    if (secretToken == null) {
                        throw Util.unexpectedNull("secretToken", "secret_token", reader)
                    }
                }

                3 -> {
                    ssid = stringAdapter.fromJson(reader)
                    if (ssid == null) {
                        throw Util.unexpectedNull("ssid", "ssid", reader)
                    }
                }

                4 -> {
                    deviceName = stringAdapter.fromJson(reader)
                    if (deviceName == null) {
                        throw Util.unexpectedNull("deviceName", "device_name", reader)
                    }
                }

                5 -> {
                    deviceId = stringAdapter.fromJson(reader)
                    if (deviceId == null) {
                        throw Util.unexpectedNull("deviceId", "device_id", reader)
                    }
                }

                6 -> {
                    localIpAddress = stringAdapter.fromJson(reader)
                    if (localIpAddress == null) {
                        throw Util.unexpectedNull(
                            "localIpAddress",
                            "local_ip_address",
                            reader
                        )
                    }
                }

                -1 -> {
                    // A key outside the options, such as "extra":{"a":[1]}, is discarded with its
                    // full value so the loop resumes at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Checks run in declaration order, so an object missing both ssid and device_id fails on
        // ssid.
        if (success == null) {
            throw Util.missingProperty("success", "response_code", reader)
        }
        if (description == null) {
            throw Util.missingProperty("description", "message", reader)
        }
        if (secretToken == null) {
            throw Util.missingProperty("secretToken", "secret_token", reader)
        }
        if (ssid == null) {
            throw Util.missingProperty("ssid", "ssid", reader)
        }
        if (deviceName == null) {
            throw Util.missingProperty("deviceName", "device_name", reader)
        }
        if (deviceId == null) {
            throw Util.missingProperty("deviceId", "device_id", reader)
        }
        if (localIpAddress == null) {
            throw Util.missingProperty("localIpAddress", "local_ip_address", reader)
        }
        // For a reply like {"response_code":1,"message":"m",...}, the 1 lands in success and "m"
        // in description.
        return PairWithDesktopDto(
            success = success,
            description = description,
            secretToken = secretToken,
            ssid = ssid,
            deviceName = deviceName,
            deviceId = deviceId,
            localIpAddress = localIpAddress
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: PairWithDesktopDto?) {
        if (value_ == null) {
            // Writing a null DTO is refused; wrap the adapter with nullSafe() to allow null
            // output.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Property success is written under response_code and description under message, matching
        // the renames that fromJson reverses.
        writer.name("response_code")
        successAdapter.toJson(writer, value_.success)
        writer.name("message")
        stringAdapter.toJson(writer, value_.description)
        writer.name("secret_token")
        stringAdapter.toJson(writer, value_.secretToken)
        writer.name("ssid")
        stringAdapter.toJson(writer, value_.ssid)
        writer.name("device_name")
        stringAdapter.toJson(writer, value_.deviceName)
        writer.name("device_id")
        stringAdapter.toJson(writer, value_.deviceId)
        writer.name("local_ip_address")
        stringAdapter.toJson(writer, value_.localIpAddress)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(PairWithDesktopDto)"
}
