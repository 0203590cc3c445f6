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
     * The nested object goes through whatever adapter Moshi returns for QRCode, so its
     * required-field rules apply here too.
     */
    private val qrCodeAdapter: JsonAdapter<QRCode> = moshi.adapter(
        QRCode::class.java,
        emptySet(), "qrCode"
    )

    override fun fromJson(reader: JsonReader): VerificationCodeDto {
        var success: Int? = null
        var qrCode: QRCode? = null

        reader.b()
        while (reader.j()) {
            when (reader.Y(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.l0()
                    reader.s0()
                }

                0 -> success = intAdapter.fromJson(reader)
                    ?: throw Util.x("success", "success", reader)

                // Error messages pair the property name qrCode with the JSON key qr_code. A null
                // nested object throws here.
                1 -> qrCode =
                    qrCodeAdapter.fromJson(reader)
                    ?: throw Util.x(
                            "qrCode", "qr_code", reader
                        )
            }
        }
        reader.h()
        // Both fields are mandatory. For example, {"success":1} with no qr_code gets through the
        // loop but throws here.
        return VerificationCodeDto(
            success = success
                ?: throw Util.o(
                    "success", "success", reader
                ),
            qrCode = qrCode
                ?: throw Util.o(
                    "qrCode", "qr_code", reader
                )
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: VerificationCodeDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Output order is always success, then qr_code, whatever the input order was.
        writer.e()
        writer.o("success")
        intAdapter.toJson(writer, value.success)
        writer.o("qr_code")
        qrCodeAdapter.toJson(writer, value.qrCode)
        writer.k()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter" + "(" + "VerificationCodeDto" + ")"
    }
}
