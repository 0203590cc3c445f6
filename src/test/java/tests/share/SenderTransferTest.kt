package tests.share

import android.app.Activity
import android.os.Looper
import android.view.View
import app.capability.Capability
import app.core2.ContentType
import app.core2.Provider
import app.core2.TransferMode2
import app.di.AppSingletonComponent
import app.network.tcp.TcpSocket
import app.packet.Packet as PacketData
import app.packet.PacketType
import backend.ReplacementBackend
import com.brabedor.datatransferapp.filesharing.App
import com.zalrozo.migration.model.DataContent
import com.zalrozo.migration.model.DataContentThumbnail
import content.Content
import conversion.toPacket
import conversion.toPacketData
import kotlinx.coroutines.runBlocking
import obvevio.socket.SmartNetworkManagerImpl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import packet.Packet
import tests.backendRule
import tests.clickText
import tests.transfer.ContactLoopbackFixture
import tests.transfer.takeAppPort
import tests.waitForText
import smartnetwork.SmartNetworkListener
import android.os.Environment
import android.app.AppOpsManager
import android.net.wifi.WifiManager
import android.os.Process
import org.robolectric.shadows.ShadowWifiInfo
import tests.typeInto
import transfer.EngineBindings
import app.context.ReceiverMessage
import app.context.SenderPacket
import app.context.TransferEvent as ReceiverEvent
import injection.modules.AndroidContextHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import receiving.sendMessage
import receiving.sendPacket
import receiving.transferEvents
import java.io.File
import java.time.Duration
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * The share's sender over loopback: once the receiver is ready, the connection screen goes on to the transfer screen,
 * which asks the receiver to take the picked files' kind and, when the receiver ends the transfer, shows it done.
 */
@RunWith(RobolectricTestRunner::class)
class SenderTransferTest : ContactLoopbackFixture() {

    private val component = (app as App).component as AppSingletonComponent
    private val receiverLink = SmartNetworkManagerImpl(app, log, session)
    private val received = LinkedBlockingQueue<PacketType>()

    private val server = ReplacementBackend()
    @get:Rule val serverRule = backendRule(server)

    @Before
    fun takePort() {
        takeAppPort()
    }

    @After
    fun tearDown() {
        component.smartNetworkManager().stopTcpSocket()
        receiverLink.stopTcpSocket()
        receiverLink.stopTcpListener()
        Thread.sleep(300) // the sockets close on their own threads
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The receiving phone: it listens on the app's port and keeps the kinds of the packets it gets. */
    private fun listenAsReceiver() {
        receiverLink.setListener(object : SmartNetworkListener {
            override fun notifyHost(host: String) {}
            override fun onSocketLost(host: String, socket: TcpSocket) {}
            override suspend fun handlePacket(packet: Packet) { received.put(packet.toPacketData().type) }
            override fun onWriterReady() {}
        })
        receiverLink.startSocket()
        receiverLink.startListening()
        Thread.sleep(300) // the listener binds its port on its own thread
    }

    private fun receiverSends(type: PacketType) = runBlocking { receiverLink.sendPacketAsync(PacketData(type).toPacket()) }

    /** Picks a file, opens the connection screen, types the receiver's code and, once the receiver is ready, goes on to the transfer screen. */
    private fun openTransferScreen(
        path: String = "/sdcard/notes.txt",
        listen: () -> Unit = ::listenAsReceiver,
        connected: () -> Boolean = receiverLink::isConnected,
        ready: () -> Unit = { receiverSends(PacketType.PCK_READY_TO_RECEIVE) },
    ): View {
        val notes = DataContent("notes.txt", 12, 0, path, DataContentThumbnail.Path(""), ContentType.FILES, Capability.FILES)
        component.shareSession().putEvents(ContentType.FILES, listOf(Content(notes, true)))
        listen()
        val root = openSenderConnectionScreen()
        root.waitForText("Enter passcode")

        // The receiver's code: the connection screen links to the receiver it names.
        root.typeInto(null, receiverCode())
        root.clickText("Continue")
        val deadline = System.currentTimeMillis() + 10_000
        while (!connected() && System.currentTimeMillis() < deadline) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        ready()
        sheetShows("Request accepted").clickText("Continue")
        root.waitForText("Transferring")
        return root
    }

    /** The receiver's passcode; its QR code, kept by the backend, names this machine's loopback and the 5 GHz network both phones are on. */
    private fun receiverCode(): String {
        shadowOf(app.getSystemService(WifiManager::class.java)).setConnectionInfo(ShadowWifiInfo.newInstance().apply {
            shadowOf(this).setSSID("Office"); shadowOf(this).setFrequency(5180)
        })
        shadowOf(app.getSystemService(AppOpsManager::class.java))  // the app may change the system settings
            .setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED)
        server.activationCodes["246810"] = EngineBindings.activationCodes(component).encodeQrCode("Office", "1", "share")
            .replace(Regex("\"ip_address\":\"[^\"]*\""), "\"ip_address\":\"127.0.0.1\"")
        return "246810"
    }

    private fun receiverGets(type: PacketType) {
        val got = generateSequence { received.poll(10, TimeUnit.SECONDS) }.firstOrNull { it == type }
        assertTrue("the receiver got: $received", got != null)
    }

    @Test
    fun theTransferScreenFollowsTheTransferToItsEnd() {
        val root = openTransferScreen()
        root.waitForText("notes.txt")
        root.waitForText("DISCONNECT")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)) // the screen asks for the kinds a second in
        receiverGets(PacketType.PCK_CAPABILITY_PERMISSIONS)

        receiverSends(PacketType.PCK_END_TRANSFER)
        root.waitForText("Transferred")
        root.waitForText("DONE")
        sheetShows("No files were transferred.") // the receiver ended it before the file went
    }

    @Test
    fun disconnectingAsksFirstThenEndsTheLinkAndClosesTheShare() {
        val root = openTransferScreen()
        root.clickText("DISCONNECT")
        sheetShows("Do you want to terminate the transfer?").clickText("Cancel")
        root.waitForText("DISCONNECT")

        root.clickText("DISCONNECT")
        sheetShows("Do you want to terminate the transfer?").clickText("Yes")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)) // the receiver has two seconds to take the cancel
        receiverGets(PacketType.PCK_DISCONNECT)
        val activity = root.findViewById<View>(android.R.id.content)!!.context as Activity
        val deadline = System.currentTimeMillis() + 10_000
        while (!activity.isFinishing && System.currentTimeMillis() < deadline) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aPickedFileGoesWholeToTheReceiverAndShowsTransferred() {
        val notes = File(app.cacheDir, "notes.txt").apply { writeText("hello, phone") }
        val newPhone = AppSingletonComponent(AndroidContextHolder(app)) // the receiving phone: its own link and engine
        val receiver = newPhone.dataReceiverRepo()
        val events = LinkedBlockingQueue<ReceiverEvent>()
        val scope = CoroutineScope(Dispatchers.IO)
        scope.launch { receiver.transferEvents.collect { events.put(it) } }
        try {
            val root = openTransferScreen(notes.path,
                listen = { runBlocking { receiver.setTransferMode(TransferMode2.LocalTransfer(Provider.AlternateProvider.INSTANCE)) }; Thread.sleep(300) },
                connected = { newPhone.smartNetworkManager().isConnected() },
                ready = { runBlocking { receiver.sendPacket(SenderPacket.ReceiverReadyPacket) } })
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)) // the screen asks for the kinds a second in
            // The receiver's transfer screen answers the kinds asked: it has the storage permission, so none is left out.
            assertTrue(generateSequence { events.poll(10, TimeUnit.SECONDS) }.any { it is ReceiverEvent.PermissionRequired })
            runBlocking { receiver.sendMessage(ReceiverMessage.SendPermissionInfo(emptyList())) }

            val deadline = System.currentTimeMillis() + 15_000
            var copy: File? = null
            while (copy == null && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
                copy = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).walk().firstOrNull { it.name == "notes.txt" && it.length() > 0 }
            }
            assertEquals("hello, phone", copy?.readText())
            root.waitForText("Transferred")
            sheetShows("Transfer successful")
        } finally {
            scope.cancel()
            receiver.stopTransfer()
            newPhone.smartNetworkManager().stopTcpSocket()
        }
    }
}
