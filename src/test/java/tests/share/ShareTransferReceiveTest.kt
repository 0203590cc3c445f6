package tests.share

import android.os.Looper
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tests.clickText
import tests.waitForText
import java.time.Duration

/**
 * The share transfer as the receiver: it opens at the choice of how to receive, nearby or remotely; nearby, on a Wi-Fi
 * network with location on, it waits for the sender with its QR code and passcode.
 */
@RunWith(RobolectricTestRunner::class)
class ShareTransferReceiveTest {

    @After
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun theReceiverChoosesNearbyAndWaitsForTheSender() {
        val root = openShareOnWifi(false, "ShareReceiverChooseNetworkIntro")

        root.waitForText("How do you want to receive?")
        root.waitForText("Receive nearby")
        root.waitForText("Receive remotely")

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))  // the buttons take one tap a second
        root.clickText("Receive nearby")
        root.waitForText("QR code")
        root.waitForText("Passcode")
    }
}
