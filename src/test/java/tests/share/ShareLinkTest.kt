package tests.share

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
import app.di.AppSingletonComponent
import app.usage.ModuleUsageTracker
import com.brabedor.datatransferapp.filesharing.App
import com.zalrozo.beam.share.presentation.activity.BravoTixActivity
import com.zalrozo.beam.share.presentation.activity.BravoTixViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import search.field.StartRoute
import java.time.Duration

/** File share, opened by its link: the first-run consent, then the share home, whose send and receive start the transfer. */
@RunWith(RobolectricTestRunner::class)
class ShareLinkTest {

    private lateinit var root: View

    @After
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun theLinkOpensTheConsentThenTheShareHome() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("smarttransfer://module/share"))
        val resolved = ApplicationProvider.getApplicationContext<android.content.Context>().packageManager.resolveActivity(link, 0)
        assertEquals(BravoTixActivity::class.java.name, resolved!!.activityInfo.name)
        val activity = Robolectric.buildActivity(BravoTixActivity::class.java, link).setup().get()
        root = activity.window.decorView

        waitFor("Send pictures, videos, music, apps and files to a phone nearby, and receive them, without mobile data.")
        click("Continue")
        waitFor("Receive one or more files")
        // Passed once, the consent is not shown the next time.
        val store = ((activity.application as App).component as AppSingletonComponent).keyValueStore()
        assertFalse(BravoTixViewModel(ModuleUsageTracker(store), store).getIsShareFeatureUsed())

        // Send starts the transfer as the sender at its content selection.
        click("Send")
        val send = shadowOf(activity).nextStartedActivity
        assertEquals("com.zalrozo.beam.share.presentation.activity.ShareTransferActivity", send.component!!.className)
        assertEquals(StartRoute.CONTENT_SELECTION, send.getSerializableExtra("transfer_start_route_name"))
        assertTrue(send.getBooleanExtra("is_sender_key", false))
        // Receive starts it as the receiver at the choice of network.
        click("Receive")
        val receive = shadowOf(activity).nextStartedActivity
        assertEquals(StartRoute.CHOOSE_NETWORK, receive.getSerializableExtra("transfer_start_route_name"))
        assertFalse(receive.getBooleanExtra("is_sender_key", true))
    }

    private fun waitFor(text: String) = root.waitForText(text)

    private fun click(label: String) = root.clickText(label)
}
