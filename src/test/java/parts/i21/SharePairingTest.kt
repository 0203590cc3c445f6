package parts.i21

import android.Manifest
import android.app.AppOpsManager
import android.content.ContentValues
import android.content.Intent
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Environment
import android.os.Looper
import android.os.Process
import android.provider.MediaStore
import androidx.test.core.app.ApplicationProvider
import app.context.SourceEvent as ConnectionUpdate
import app.context.ReceiverEvent
import receiving.sendMessage
import receiving.sendPacket
import app.context.ReceiverMessage
import app.context.SenderPacket
import app.context.TransferEvent as ReceiverTransferEvent
import app.core2.Provider
import app.core2.TransferMode2
import app.di.AppSingletonComponent
import backend.ReplacementBackend
import com.brabedor.datatransferapp.filesharing.App
import com.zalrozo.beam.share.presentation.activity.BravoTixActivity
import com.zalrozo.beam.share.presentation.activity.ShareTransferActivity
import injection.modules.AndroidContextHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowWifiInfo
import parts.backendRule
import parts.clickText
import parts.p02.sheetShows
import parts.p04.takeAppPort
import parts.p05.PhoneMediaProvider
import parts.typeInto
import parts.waitForText
import showcase.ShowCaseChecker
import transfer.EngineBindings
import java.io.File
import java.nio.channels.FileLock
import java.time.Duration
import java.util.concurrent.LinkedBlockingQueue

/**
 * The share between two phones over loopback: the sender opened from the share's link picks two pictures and shares them
 * nearby to the receiver's code; the receiver is the app's engine in a second graph. The sender asks to connect on its own;
 * once the receiver accepts, "Request accepted" shows, both pictures arrive whole and the transfer ends successful.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-port") // a phone held upright: the selection lists every picture
class SharePairingTest {

    private val app = ApplicationProvider.getApplicationContext<App>()
    private val server = ReplacementBackend()
    @get:Rule val serverRule = backendRule(server)
    private val receiverPhone = AppSingletonComponent(AndroidContextHolder(app)) // the receiving phone: its own link and engine
    private val receiver = receiverPhone.dataReceiverRepo()
    private val watching = CoroutineScope(Dispatchers.IO)
    private lateinit var portLock: FileLock

    @Before
    fun onTheOfficeWifi() {
        portLock = takeAppPort()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_EXTERNAL_STORAGE)
        shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
        listOf(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, AppOpsManager.OPSTR_WRITE_SETTINGS).forEach {
            shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(it, Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED)
        }
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        val wifi = ShadowNetworkCapabilities.newInstance()
        listOf(NetworkCapabilities.NET_CAPABILITY_INTERNET, NetworkCapabilities.NET_CAPABILITY_VALIDATED).forEach { shadowOf(wifi).addCapability(it) }
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, wifi)
        // Both phones on the same 5 GHz network.
        shadowOf(app.getSystemService(WifiManager::class.java)).setConnectionInfo(ShadowWifiInfo.newInstance().apply {
            shadowOf(this).setSSID("Office"); shadowOf(this).setFrequency(5180)
        })
        listOf("ShareSenderChooseNetworkIntro", "ShareSenderConnectionIntro", "ContentSelectionIntro").forEach { ShowCaseChecker(app).markShown(it) }
    }

    @After
    fun tearDown() {
        watching.cancel()
        receiver.stopTransfer()
        (app.component as AppSingletonComponent).smartNetworkManager().stopTcpSocket()
        receiverPhone.smartNetworkManager().stopTcpSocket()
        receiverPhone.smartNetworkManager().stopTcpListener()
        Thread.sleep(300) // the sockets close on their own threads
        portLock.channel().close()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** A picture of the sender's phone, in its media store. */
    private fun picture(name: String, bytes: ByteArray) = File(Environment.getExternalStorageDirectory(), "DCIM/Camera/$name").apply {
        parentFile!!.mkdirs(); writeBytes(bytes)
        app.contentResolver.insert(MediaStore.Files.getContentUri("external"), ContentValues().apply {
            put("_display_name", name); put("title", name); put("_size", length()); put("_data", path)
            put("date_added", 100L); put("date_modified", 100L); put("mime_type", "image/jpeg")
            put("media_type", MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE); put("bucket_display_name", "Camera"); put("width", 4L); put("height", 3L)
        })
    }

    /** Lets the sender's screens run until [arrived] gives something. */
    private fun <T> awaitOnSender(what: String, arrived: () -> T?): T {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            arrived()?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("$what did not arrive")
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
        val codes = EngineBindings.activationCodes(receiverPhone)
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
        awaitOnSender("the sender's connection request") { generateSequence { requests.poll() }.firstOrNull { it is ConnectionUpdate.AccountNone } }
        runBlocking {
            receiver.handleTransferEvent(SenderPacket.AcceptPacket(emptySet()))
            receiver.handleTransferEvent(ReceiverEvent.Idle)
            receiver.sendPacket(SenderPacket.ReceiverReadyPacket) // the receiver's transfer screen, opened
        }
        sheetShows("Request accepted").clickText("Continue")
        sender.waitForText("Transferring")

        // The receiver's transfer screen answers the kinds asked: it may store pictures.
        awaitOnSender("the sender's question") { generateSequence { events.poll() }.firstOrNull { it is ReceiverTransferEvent.PermissionRequired } }
        runBlocking { receiver.sendMessage(ReceiverMessage.SendPermissionInfo(emptyList())) }
        listOf(harbour, dunes).forEach { picture ->
            val copy = awaitOnSender(picture.name) {
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).walk().firstOrNull { it.name == picture.name && it.length() == picture.length() }
            }
            assertArrayEquals(picture.name, picture.readBytes(), copy.readBytes())
        }
        sheetShows("Transfer successful")
    }
}
