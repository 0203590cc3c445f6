/*
 * Pairs an integer success value with a nested QRCode, each under its own JSON key.
 */
package com.zalrozo.migration.connection.activationCode.data.local

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VerificationCodeDto(
    @Json(name = "success")
    val success: Int,
    @Json(name = "qr_code")
    val qrCode: QRCode
)
