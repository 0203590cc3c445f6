package tests.pairing

import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Looper
import app.context.SourceEvent as ConnectionUpdate
import app.context.ReceiverEvent
import receiving.sendMessage
import receiving.sendPacket
import app.context.ReceiverMessage
import app.context.SenderPacket
import app.context.TransferEvent as ReceiverTransferEvent
import app.core2.Provider
import app.core2.TransferMode2
import com.zalrozo.beam.share.presentation.activity.BravoTixActivity
import com.zalrozo.beam.share.presentation.activity.ShareTransferActivity
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowEnvironment
import tests.clickText
import tests.share.sheetShows
import tests.storage.PhoneMediaProvider
import tests.typeInto
import tests.waitForText
import showcase.ShowCaseChecker
import transfer.EngineBindings
import java.time.Duration
import java.util.concurrent.LinkedBlockingQueue

/**
 * The share between two phones over loopback: the sender opened from the share's link picks two pictures and shares them
 * nearby to the receiver's code; the receiver is the app's engine in a second graph. The sender asks to connect on its own;
 * once the receiver accepts, "Request accepted" shows, both pictures arrive whole and the transfer ends successful.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-port") // a phone held upright: the selection lists every picture
class SharePairingTest : TwoPhonesOnLoopback() {

    @Before
    fun theSendersIntros() {
        listOf("ShareSenderChooseNetworkIntro", "ShareSenderConnectionIntro", "ContentSelectionIntro").forEach { ShowCaseChecker(app).markShown(it) }
    }

    @Test
    fun twoPicturesSharedNearbyPairWithTheReceiverAndArriveWhole() {
        Robolectric.setupContentProvider(PhoneMediaProvider::class.java, "media")
        ShadowEnvironment.addExternalDir("/sdcard") // the shared storage whose all-files access the selection asks
        val harbour = picture("harbour.jpg", ByteArray(2500) { (it % 251).toByte() })
        val dunes = picture("sand-dunes.jpg", ByteArray(1800) { (it % 13).toByte() })

        // The receiver listens and shows its code; its QR code names this machine's loopback as its address.
        val events = LinkedBlockingQueue<ReceiverTransferEvent>()
        val requests = LinkedBlockingQueue<ConnectionUpdate>()
        watching.launch { receiver.getTransferStateFlow().collect { events.put(it) } }
        watching.launch { receiver.getConnectionStateFlow().collect { requests.put(it) } }
        runBlocking { receiver.setTransferMode(TransferMode2.LocalTransfer(Provider.AlternateProvider.INSTANCE)) }
        Thread.sleep(300) // the listener binds its port on its own thread
        val codes = EngineBindings.activationCodes(otherPhone)
        val code = "246810"
        server.activationCodes[code] = codes.encodeQrCode("Office", "1", "share").replace(Regex("\"ip_address\":\"[^\"]*\""), "\"ip_address\":\"127.0.0.1\"")

        // The sender: the share's link, its consent, Send, two pictures, their review, Share nearby and the receiver's code.
        val home = Robolectric.buildActivity(BravoTixActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("smarttransfer://module/share"))).setup().get()
        home.window.decorView.run { waitForText("Continue"); clickText("Continue"); waitForText("Send"); clickText("Send") }
        val sender = Robolectric.buildActivity(ShareTransferActivity::class.java, shadowOf(home).nextStartedActivity).setup().get().window.decorView
        sender.waitForText("harbour.jpg")
        sender.clickText("harbour.jpg")
        sender.clickText("sand-dunes.jpg")
        sender.clickText("REVIEW SELECTION")
        sender.waitForText("selected")
        sender.clickText("SHARE")
        sender.waitForText("Share nearby")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the buttons take one tap a second
        sender.clickText("Share nearby")
        sender.waitForText("Enter passcode")
        sender.typeInto(null, code)
        sender.clickText("Continue")

        // The sender's own request reaches the receiver, which accepts it as its connection screen's Accept does.
        awaitOnThisPhone("the sender's connection request") { generateSequence { requests.poll() }.firstOrNull { it is ConnectionUpdate.AccountNone } }
        runBlocking {
            receiver.handleTransferEvent(SenderPacket.AcceptPacket(emptySet()))
            receiver.handleTransferEvent(ReceiverEvent.Idle)
            receiver.sendPacket(SenderPacket.ReceiverReadyPacket) // the receiver's transfer screen, opened
        }
        sheetShows("Request accepted").clickText("Continue")
        sender.waitForText("Transferring")

        // The receiver's transfer screen answers the kinds asked: it may store pictures.
        awaitOnThisPhone("the sender's question") { generateSequence { events.poll() }.firstOrNull { it is ReceiverTransferEvent.PermissionRequired } }
        runBlocking { receiver.sendMessage(ReceiverMessage.SendPermissionInfo(emptyList())) }
        listOf(harbour, dunes).forEach { picture ->
            val copy = awaitOnThisPhone(picture.name) {
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).walk().firstOrNull { it.name == picture.name && it.length() == picture.length() }
            }
            assertArrayEquals(picture.name, picture.readBytes(), copy.readBytes())
        }
        sheetShows("Transfer successful")
    }
}
