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

/** The share transfer as the receiver: it opens at the choice of how to receive, nearby or remotely. */
@RunWith(RobolectricTestRunner::class)
class ShareTransferReceiveTest {

    @After
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun theReceiverChoosesHowToReceive() {
        val receive = Intent(ApplicationProvider.getApplicationContext(), ShareTransferActivity::class.java)
            .putExtra("transfer_start_route_name", StartRoute.CHOOSE_NETWORK)
            .putExtra("is_sender_key", false)
        val root = Robolectric.buildActivity(ShareTransferActivity::class.java, receive).setup().get().window.decorView

        root.waitForText("How do you want to receive?")
        root.waitForText("Receive nearby")
        root.waitForText("Receive remotely")
    }
}
