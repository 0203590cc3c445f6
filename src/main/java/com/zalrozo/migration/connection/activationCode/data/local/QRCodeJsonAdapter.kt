/*
 * Reads and writes QRCode objects, which have six required string fields and three optional ones.
 * fromJson collects each recognised key into a nullable local and skips unknown keys. After
 * endObject it checks the required locals and throws for the first one still null, in constructor
 * argument order. The optional locals pass through as read, or stay null when absent. toJson calls
 * name for all nine keys in a fixed order.
 */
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
     * The index from selectName follows this list, so entries 0 to 5 are the required fields and 6
     * to 8 the optional ones; inserting a key shifts every branch after it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "ip_address", "device_type", "protocol", "appidentifier", "supported_version",
        "device_name",
        "ssid",
        "module",
        "isNetwork5G"
    )
    /**
     * stringAdapter and nullableStringAdapter are both requested for String, so either may yield
     * null; only the elvis throws in the when branches keep the first six fields non-null.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(), "ip_address"
    )
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(), "ssid"
    )
    /**
     * The boxed Boolean class is requested so a JSON null can be held instead of a primitive
     * value.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.javaObjectType,
        emptySet(), "isNetwork5G"
    )

    override fun fromJson(reader: JsonReader): QRCode {
        var ip: String? = null
        var deviceType: String? = null
        var protocol: String? = null
        var appidentifier: String? = null
        var supported_version: String? = null
        // deviceModel carries the device_name value into the constructor's device_name argument.
        var deviceModel: String? = null
        var ssid: String? = null
        var module: String? = null
        var isNetwork5G: Boolean? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // A result of -1 means the key is not in options; skipName and skipValue then discard
            // the key and its whole value, nested objects included, so extra fields do not break
            // parsing.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }

                // A null in a required field throws at once with the JSON key, e.g. {"ip_address":
                // null} fails here even if every other field is present.
                0 -> ip = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("ip_address", "ip_address", reader)

                1 -> deviceType = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("device_type", "device_type", reader)

                2 -> protocol = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "protocol", "protocol", reader
                    )

                3 -> appidentifier = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "appidentifier", "appidentifier", reader
                    )

                4 -> supported_version = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "supported_version", "supported_version", reader
                    )

                5 -> deviceModel = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("device_name", "device_name", reader)

                // An absent ssid and an explicit null ssid end up the same: null in QRCode.
                6 -> ssid = nullableStringAdapter.fromJson(reader) // ⬅️ Allows null!
                7 -> module = nullableStringAdapter.fromJson(reader) // ⬅️ Allows null!

                8 -> isNetwork5G = nullableBooleanAdapter.fromJson(reader) // ⬅️ Allows null!
            }
        }
        reader.endObject()
        // Construction runs only after endObject, so for input holding only ip_address and
        // protocol, the first check to fail is device_type, the next missing field in argument
        // order.
        return QRCode(
            ip_address = ip
                ?: throw Util.missingProperty(
                    "ip_address", "ip_address", reader
                ),
            device_type = deviceType
                ?: throw Util.missingProperty(
                    "device_type", "device_type", reader
                ),
            protocol = protocol
                ?: throw Util.missingProperty(
                    "protocol", "protocol", reader
                ),
            appidentifier = appidentifier
                ?: throw Util.missingProperty(
                    "appidentifier", "appidentifier", reader
                ),
            supported_version = supported_version
                ?: throw Util.missingProperty(
                    "supported_version", "supported_version", reader
                ),
            device_name = deviceModel
                ?: throw Util.missingProperty(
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
        writer.beginObject()
        writer.name("ip_address")
        stringAdapter.toJson(writer, value.ip_address)
        writer.name("device_type")
        stringAdapter.toJson(writer, value.device_type)
        writer.name("protocol")
        stringAdapter.toJson(writer, value.protocol)
        writer.name("appidentifier")
        stringAdapter.toJson(writer, value.appidentifier)
        writer.name("supported_version")
        stringAdapter.toJson(writer, value.supported_version)
        writer.name("device_name")
        stringAdapter.toJson(writer, value.device_name)
        writer.name("ssid")
        nullableStringAdapter.toJson(writer,value.ssid)
        writer.name("module")
        nullableStringAdapter.toJson(writer, value.module)
        writer.name("isNetwork5G")
        nullableBooleanAdapter.toJson(writer, value.isNetwork5G)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter" + "(" + "QRCode" + ")"
    }
}
