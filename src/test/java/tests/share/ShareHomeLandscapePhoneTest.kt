package tests.share

import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.zalrozo.beam.share.presentation.activity.BravoTixActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import tests.clickText
import tests.textBounds
import tests.waitForText

/**
 * On a landscape phone the share home (BeamHomeScreenContent's pick) shows its own layout: the history stands beside
 * the send and receive buttons, where the phone's grid puts it below them. The sender's choice of network, side by side
 * there, words its nearby button for sharing.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h360dp-land")
class ShareHomeLandscapePhoneTest {

    @After
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun theHistoryStandsBesideSendAndReceive() {
        val root = Robolectric.buildActivity(BravoTixActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("smarttransfer://module/share"))).setup().get().window.decorView
        root.waitForText("Continue")
        root.clickText("Continue")
        root.waitForText("Receive one or more files")

        val send = root.textBounds("Send one or more files")
        val history = root.textBounds("History")
        assertTrue("history $history, send $send", history.top < send.bottom && history.left > send.right)
    }

    @Test
    fun theSenderSeesShareWordingUnderShareNearby() {
        val root = openShareOnWifi(true, "ShareSenderChooseNetworkIntro")
        root.waitForText("Share nearby")
        root.waitForText("Send files to a phone close by over Wi-Fi")
    }
}
