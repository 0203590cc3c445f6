package parts.p03

import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import android.Manifest
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowWifiInfo
import parts.typeInto
import transfer.EngineBindings
import android.os.Looper
import android.view.View
import androidx.navigation.NavHostController
import app.capability.Capability
import app.clone.navigation.CloneRoute
import app.context.TransferEvent as ReceiverEvent
import app.core2.Provider
import app.core2.TransferMode2
import app.di.AppSingletonComponent
import com.aomta.data.migration.api.model.APKTransferMode
import com.brabedor.datatransferapp.filesharing.App
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.zalrozo.beam.clone.presentation.activity.CloneTransferActivity
import com.zalrozo.migration.internal.data.model.CapabilityInfo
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
import org.robolectric.shadows.ShadowDialog
import parts.backendRule
import parts.p04.ContactLoopbackFixture
import parts.p04.takeAppPort
import parts.clickText
import parts.screenTexts
import parts.waitForText
import backend.ReplacementBackend
import transfer.TransferAction
import transfer2.SmsSharingHandler
import java.nio.channels.FileLock
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** The old phone's sending screen, reached through the clone's transfer graph once the phone is linked to a new phone on loopback. */
@RunWith(RobolectricTestRunner::class)
class CloneSendingScreenTest : ContactLoopbackFixture() {

    /** The old phone's messages: one text. */
    class OldPhoneMessages : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?) =
            MatrixCursor(arrayOf("_id", "address", "body", "read", "date", "type")).apply {
                addRow(arrayOf("5", "+46 70 123 45 67", "See you at eight", "1", "1765843200000", "1"))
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
    private lateinit var portLock: FileLock

    // The new phone: a receiver on its own link that keeps the messages it is sent.
    private val messages = object : CapabilityInteractor {
        override fun allCapabilities() = setOf(Capability.SMS)
        override fun isDataCapability(capability: Capability) = false
        override fun supportedCapabilities(withWhatsApp: Boolean) = setOf(Capability.SMS)
        override suspend fun filterCapabilities(withWhatsApp: Boolean, capabilities: Set<Capability>) = capabilities
    }
    private val saved = LinkedBlockingQueue<String>()
    private val receiverLink = SmartNetworkManagerImpl(app, log, session)
    private val receiver = plainReceiver(receiverLink, SmsSharingHandler(keeping(saved)), messages)

    @Before
    fun start() {
        portLock = takeAppPort()
        Robolectric.setupContentProvider(OldPhoneMessages::class.java, "sms")
    }

    @After
    fun stop() {
        watching.cancel()
        receiver.stopTransfer()
        receiverLink.stopTcpSocket()
        component.smartNetworkManager().stopTcpSocket()
        Thread.sleep(300) // the sockets close on their own threads
        portLock.channel().close()
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500))
    }

    private lateinit var activity: CloneTransferActivity

    private fun openOldPhone(): Pair<View, NavHostController> {
        val (opened, nav) = openOldPhoneGraph()
        activity = opened
        return activity.window.decorView to nav
    }

    /**
     * The new phone listens (answering each category it saved when [answering]); the old phone goes on to the sending
     * screen, which starts sending two seconds later; meanwhile the old phone links to the new one through its connection
     * screen, and tells it the categories, as the dashboard's Send does.
     */
    private fun sendMessages(answering: Boolean): View {
        watching.launch {
            receiver.getTransferStateFlow().collect {
                if (answering && it is ReceiverEvent.CapabilityReceived) receiver.onCapabilityEnabled(it.capability)
            }
        }
        runBlocking { receiver.setTransferMode(local) }
        val (screen, nav) = openOldPhone()
        // The old phone's connection screen links to the new phone its code names.
        screen.typeInto(null, newPhoneCode())
        screen.clickText("Continue")
        val deadline = System.currentTimeMillis() + 10_000
        while (!component.smartNetworkManager().isConnected() && System.currentTimeMillis() < deadline) shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
        val chosen = listOf(CapabilityInfo(Capability.SMS, 1))
        nav.navigate(CloneRoute.SenderTransferring(chosen, "[]", APKTransferMode.APK_MODE_LIST))
        shadowOf(Looper.getMainLooper()).idle()
        val sender = component.dataSenderRepository()
        runBlocking { sender.handleTransferAction(TransferAction.SendStartTransferPacketToReceiver(chosen), local) }
        return screen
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

    private fun settle() = repeat(30) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); Thread.sleep(20) }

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

    @Test
    fun aNewPhoneGoneMidTransferShowsTheDisconnectionAndOkLeavesTheTransfer() {
        val screen = sendMessages(answering = false)
        saved.poll(15, TimeUnit.SECONDS)!! // the messages went; the new phone does not answer

        receiverLink.stopTcpSocket()

        dialogShowing("Disconnection occurred").clickText("OK")
        repeat(3) { settle() } // the cancel goes out, two seconds pass, the link is closed, then the type selection follows
        assertTrue(screen.toString(), activity.isFinishing)
    }

    /** The shown dialog (a bottom sheet has a window of its own) that shows [text]. */
    private fun dialogShowing(text: String): View {
        repeat(75) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200))
            ShadowDialog.getShownDialogs().filter { it.isShowing }.map { it.window!!.decorView }
                .firstOrNull { text in it.screenTexts() }?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("no dialog shows '$text'")
    }
}
