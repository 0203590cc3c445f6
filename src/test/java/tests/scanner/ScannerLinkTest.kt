package tests.scanner

import tests.clickText
import tests.waitForText

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import com.zalrozo.scanner.ui.activity.ScannerActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The scanner, opened by its link: the first-run consent, then the scanner screen. */
@RunWith(RobolectricTestRunner::class)
class ScannerLinkTest {

    private lateinit var root: View

    @After
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun theLinkOpensTheConsentAndContinueTheScanner() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("smarttransfer://module/qr-scanner"))
        val resolved = ApplicationProvider.getApplicationContext<android.content.Context>().packageManager.resolveActivity(link, 0)
        assertEquals(ScannerActivity::class.java.name, resolved!!.activityInfo.name)
        root = Robolectric.buildActivity(ScannerActivity::class.java, link).setup().get().window.decorView

        waitFor("Scan QR codes and barcodes with your camera and keep them in your history.")
        click("Continue")

        // No camera permission yet: the scanner shows its placeholder, which asks for it.
        waitFor("Scan QR code")
    }

    private fun waitFor(text: String) = root.waitForText(text)

    private fun click(label: String) = root.clickText(label)
}
