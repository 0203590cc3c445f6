package tests.clone

import androidx.test.core.app.ApplicationProvider
import app.activation2.VerifiedActivationCode
import app.di.AppSingletonComponent
import backend.ReplacementBackend
import com.brabedor.datatransferapp.filesharing.App
import com.zalrozo.migration.connection.activationCode.data.local.ActivationCodeRequestDto
import domain.outcome.Outcome
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import tests.backendRule
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import transfer.EngineBindings

/** Pairing by code: the new phone's QR content gets an activation code from the backend, and the old phone typing it gets that content back. */
@RunWith(RobolectricTestRunner::class)
class ActivationCodePairingTest {

    private val server = ReplacementBackend()
    @get:Rule val serverRule = backendRule(server)
    private val component = ApplicationProvider.getApplicationContext<App>().component as AppSingletonComponent

    @Test
    fun theCodeTheNewPhoneGetsGivesTheOldPhoneItsQrContentAndAnUnknownCodeIsRefused() = runBlocking {
        val codes = EngineBindings.activationCodes(component)

        val requested = codes.requestActivationCode("HomeNet", "1", "clone").toList()
        assertEquals(Outcome.Empty, requested.first())
        val code = ((requested.last() as Outcome.Success<*>).value as ActivationCodeRequestDto).code

        val verified = (codes.verifyActivationCode(code.toString()).toList().last() as Outcome.Success<*>).value as VerifiedActivationCode
        assertEquals(1, verified.success)
        assertEquals(listOf("HomeNet", "clone", "1"), verified.qrCode!!.let { listOf(it.ssid, it.module, it.supported_version) })
        assertEquals(verified.qrCode, codes.parseQrCode(codes.encodeQrCode("HomeNet", "1", "clone")))

        val unknown = (codes.verifyActivationCode("000000").toList().last() as Outcome.Success<*>).value as VerifiedActivationCode
        assertEquals(listOf(-1, null), listOf(unknown.success, unknown.qrCode))
    }
}
