package parts.i21

import android.Manifest
import android.content.ContentValues
import android.content.Intent
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.LinkAddress
import android.net.LinkProperties
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Environment
import android.os.Looper
import app.capability.Capability
import app.core2.Provider
import app.core2.TransferMode2
import app.media2.MediaCategory
import app.media2.MediaFileInfo
import app.upload.BatchPacketSender
import app.upload.ContactsSharer
import app.upload.FileChunkSender
import app.upload.PictureUploader
import backend.ReplacementBackend
import com.aomta.data.migration.api.model.APKTransferMode
import com.zalrozo.beam.clone.presentation.activity.CloneMainActivity
import com.zalrozo.beam.clone.presentation.activity.CloneTransferActivity
import com.zalrozo.migration.internal.data.model.CapabilityInfo
import es.MediaRepository
import io.files.FileTransport
import io.files.FileUploadInteractor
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
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowNetworkCapabilities
import parts.backendRule
import parts.clickText
import parts.p02.sheetShows
import parts.p04.CategoryLoopbackFixture
import parts.waitForText
import transfer.TransferAction
import transfer.TransferState
import java.io.File
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import app.context.TransferEvent as ReceiverEvent
import org.junit.Assert.assertTrue

/**
 * The clone between two phones over loopback: the new phone opened from the clone's link, the old phone the app's engine.
 * Once linked, the old phone asks to connect on its own; the new phone shows Accept, and after it the old phone's contact
 * and picture arrive.
 */
@RunWith(RobolectricTestRunner::class)
class ClonePairingTest : CategoryLoopbackFixture() {

    private val server = ReplacementBackend()
    @get:Rule val serverRule = backendRule(server)
    private val watching = CoroutineScope(Dispatchers.IO)
    private val local = TransferMode2.LocalTransfer(Provider.DefaultProvider.INSTANCE)

    @Before
    fun onWifi() {
        // Frames come as the clock moves: the waiting step's hourglass plays forever.
        ShadowChoreographer.setPaused(true)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS)
        shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        val wifi = ShadowNetworkCapabilities.newInstance()
        listOf(NetworkCapabilities.NET_CAPABILITY_INTERNET, NetworkCapabilities.NET_CAPABILITY_VALIDATED).forEach { shadowOf(wifi).addCapability(it) }
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, wifi)
        shadowOf(connectivity).setLinkProperties(connectivity.activeNetwork, LinkProperties().apply { addLinkAddress(LinkAddress("192.168.1.23/24")) })
    }

    @After
    fun stopWatching() = watching.cancel()

    /** The old phone's media store, holding [picture] only. */
    private fun pictures(picture: File) = object : MediaRepository {
        override suspend fun queryFiles(category: MediaCategory) =
            if (category == MediaCategory.Photo) listOf(MediaFileInfo(picture.name, picture.path, picture.length(), picture.lastModified())) else emptyList()
        override suspend fun updateFiles(uri: Uri, values: ContentValues, selection: String, selectionArgs: Array<String>?) = 0
        override suspend fun sumFileSizes(category: MediaCategory): Long? = null
    }

    /** Lets the new phone's screens run until [arrived] gives something. */
    private fun <T> awaitOnNewPhone(what: String, arrived: () -> T?): T {
        repeat(150) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            arrived()?.let { return it }
            Thread.sleep(100)
        }
        throw AssertionError("$what did not arrive")
    }

    @Test
    fun theLinkedOldPhoneIsAcceptedOnTheNewPhoneThenItsContactAndPictureArrive() {
        // The new phone: the clone's link, its consent, then Receive.
        val chooser = Robolectric.buildActivity(CloneMainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("smarttransfer://module/clone"))).setup().get()
        chooser.window.decorView.run { waitForText("Continue"); clickText("Continue"); waitForText("Receive"); clickText("Receive") }
        val newPhone = Robolectric.buildActivity(CloneTransferActivity::class.java, shadowOf(chooser).nextStartedActivity).setup().get().window.decorView
        newPhone.waitForText("Passcode")

        // The old phone, holding a contact and a picture, links to the address the new phone's code gives.
        val beach = File(app.cacheDir, "old-phone/DCIM/Camera/beach.jpg").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(2500) { (it % 251).toByte() }) }
        val packets = BatchPacketSender(link, unused(FileTransport::class.java))
        val files = FileChunkSender(packets, unused(FileUploadInteractor::class.java), chunkSize = 1000)
        val oldPhone = contactSender(senderLink, mapOf(
            Capability.CONTACTS to ContactsSharer(phoneContacts, link, json),
            Capability.PICTURES to PictureUploader(packets, json, files, unused(FileUploadInteractor::class.java), pictures(beach)),
        ))
        val shown = LinkedBlockingQueue<ReceiverEvent>()
        val watched = CountDownLatch(1)
        watching.launch { receiver.getTransferStateFlow().also { watched.countDown() }.collect { shown.put(it) } }
        assertTrue(watched.await(5, TimeUnit.SECONDS))
        connect(oldPhone, local, listen = false) // the new phone's connection screen listens once its code is shown

        // Nothing more is sent by hand: the old phone's request reaches the new phone, which asks to accept it.
        sheetShows("Accept").clickText("Accept")
        newPhone.waitForText("Waiting for the transfer")

        val chosen = listOf(CapabilityInfo(Capability.CONTACTS, 1), CapabilityInfo(Capability.PICTURES, 1, beach.length()))
        runBlocking { oldPhone.handleTransferAction(TransferAction.SendStartTransferPacketToReceiver(chosen), local) }
        newPhone.waitForText("Categories transferred 0/0") // the receiving screen, ready for the data
        // Each category the new phone saved moves the old phone on to the next, as its sending screen does.
        val following = CountDownLatch(1)
        watching.launch {
            oldPhone.observeEvents().also { following.countDown() }
                .collect { if (it is transfer.TransferEvent.CapabilitySaved) oldPhone.onCapabilityAdded(it.capability) }
        }
        assertTrue(following.await(5, TimeUnit.SECONDS))
        watching.launch { oldPhone.startTransfer(TransferState.CloneState(chosen, "[]"), APKTransferMode.APK_MODE_LIST) }

        awaitOnNewPhone("the contact") { generateSequence { shown.poll() }.firstOrNull { (it as? ReceiverEvent.CapabilityReceived)?.capability == Capability.CONTACTS } }
        val copy = awaitOnNewPhone("the picture") {
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).walk().firstOrNull { it.name == "beach.jpg" && it.length() == beach.length() }
        }
        assertArrayEquals(beach.readBytes(), copy.readBytes())
    }
}
