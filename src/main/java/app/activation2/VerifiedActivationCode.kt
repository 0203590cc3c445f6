/*
 * Pairs an integer success value with a QR code that may be null.
 */
package app.activation2

import com.zalrozo.migration.connection.activationCode.data.local.QRCode

data class VerifiedActivationCode(
    val success: Int,
    val qrCode: QRCode?
)
