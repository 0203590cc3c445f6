package parts.p02

import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.zalrozo.beam.share.presentation.activity.ShareTransferActivity
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import parts.waitForText
import search.field.StartRoute

/** The share transfer as the sender: it opens at the content selection, with a tab per kind of content. */
@RunWith(RobolectricTestRunner::class)
class ShareTransferSendTest {

    @After
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun theSenderStartsAtTheContentSelection() {
        val send = Intent(ApplicationProvider.getApplicationContext(), ShareTransferActivity::class.java)
            .putExtra("transfer_start_route_name", StartRoute.CONTENT_SELECTION)
            .putExtra("is_sender_key", true)
        val root = Robolectric.buildActivity(ShareTransferActivity::class.java, send).setup().get().window.decorView

        root.waitForText("Selection")
        root.waitForText("Pictures")
        root.waitForText("Videos")
        root.waitForText("Apps")
    }
}
