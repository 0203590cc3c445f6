package tests.clone

import android.content.ContentProvider
import android.content.ContentValues
import android.content.pm.PackageManager
import android.database.MatrixCursor
import android.net.Uri
import android.Manifest
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowWifiInfo
import transfer.EngineBindings
import android.os.Looper
import android.view.View
import app.capability.Capability
import app.context.ReceiverEvent.Idle
import app.context.ReceiverMessage
import app.context.SenderPacket
import app.context.TransferEvent as ReceiverEvent
import app.core2.Provider
import app.core2.TransferMode2
import app.di.AppSingletonComponent
import com.brabedor.datatransferapp.filesharing.App
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.zalrozo.beam.clone.presentation.activity.CloneTransferActivity
import com.zalrozo.migration.internal.models.SMSModel
import interactor.CapabilityInteractor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import obvevio.socket.SmartNetworkManagerImpl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tests.backendRule
import tests.transfer.ContactLoopbackFixture
import tests.transfer.takeAppPort
import tests.transfer.appPortTaken
import tests.share.sheetShows
import tests.clickText
import tests.pairing.oldPhoneFromLink
import tests.tap
import tests.screenTexts
import tests.waitForText
import backend.ReplacementBackend
import transfer2.SmsSharingHandler
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * The old phone's sending screen, reached from the clone's link: linked to a new phone on loopback, its dashboard sends the
 * messages picked. Each test has a JVM of its own (a class each, below), where no earlier test's links are left.
 */
abstract class CloneSending : ContactLoopbackFixture() {

    /** The old phone's messages: one text, and no multimedia ones. */
    class OldPhoneMessages : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?) =
            MatrixCursor(arrayOf("_id", "address", "body", "read", "date", "type")).apply {
                if (uri.authority == "sms") addRow(arrayOf("5", "+46 70 123 45 67", "See you at eight", "1", "1765843200000", "1"))
            }
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun getType(uri: Uri): String? = null
        override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0
    }

    private val component = (app as App).component as AppSingletonComponent
    private val server = ReplacementBackend()
    @get:Rule val serverRule = backendRule(server)
    private val local = TransferMode2.LocalTransfer(Provider.DefaultProvider.INSTANCE)
    private val watching = CoroutineScope(Dispatchers.IO)

    // The new phone: a receiver on its own link that keeps the messages it is sent.
    private val messages = object : CapabilityInteractor {
        override fun allCapabilities() = setOf(Capability.SMS)
        override fun isDataCapability(capability: Capability) = false
        override fun supportedCapabilities(withWhatsApp: Boolean) = setOf(Capability.SMS)
        override suspend fun filterCapabilities(withWhatsApp: Boolean, capabilities: Set<Capability>) = capabilities
    }
    protected val saved = LinkedBlockingQueue<String>()
    protected val receiverLink = SmartNetworkManagerImpl(app, log, session)
    private val receiver = plainReceiver(receiverLink, SmsSharingHandler(keeping(saved)), messages)

    @Before
    fun start() {
        takeAppPort()
        Robolectric.setupContentProvider(OldPhoneMessages::class.java, "sms")
        Robolectric.setupContentProvider(OldPhoneMessages::class.java, "mms")
    }

    @After
    fun stop() {
        watching.cancel()
        receiver.stopTransfer()
        receiverLink.stopTcpSocket()
        component.smartNetworkManager().stopTcpSocket()
        Thread.sleep(300) // the sockets close on their own threads
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500))
    }

    protected lateinit var activity: CloneTransferActivity

    /**
     * The new phone listens and, as its screens do, accepts the old phone, finds its permissions granted, is ready once
     * the transfer starts, and answers each category it saved when [answering]. The old phone, from the clone's link,
     * links to it with its code; on its dashboard its user picks the messages and starts.
     */
    protected fun sendMessages(answering: Boolean): View {
        watching.launch {
            receiver.getTransferStateFlow().collect {
                when {
                    it is ReceiverEvent.PermissionRequired -> receiver.dispatchEvent(ReceiverMessage.SendPermissionInfo(emptyList()))
                    it is ReceiverEvent.TransferStarted -> receiver.handleTransferEvent(SenderPacket.ReceiverReadyPacket)
                    answering && it is ReceiverEvent.CapabilityReceived -> receiver.onCapabilityEnabled(it.capability)
                }
            }
        }
        watching.launch {
            receiver.getConnectionStateFlow().collect {
                receiver.handleTransferEvent(SenderPacket.AcceptPacket(emptySet()))
                receiver.handleTransferEvent(Idle)
                receiver.handleTransferEvent(SenderPacket.ReceiverReadyPacket)
            }
        }
        runBlocking { receiver.setTransferMode(local) }
        val listening = System.currentTimeMillis() + 10_000 // the new phone listens once its own thread has bound the port
        while (!appPortTaken() && System.currentTimeMillis() < listening) Thread.sleep(50)
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true) // a phone: it has messages
        activity = oldPhoneFromLink(newPhoneCode())
        val screen = activity.window.decorView
        runUntil { component.smartNetworkManager().isConnected() && "SMS" in screen.screenTexts() } // linked, on the dashboard
        screen.waitForText("SMS")
        screen.clickText("SMS")
        screen.waitForText("1 categories selected")
        screen.tap("START")
        runUntil { saved.isNotEmpty() } // the new phone takes the messages the sending screen sends
        return screen
    }

    /** Lets the old phone's screens run until [done], for thirty seconds at most. */
    protected fun runUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < deadline) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); Thread.sleep(20) }
    }

    /** The new phone's passcode; its QR code, kept by the backend, names this machine's loopback and the 5 GHz network both phones are on. */
    private fun newPhoneCode(): String {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        val wifi = ShadowNetworkCapabilities.newInstance()
        listOf(NetworkCapabilities.NET_CAPABILITY_INTERNET, NetworkCapabilities.NET_CAPABILITY_VALIDATED).forEach { shadowOf(wifi).addCapability(it) }
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, wifi)
        shadowOf(app.getSystemService(WifiManager::class.java)).setConnectionInfo(ShadowWifiInfo.newInstance().apply {
            shadowOf(this).setSSID("Office"); shadowOf(this).setFrequency(5180)
        })
        server.activationCodes["135790"] = EngineBindings.activationCodes(component).encodeQrCode("Office", "1", "clone")
            .replace(Regex("\"ip_address\":\"[^\"]*\""), "\"ip_address\":\"127.0.0.1\"")
        return "135790"
    }

    protected fun settle() = repeat(30) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); Thread.sleep(20) }
}

@RunWith(RobolectricTestRunner::class)
class CloneSendingScreenTest : CloneSending() {

    @Test
    fun theSendingScreenSendsTheChosenMessagesAndShowsTheTransferDone() {
        val screen = sendMessages(answering = true)

        val sent = Moshi.Builder().build().adapter<List<SMSModel>>(Types.newParameterizedType(List::class.java, SMSModel::class.java))
            .fromJson(saved.poll(15, TimeUnit.SECONDS)!!)!!
        assertEquals(listOf("+46 70 123 45 67" to "See you at eight"), sent.map { it.address to it.body })
        screen.waitForText("Transfer completed")
        assertTrue(screen.screenTexts().toString(), "SMS" in screen.screenTexts())

        // Continue ends the transfer and leaves for the type selection, below this activity.
        screen.clickText("Continue")
        settle()
        assertTrue(activity.isFinishing)
    }
}

@RunWith(RobolectricTestRunner::class)
class CloneSendingDisconnectionTest : CloneSending() {

    @Test
    fun aNewPhoneGoneMidTransferShowsTheDisconnectionAndOkLeavesTheTransfer() {
        val screen = sendMessages(answering = false)
        saved.poll(15, TimeUnit.SECONDS)!! // the messages went; the new phone does not answer

        receiverLink.stopTcpSocket()

        sheetShows("Disconnection occurred").clickText("OK")
        runUntil { activity.isFinishing } // the cancel goes out, two seconds pass, the link is closed, then the type selection follows
        assertTrue(screen.screenTexts().toString(), activity.isFinishing)
    }
}
