/*
 * Converts VerificationCodeDto to and from JSON. It hands the nested qr_code object to the QRCode
 * adapter supplied by the Moshi instance, so QRCode's rules for required and optional fields apply
 * inside it. fromJson accepts both keys in any order, skips unknown ones and checks presence after
 * endObject. toJson writes success and then qr_code.
 */
package com.zalrozo.migration.connection.activationCode.data.local

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException

class VerificationCodeDtoJsonAdapter(moshi: Moshi) :
    JsonAdapter<VerificationCodeDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("success", "qr_code")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java,
        emptySet(), "success"
    )
    /**
     * The Kotlin property name qrCode and the JSON key qr_code differ, so the errors below report
     * both names.
     */
    private val qrCodeAdapter: JsonAdapter<QRCode> = moshi.adapter(
        QRCode::class.java,
        emptySet(), "qrCode"
    )

    override fun fromJson(reader: JsonReader): VerificationCodeDto {
        var success: Int? = null
        var qrCode: QRCode? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> success = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("success", "success", reader)

                // If a nested QRCode lacks a required field, qrCodeAdapter throws before this
                // branch finishes, so the whole response fails rather than yielding a partial
                // object.
                1 -> qrCode =
                    qrCodeAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                            "qrCode", "qr_code", reader
                        )
            }
        }
        reader.endObject()
        // Example: {"success": 1} with no qr_code passes the loop and throws missingProperty for
        // qrCode here.
        return VerificationCodeDto(
            success = success
                ?: throw Util.missingProperty(
                    "success", "success", reader
                ),
            qrCode = qrCode
                ?: throw Util.missingProperty(
                    "qrCode", "qr_code", reader
                )
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: VerificationCodeDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("success")
        intAdapter.toJson(writer, value.success)
        writer.name("qr_code")
        qrCodeAdapter.toJson(writer, value.qrCode)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter" + "(" + "VerificationCodeDto" + ")"
    }
}
