package tests.share

import android.net.LinkAddress
import android.net.LinkProperties
import android.net.ConnectivityManager
import android.os.Looper
import app.capability.Capability
import app.core2.Provider
import app.core2.TransferMode2
import app.packet.Packet
import app.packet.PacketType
import backend.ReplacementBackend
import com.zalrozo.migration.internal.data.model.CapabilityInfo
import com.zalrozo.migration.internal.data.model.FileAsset
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tests.backendRule
import tests.clickText
import tests.transfer.AppReceiverFixture
import tests.waitForText
import transfer.SmartNetworkSender
import transfer.TransferAction
import java.time.Duration

/**
 * The share as the receiver, with the sender on loopback: once the sender is accepted the receiver goes on to its transfer
 * screen, which shows the sender's file arriving and then the transfer received.
 */
@RunWith(RobolectricTestRunner::class)
class ReceiverTransferTest : AppReceiverFixture() {

    private val sender = contactSender(senderLink)

    private val server = ReplacementBackend()
    @get:Rule val serverRule = backendRule(server)

    @Test
    fun theAcceptedSendersFileArrivesOnTheTransferScreenUntilReceived() {
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(connectivity).setLinkProperties(connectivity.activeNetwork, LinkProperties().apply { addLinkAddress(LinkAddress("192.168.1.23/24")) })
        val root = openShareOnWifi(false, "ShareReceiverChooseNetworkIntro", "ShareReceiverConnectionIntro")
        root.waitForText("Receive nearby")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the buttons take one tap a second
        root.clickText("Receive nearby")
        root.waitForText("Passcode")
        // The main thread runs on, as a phone's does, while the network watch reports the Wi-Fi: the screen's first check of
        // its network (1.5 s after the passcode) finds none reported on a paused main thread and closes the request.
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100) }

        // The sender joins the receiver's link and asks to connect; the receiver accepts it.
        val local = TransferMode2.LocalTransfer(Provider.AlternateProvider.INSTANCE)
        connect(sender, local, listen = false) // the screen's "Receive nearby" started the listener
        sheetShows("Accept").clickText("Accept")
        root.waitForText("Receiving")

        // The sender announces one file and sends it.
        val out = SmartNetworkSender(senderLink)
        runBlocking {
            sender.handleTransferAction(TransferAction.SendStartTransferPacketToReceiver(listOf(CapabilityInfo(Capability.FILES, 1, 5))), local)
            out.sendPacket(Packet(PacketType.PCK_START_FILES_SHARING, "1"))
            out.sendPacket(Packet(PacketType.PCK_START_FILES_DATA, json.toJson(FileAsset("notes.txt", "/storage/emulated/0/notes.txt", 5))))
            out.sendPacket(Packet(PacketType.PCK_FILES_DATA, "hello".toByteArray()))
            out.sendPacket(Packet(PacketType.PCK_END_FILES_DATA, "true"))
            out.sendPacket(Packet(PacketType.PCK_END_FILES_SHARING, "5"))
        }

        root.waitForText("notes.txt")
        root.waitForText("Received")
    }
}
