package tests.pairing

import android.Manifest
import android.os.Environment
import app.context.ReceiverMessage
import org.junit.Assert.assertArrayEquals
import org.robolectric.annotation.Config
import tests.storage.PhoneMediaProvider
import app.capability.Capability
import app.context.ReceiverEvent
import app.context.SenderPacket
import app.context.SourceEvent as ConnectionUpdate
import app.context.TransferEvent as ReceiverTransferEvent
import app.core2.Provider
import app.core2.TransferMode2
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import tests.clickText
import tests.tap
import tests.contacts.DeviceContactsProvider
import tests.waitForText
import transfer.EngineBindings
import java.util.concurrent.LinkedBlockingQueue

/**
 * The clone between two phones over loopback: the old phone is the app, opened from the clone's link (Continue, Send, the
 * new phone's passcode); the new phone is the app's engine in a second graph, listening with its code shown. The old phone
 * asks to connect on its own; once the new phone accepts, the old phone's dashboard offers what the new phone takes, and
 * its contact and picture, picked and sent, arrive; the old phone shows the transfer completed.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h680dp") // a small phone (its dashboard layout), tall enough for the categories below the header and banner
class ClonePairingTest : TwoPhonesOnLoopback() {

    @Before
    fun theOldPhonesContacts() {
        DeviceContactsProvider.install()
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS)
    }

    @Test
    fun theOldPhoneFromItsLinkPairsWithTheNewPhoneAndItsContactAndPictureArrive() {
        DeviceContactsProvider.add("Ingrid Holm", "+46 70 555 01 23")
        Robolectric.setupContentProvider(PhoneMediaProvider::class.java, "media")
        // Shared storage (whose all-files access picking pictures asks) in Robolectric's own folder for this test.
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().path)
        val beach = picture("beach-at-dawn.jpg", ByteArray(2500) { (it % 251).toByte() })

        // The new phone listens and shows its code; its QR code names this machine's loopback as its address.
        val events = LinkedBlockingQueue<ReceiverTransferEvent>()
        val requests = LinkedBlockingQueue<ConnectionUpdate>()
        watching.launch { receiver.getTransferStateFlow().collect { events.put(it) } }
        watching.launch { receiver.getConnectionStateFlow().collect { requests.put(it) } }
        runBlocking { receiver.setTransferMode(TransferMode2.LocalTransfer(Provider.DefaultProvider.INSTANCE)) }
        Thread.sleep(300) // the listener binds its port on its own thread
        val code = "975310"
        server.activationCodes[code] = EngineBindings.activationCodes(otherPhone).encodeQrCode("Office", "1", "clone")
            .replace(Regex("\"ip_address\":\"[^\"]*\""), "\"ip_address\":\"127.0.0.1\"")

        // The old phone: the clone's link, its consent, Send, and the new phone's passcode.
        val oldPhone = oldPhoneFromLink(code).window.decorView

        // The old phone's own request reaches the new phone (whose connection screen then asks Accept); its user accepts,
        // and its screen tells the old phone it is ready, as that screen does.
        awaitOnThisPhone("the old phone's connection request") { generateSequence { requests.poll() }.firstOrNull { it is ConnectionUpdate.AccountNone } }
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
        val asked = awaitOnThisPhone("the old phone's permission question") { generateSequence { events.poll() }.firstOrNull { it is ReceiverTransferEvent.PermissionRequired } }
        runBlocking { receiver.dispatchEvent(ReceiverMessage.SendPermissionInfo((asked as ReceiverTransferEvent.PermissionRequired).data)) }
        awaitOnThisPhone("the transfer's start") { generateSequence { events.poll() }.firstOrNull { it is ReceiverTransferEvent.TransferStarted } }
        val received = LinkedBlockingQueue<Capability>()
        watching.launch {
            receiver.getTransferStateFlow().collect { if (it is ReceiverTransferEvent.CapabilityReceived) { received.put(it.capability); receiver.onCapabilityEnabled(it.capability) } }
        }
        Thread.sleep(200) // the watcher subscribes on its own thread
        runBlocking { receiver.handleTransferEvent(SenderPacket.ReceiverReadyPacket) }

        awaitOnThisPhone("the contact") { received.takeIf { Capability.CONTACTS in it } }
        val copy = awaitOnThisPhone("the picture") {
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).walk().firstOrNull { it.name == beach.name && it.length() == beach.length() }
        }
        assertArrayEquals(beach.readBytes(), copy.readBytes())
        oldPhone.waitForText("Transfer completed") // the old phone's sending screen, both categories done
    }
}
