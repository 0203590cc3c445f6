package tests.clone

import tests.screenTexts
import tests.waitForText

import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import backend.ReplacementBackend
import com.zalrozo.beam.clone.presentation.activity.CloneTransferActivity
import org.junit.Rule
import tests.backendRule
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import transfer.TransferRole

/** The clone's transfer activity as the role choice starts it: each phone's connection screen. */
@RunWith(RobolectricTestRunner::class)
class CloneTransferScreensTest {

    private val server = ReplacementBackend()
    @get:Rule val serverRule = backendRule(server)

    @After
    fun stop() {
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun open(role: TransferRole) = Robolectric.buildActivity(CloneTransferActivity::class.java,
        Intent(ApplicationProvider.getApplicationContext(), CloneTransferActivity::class.java).putExtra("transfer_start_route_name", role))
        .setup().get().window.decorView

    @Test
    fun theNewPhoneShowsItsQrCodeAndPasscodeForTheOldPhone() {
        val screen = open(TransferRole.TARGET)

        screen.waitForText("Passcode")
        assertTrue(screen.screenTexts().toString(), listOf("Phone Clone", "QR code").all { it in screen.screenTexts() })
    }

    @Test
    fun theOldPhoneShowsWhereToScanOrTypeTheNewPhonesCode() {
        val screen = open(TransferRole.SOURCE)

        screen.waitForText("Scan QR code")
        assertTrue(screen.screenTexts().toString(), "Enter passcode" in screen.screenTexts())
    }
}
