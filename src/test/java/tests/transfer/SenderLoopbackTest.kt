package tests.transfer

import android.app.Application
import android.telephony.TelephonyManager
import androidx.test.core.app.ApplicationProvider
import app.capability.Capability
import app.config3.AppConfiguration
import app.connection3.ConnectionState as NetworkState
import app.data.remote.RemoteSource
import app.listops.ListTransformer
import io.files.FileTransport
import app.config3.ApplicationInfo2
import app.config3.DeviceType
import app.config3.LogLevel
import app.config3.NetworkConfiguration
import app.config3.WebLinks
import app.contacts.DisconnectReason
import app.contacts.MoshiJsonConverter
import app.context.SharingSession
import app.core.dispatch.DispatcherProvider
import app.core2.Provider
import app.core2.TransferMode2
import app.core3.DeviceInfoPacketBuilder
import app.device.AndroidDeviceInfoProvider
import app.device.DeviceSensitiveDataProvider
import app.device.TelephonyInfoProvider
import app.estimate.PacketHandlerImpl
import app.estimate.TimeDetailsParser
import app.importer.Processor
import app.mms.ContactSource
import app.network.tcp.TcpSocket
import app.packet.PacketType
import app.repository5.AppLogger
import app.repository5.NetworkHelper
import app.storage2.Timings
import app.transfer5.TransferDataModel
import app.upload.ContactsSharer
import com.aomta.data.migration.api.model.APKTransferMode
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.zalrozo.migration.internal.data.model.CapabilityInfo
import com.zalrozo.migration.internal.models.Contact
import com.zalrozo.migration.internal.models.ContactAddress
import conversion.toPacketData
import datetime.DateTimeProvider
import interactor.CapabilityInteractor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import obvevio.socket.SmartNetworkManagerImpl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import osversion.OsVersionChecker
import packet.Packet
import smartnetwork.SmartNetworkListener
import transfer.CapabilityTransferMapper
import transfer.CommandPacketMapper
import transfer.DataSenderRepository
import transfer.DeviceInfoStore
import transfer.SmartNetworkSender
import transfer.TransferController
import transfer.TransferEvent
import transfer.TransferState
import transfer2.ContactsSharingPacketHandler
import session.TransferSessionRepository
import java.lang.reflect.Proxy
import java.util.concurrent.CountDownLatch
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** The sending phone's repository driving a transfer to a receiver on loopback, both in this JVM. */
@RunWith(RobolectricTestRunner::class)
class SenderLoopbackTest : ContactLoopbackFixture() {


    private class Receiving : SmartNetworkListener {
        val packets = LinkedBlockingQueue<Packet>()
        override fun notifyHost(host: String) {}
        override fun onSocketLost(host: String, socket: TcpSocket) {}
        override suspend fun handlePacket(packet: Packet) { packets.put(packet) }
        override fun onWriterReady() {}
    }

    private val receiving = Receiving()
    private val receiver = SmartNetworkManagerImpl(app, log, session)
    private val senderLink = SmartNetworkManagerImpl(app, log, session)
    /** The transfer ids the sender keeps a pausable clone under. */
    private val persisted = LinkedBlockingQueue<String>()
    private val persistence = object : RemoteSource {
        override suspend fun fetchRemote(identifier: String, cacheKey: String): Any? = null
        override suspend fun pushRemote(path: String, transferToken: String): Any? = persisted.put(path)
    }
    private val sender = DataSenderRepository(
        dispatchers, senderLink, mapper(), mapper(),
        PacketHandlerImpl(capabilities, TimeDetailsParser(json), json, DeviceInfoStore(memoryStore())),
        DeviceInfoStore(memoryStore()), log, TransferSessionRepository(),
        TransferController(mapOf(Capability.CONTACTS to ContactsSharer(phoneContacts, SmartNetworkSender(senderLink), json)), dispatchers),
        CapabilityTransferMapper(object : DateTimeProvider {}, capabilities),
        unused(FileTransport::class.java), unused(ListTransformer::class.java), persistence,
        capabilities, unused(NetworkState::class.java), session,
    )
    private val events = LinkedBlockingQueue<TransferEvent>()
    private val watching = CoroutineScope(Dispatchers.IO)

    private fun mapper(): CommandPacketMapper {
        val device = AndroidDeviceInfoProvider(app, OsVersionChecker())
        val sensitive = object : DeviceSensitiveDataProvider { override fun getId() = "sender-1" }
        val telephony = TelephonyInfoProvider(app.getSystemService(TelephonyManager::class.java)!!, app.packageManager, app)
        val config = AppConfiguration(
            ApplicationInfo2("com.example.host", "app", "2.4", 24), LogLevel.values().first(), { null },
            WebLinks("", "", "", null, null), DeviceType.values().first(), NetworkConfiguration("", { null }, { null })
        )
        val disk = object : Timings {
            override fun getStartTime() = 4_000L
            override fun getEndTime() = 6_000L
            override fun getDuration() = 10_000L
        }
        return CommandPacketMapper(json, device, sensitive, telephony, DeviceInfoPacketBuilder(device, sensitive, telephony, config, session, disk, json))
    }

    @Before
    fun connect() {
        takeAppPort()
        val watched = CountDownLatch(1)
        watching.launch { sender.observeEvents().also { watched.countDown() }.collect { events.put(it) } }
        assertTrue(watched.await(5, TimeUnit.SECONDS))
        receiver.setListener(receiving)
        receiver.startSocket()
        assertTrue(receiver.startListening())
        Thread.sleep(300) // the listener binds its port on its own thread
        runBlocking { sender.initializeSession("127.0.0.1", 10_000, TransferMode2.LocalTransfer(Provider.DefaultProvider.INSTANCE), 5566) }
        val deadline2 = System.currentTimeMillis() + 10_000
        while (!senderLink.isConnected() && System.currentTimeMillis() < deadline2) Thread.sleep(50)
        assertTrue(senderLink.isConnected())
    }

    @After
    fun tearDown() {
        watching.cancel()
        senderLink.stopTcpSocket()
        receiver.stopTcpSocket()
        receiver.stopTcpListener()
        Thread.sleep(200) // the listener closes its server socket on its own thread
    }

    @Test
    fun clonedContactArrivesIntactAndTheTransferEnds() {
        runBlocking { sender.startTransfer(TransferState.CloneState(listOf(CapabilityInfo(Capability.CONTACTS, 1)), "[]"), APKTransferMode.APK_MODE_LIST) }

        val received = mutableListOf<Contact>()
        val handler = ContactsSharingPacketHandler(object : Processor<String, SharingSession> {
            override fun start() {}
            override suspend fun stop() = 1L
            override suspend fun cancelAll() {}
            override suspend fun run(event: String, syncData: SharingSession, inBackground: Boolean) { received += contactsJson.fromJson(event)!! }
        })
        val types = mutableListOf<PacketType>()
        runBlocking {
            repeat(3) {
                val packet = receiving.packets.poll(10, TimeUnit.SECONDS)!!.toPacketData()
                types += packet.type
                handler.execute(packet, NoSession, TransferMode2.LocalTransfer(Provider.DefaultProvider.INSTANCE))
            }
        }
        // A clone goes one category at a time: once the receiver has saved it, the screen moves on, and with none left the transfer ends.
        sender.onCapabilityAdded(Capability.CONTACTS)
        types += receiving.packets.poll(10, TimeUnit.SECONDS)!!.toPacketData().type

        assertEquals(listOf(PacketType.PCK_START_CONTACTS_SHARING, PacketType.PCK_CONTACT_DATA, PacketType.PCK_END_CONTACTS_SHARING, PacketType.PCK_END_TRANSFER), types)
        assertEquals(listOf(anna), received)
        // The sender's screen sees the category start, then its record completed with the one contact sent.
        val seen = mutableListOf<TransferEvent>()
        val done = generateSequence { events.poll(10, TimeUnit.SECONDS)?.also { seen += it } }.filterIsInstance<TransferEvent.DataInfo>()
            .map { it.list.single() as TransferDataModel }.first { it.status == TransferDataModel.TransferStatus.TRANSFERRED }
        assertEquals(Capability.CONTACTS, done.capability)
        assertEquals(1L, done.current)
        seen += generateSequence { events.poll(500, TimeUnit.MILLISECONDS) }
        assertTrue(seen.toString(), TransferEvent.CapabilityStarted(Capability.CONTACTS) in seen)
    }

    @Test
    fun aCloneTheReceiverCanPauseIsKeptUnderItsIdAndTheSenderGoesOnReporting() {
        runBlocking {
            sender.emit(TransferEvent.PauseResume(true))
            sender.startTransfer(TransferState.CloneState(listOf(CapabilityInfo(Capability.CONTACTS, 1)), "[]"), APKTransferMode.APK_MODE_LIST)
        }

        assertTrue(persisted.poll(10, TimeUnit.SECONDS).orEmpty().isNotEmpty())
        runBlocking { sender.emit(TransferEvent.DeviceNameReceived("Pixel")) }
        assertTrue(generateSequence { events.poll(10, TimeUnit.SECONDS) }.any { it is TransferEvent.DataInfo && it.timeLeftString == "Pixel" })
    }

    @Test
    fun droppedLinkEndsTheTransferWithAnError() {
        receiver.stopTcpSocket()

        val error = generateSequence { events.poll(10, TimeUnit.SECONDS) }.first { it is TransferEvent.Disconnect }
        assertEquals(TransferEvent.Disconnect(DisconnectReason.INTERNAL), error)
        assertFalse(senderLink.isConnected())
    }

    /** The receiving side's session, whose reports this test does not read. */
    private object NoSession : SharingSession {
        override suspend fun onCapabilityStateChanged(state: app.transfer5.CapabilityState) {}
        override suspend fun onFileStarted(capability: Capability, fileName: String, filePath: String, objectName: String, size: Long) {}
        override suspend fun onProgress(capability: Capability, filePath: String, bytes: Long) {}
        override suspend fun onMessageReceived(message: String) {}
        override fun report(type: Capability, succeeded: List<String>, saved: List<String>, failed: List<String>?) {}
        override suspend fun stream(dataType: Capability, file: String?, path: String?, ancestorPath: String, fileSize: Long) {}
    }
}
