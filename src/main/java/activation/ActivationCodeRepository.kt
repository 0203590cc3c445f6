package activation

import app.activation2.VerifiedActivationCode
import com.zalrozo.migration.connection.activationCode.data.local.ActivationCodeRequestDto
import com.zalrozo.migration.connection.activationCode.data.local.QRCode
import domain.outcome.Outcome
import kotlinx.coroutines.flow.Flow

/**
 * The backend's activation codes that pair two phones for a clone: the new phone asks for a code
 * for its QR content and shows both; the old phone scans the QR code or verifies the typed code.
 */
interface ActivationCodeRepository {
    /** Empty first, then the backend's code for this phone's QR content, or why it failed. */
    suspend fun requestActivationCode(ipAddress: String?, version: String, module: String): Flow<Outcome<ActivationCodeRequestDto>>

    /** The QR content (JSON) that tells the other phone how to reach this one. */
    fun encodeQrCode(ipAddress: String?, version: String, module: String): String

    /** The other phone's QR content read back. */
    fun parseQrCode(qrCode: String): QRCode

    /** Empty first, then whether the backend knows the typed code and the QR content it stands for. */
    suspend fun verifyActivationCode(code: String): Flow<Outcome<VerifiedActivationCode>>
}
