package com.zalrozo.migration.connection.activationCode.data.local

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException

class QRCodeJsonAdapter(moshi: Moshi) :
    JsonAdapter<QRCode>() {
    /**
     * Positions here are the when-branch numbers below. For example, index 5 is "device_name" and
     * lands in deviceModel, so the list and the branches must change together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "ip_address", "device_type", "protocol", "appidentifier", "supported_version",
        "device_name",
        "ssid",
        "module",
        "isNetwork5G"
    )
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(), "ip_address"
    )
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(), "ssid"
    )
    /**
     * javaObjectType asks for the boxed Boolean so a JSON null can be held. Boolean::class.java
     * would be the primitive type.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.javaObjectType,
        emptySet(), "isNetwork5G"
    )

    /**
     * Returns a QRCode only when all six string fields arrive non-null. Unknown keys are skipped,
     * and a repeated key keeps its last value.
     */
    override fun fromJson(reader: JsonReader): QRCode {
        var ip: String? = null
        var deviceType: String? = null
        var protocol: String? = null
        var appidentifier: String? = null
        var supported_version: String? = null
        var deviceModel: String? = null
        var ssid: String? = null
        var module: String? = null
        var isNetwork5G: Boolean? = null

        reader.b()
        while (reader.j()) {
            when (reader.Y(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.l0()
                    reader.s0()
                }

                // A required field that is present but null throws at once, before the rest of the
                // object is read.
                0 -> ip = stringAdapter.fromJson(reader)
                    ?: throw Util.x("ip_address", "ip_address", reader)

                1 -> deviceType = stringAdapter.fromJson(reader)
                    ?: throw Util.x("device_type", "device_type", reader)

                2 -> protocol = stringAdapter.fromJson(reader)
                    ?: throw Util.x(
                        "protocol", "protocol", reader
                    )

                3 -> appidentifier = stringAdapter.fromJson(reader)
                    ?: throw Util.x(
                        "appidentifier", "appidentifier", reader
                    )

                4 -> supported_version = stringAdapter.fromJson(reader)
                    ?: throw Util.x(
                        "supported_version", "supported_version", reader
                    )

                5 -> deviceModel = stringAdapter.fromJson(reader)
                    ?: throw Util.x("device_name", "device_name", reader)

                // A missing key also leaves null here, unlike the required fields.
                6 -> ssid = nullableStringAdapter.fromJson(reader) // ⬅️ Allows null!
                7 -> module = nullableStringAdapter.fromJson(reader) // ⬅️ Allows null!

                8 -> isNetwork5G = nullableBooleanAdapter.fromJson(reader) // ⬅️ Allows null!
            }
        }
        reader.h()
        // Missing required keys are caught only here, after the whole object has been read. ssid,
        // module and isNetwork5G pass through exactly as found.
        return QRCode(
            ip_address = ip
                ?: throw Util.o(
                    "ip_address", "ip_address", reader
                ),
            device_type = deviceType
                ?: throw Util.o(
                    "device_type", "device_type", reader
                ),
            protocol = protocol
                ?: throw Util.o(
                    "protocol", "protocol", reader
                ),
            appidentifier = appidentifier
                ?: throw Util.o(
                    "appidentifier", "appidentifier", reader
                ),
            supported_version = supported_version
                ?: throw Util.o(
                    "supported_version", "supported_version", reader
                ),
            device_name = deviceModel
                ?: throw Util.o(
                    "device_name", "device_name", reader
                ),
            ssid = ssid,
            module = module,
            isNetwork5G = isNetwork5G
        )
    }

    @Throws(IOException::class)
    override fun toJson(
        writer: JsonWriter, value: QRCode?
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every field is handed to its adapter in a fixed order, the nullable ones included. How a
        // null gets written depends on nullableStringAdapter and nullableBooleanAdapter.
        writer.e()
        writer.o("ip_address")
        stringAdapter.toJson(writer, value.ip_address)
        writer.o("device_type")
        stringAdapter.toJson(writer, value.device_type)
        writer.o("protocol")
        stringAdapter.toJson(writer, value.protocol)
        writer.o("appidentifier")
        stringAdapter.toJson(writer, value.appidentifier)
        writer.o("supported_version")
        stringAdapter.toJson(writer, value.supported_version)
        writer.o("device_name")
        stringAdapter.toJson(writer, value.device_name)
        writer.o("ssid")
        nullableStringAdapter.toJson(writer,value.ssid)
        writer.o("module")
        nullableStringAdapter.toJson(writer, value.module)
        writer.o("isNetwork5G")
        nullableBooleanAdapter.toJson(writer, value.isNetwork5G)
        writer.k()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter" + "(" + "QRCode" + ")"
    }
}
