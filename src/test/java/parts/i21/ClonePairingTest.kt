package parts.i21

import android.Manifest
import android.app.AppOpsManager
import android.content.ContentValues
import android.os.Environment
import android.os.Process
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.context.ReceiverMessage
import org.junit.Assert.assertArrayEquals
import org.robolectric.annotation.Config
import parts.p05.PhoneMediaProvider
import java.io.File
import android.content.Intent
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Looper
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import app.capability.Capability
import app.context.ReceiverEvent
import app.context.SenderPacket
import app.context.SourceEvent as ConnectionUpdate
import app.context.TransferEvent as ReceiverTransferEvent
import app.core2.Provider
import app.core2.TransferMode2
import app.di.AppSingletonComponent
import backend.ReplacementBackend
import com.brabedor.datatransferapp.filesharing.App
import com.zalrozo.beam.clone.presentation.activity.CloneMainActivity
import com.zalrozo.beam.clone.presentation.activity.CloneTransferActivity
import injection.modules.AndroidContextHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowWifiInfo
import parts.backendRule
import parts.clickText
import parts.p04.takeAppPort
import parts.p07.DeviceContactsProvider
import parts.typeInto
import parts.waitForText
import showcase.ShowCaseChecker
import transfer.EngineBindings
import java.nio.channels.FileLock
import java.time.Duration
import java.util.concurrent.LinkedBlockingQueue

/**
 * The clone between two phones over loopback: the old phone is the app, opened from the clone's link (Continue, Send, the
 * new phone's passcode); the new phone is the app's engine in a second graph, listening with its code shown. The old phone
 * asks to connect on its own; once the new phone accepts, the old phone's dashboard offers what the new phone takes, and
 * its contact and picture, picked and sent, arrive; the old phone shows the transfer completed.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h680dp") // a small phone (its dashboard layout), tall enough for the categories below the header and banner
class ClonePairingTest {

    private val app = ApplicationProvider.getApplicationContext<App>()
    private val server = ReplacementBackend()
    @get:Rule val serverRule = backendRule(server)
    private val newPhone = AppSingletonComponent(AndroidContextHolder(app)) // the new phone: its own link and engine
    private val receiver = newPhone.dataReceiverRepo()
    private val watching = CoroutineScope(Dispatchers.IO)
    private lateinit var portLock: FileLock

    @Before
    fun onTheOfficeWifi() {
        portLock = takeAppPort()
        DeviceContactsProvider.install()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS)
        shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_EXTERNAL_STORAGE)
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
        // Animations off, as on a test phone: the dashboard's spinner then does not run the looper endlessly.
        Settings.Global.putFloat(app.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
        ShowCaseChecker(app).markShown("PrireTorScreenIntro")
    }

    @After
    fun tearDown() {
        watching.cancel()
        receiver.stopTransfer()
        (app.component as AppSingletonComponent).smartNetworkManager().stopTcpSocket()
        newPhone.smartNetworkManager().stopTcpSocket()
        newPhone.smartNetworkManager().stopTcpListener()
        Thread.sleep(300) // the sockets close on their own threads
        portLock.channel().close()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Lets the old phone's screens run until [arrived] gives something. */
    private fun <T> awaitOnOldPhone(what: String, arrived: () -> T?): T {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            arrived()?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("$what did not arrive")
    }

    /** A picture of the old phone, in its media store (in the test's own storage folder). */
    private fun picture(name: String, bytes: ByteArray) = File(Environment.getExternalStorageDirectory(), "DCIM/Camera/$name").apply {
        parentFile!!.mkdirs(); writeBytes(bytes)
        app.contentResolver.insert(MediaStore.Files.getContentUri("external"), ContentValues().apply {
            put("_display_name", name); put("title", name); put("_size", length()); put("_data", path)
            put("date_added", 100L); put("date_modified", 100L); put("mime_type", "image/jpeg")
            put("media_type", MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE); put("bucket_display_name", "Camera"); put("width", 4L); put("height", 3L)
        })
    }

    /** Clicks the first clickable node that shows [label], letting the main looper run for a moment only (a spinner follows). */
    private fun View.tap(label: String) {
        fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }
        fun roots(v: View): List<ViewRootForTest> = when (v) {
            is ViewRootForTest -> listOf(v)
            is ViewGroup -> (0 until v.childCount).flatMap { roots(v.getChildAt(it)) }
            else -> emptyList()
        }
        roots(rootView).flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }
            .first { n -> SemanticsActions.OnClick in n.config && all(n).any { label in (it.config.getOrNull(SemanticsProperties.Text)?.map { t -> t.text } ?: emptyList()) } }
            .config[SemanticsActions.OnClick].action!!.invoke()
    }

    @Test
    fun theOldPhoneFromItsLinkPairsWithTheNewPhoneAndItsContactAndPictureArrive() {
        DeviceContactsProvider.add("Ingrid Holm", "+46 70 555 01 23")
        Robolectric.setupContentProvider(PhoneMediaProvider::class.java, "media")
        // Shared storage (whose all-files access picking pictures asks) in Robolectric's own folder for this test.
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().path)
        val beach = picture("i21-beach-at-dawn.jpg", ByteArray(2500) { (it % 251).toByte() })

        // The new phone listens and shows its code; its QR code names this machine's loopback as its address.
        val events = LinkedBlockingQueue<ReceiverTransferEvent>()
        val requests = LinkedBlockingQueue<ConnectionUpdate>()
        watching.launch { receiver.getTransferStateFlow().collect { events.put(it) } }
        watching.launch { receiver.getConnectionStateFlow().collect { requests.put(it) } }
        runBlocking { receiver.setTransferMode(TransferMode2.LocalTransfer(Provider.DefaultProvider.INSTANCE)) }
        Thread.sleep(300) // the listener binds its port on its own thread
        val code = "975310"
        server.activationCodes[code] = EngineBindings.activationCodes(newPhone).encodeQrCode("Office", "1", "clone")
            .replace(Regex("\"ip_address\":\"[^\"]*\""), "\"ip_address\":\"127.0.0.1\"")

        // The old phone: the clone's link, its consent, Send, and the new phone's passcode.
        val chooser = Robolectric.buildActivity(CloneMainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("smarttransfer://module/clone"))).setup().get()
        chooser.window.decorView.run { waitForText("Continue"); clickText("Continue"); waitForText("Send"); clickText("Send") }
        val oldPhone = Robolectric.buildActivity(CloneTransferActivity::class.java, shadowOf(chooser).nextStartedActivity).setup().get().window.decorView
        oldPhone.typeInto(null, code)
        oldPhone.clickText("Continue")

        // The old phone's own request reaches the new phone (whose connection screen then asks Accept); its user accepts,
        // and its screen tells the old phone it is ready, as that screen does.
        awaitOnOldPhone("the old phone's connection request") { generateSequence { requests.poll() }.firstOrNull { it is ConnectionUpdate.AccountNone } }
        runBlocking {
            receiver.handleTransferEvent(SenderPacket.AcceptPacket(emptySet()))
            receiver.handleTransferEvent(ReceiverEvent.Idle)
            receiver.handleTransferEvent(SenderPacket.ReceiverReadyPacket)
        }
        // Connected: the old phone's dashboard offers what the new phone takes; its user picks contacts and pictures and starts.
        oldPhone.waitForText("2.44 KB") // the old phone's picture, counted
        oldPhone.clickText("Contacts")
        oldPhone.clickText("Pictures")
        oldPhone.waitForText("2 categories selected")
        oldPhone.tap("START")

        // The new phone's waiting screen finds its permissions granted and says so; its transferring screen is ready,
        // and asks for each category the old phone offers, as those screens do.
        val asked = awaitOnOldPhone("the old phone's permission question") { generateSequence { events.poll() }.firstOrNull { it is ReceiverTransferEvent.PermissionRequired } }
        runBlocking { receiver.dispatchEvent(ReceiverMessage.SendPermissionInfo((asked as ReceiverTransferEvent.PermissionRequired).data)) }
        awaitOnOldPhone("the transfer's start") { generateSequence { events.poll() }.firstOrNull { it is ReceiverTransferEvent.TransferStarted } }
        val received = LinkedBlockingQueue<Capability>()
        watching.launch {
            receiver.getTransferStateFlow().collect { if (it is ReceiverTransferEvent.CapabilityReceived) { received.put(it.capability); receiver.onCapabilityEnabled(it.capability) } }
        }
        Thread.sleep(200) // the watcher subscribes on its own thread
        runBlocking { receiver.handleTransferEvent(SenderPacket.ReceiverReadyPacket) }

        awaitOnOldPhone("the contact") { received.takeIf { Capability.CONTACTS in it } }
        val copy = awaitOnOldPhone("the picture") {
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).walk().firstOrNull { it.name == beach.name && it.length() == beach.length() }
        }
        assertArrayEquals(beach.readBytes(), copy.readBytes())
        oldPhone.waitForText("Transfer completed") // the old phone's sending screen, both categories done
    }
}
