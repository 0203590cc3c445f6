package parts.p04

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
import app.repository5.AccountRemote
import app.repository5.SessionInfo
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
import java.nio.channels.FileChannel
import java.nio.channels.FileLock
import java.nio.file.Paths
import java.nio.file.StandardOpenOption
import java.util.concurrent.CountDownLatch
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

import app.contacts.CapabilityInfoMapper
import app.contacts.OutgoingPacketMapper
import app.context.DataReceivedMapper
import app.context.DataReceiverRepo
import app.context.TransferEvent as ReceiverEvent
import app.context.TransferSpeedEstimator
import app.data.remote.SessionRepository
import app.listops.TransferDataMapper
import app.permission.api.PermissionManager
import app.transfer.ApkTransfer
import app.transfer.FileUploadReceiver
import obvevio.util.ConnectionInfo
import obvevio.util.DefaultFormatter
import transfer.TransferAction
import transfer.files.TransferredFileStore
import transfer2.PacketDispatcher
import transfer2.TransferManager
import transfer2.TransferPacketHandler
import transfer2.TransferUseCase

/** A clone between two phones in this JVM: the sender's repository and the receiver's repository over loopback. */
@RunWith(RobolectricTestRunner::class)
class CloneLoopbackTest : ContactLoopbackFixture() {

    private val device = AndroidDeviceInfoProvider(app, OsVersionChecker())
    private val telephony = TelephonyInfoProvider(app.getSystemService(TelephonyManager::class.java)!!, app.packageManager, app)
    private val disk = object : Timings {
        override fun getStartTime() = 4_000L
        override fun getEndTime() = 6_000L
        override fun getDuration() = 10_000L
    }
    private val config = AppConfiguration(
        ApplicationInfo2("com.example.host", "app", "2.4", 24), LogLevel.values().first(), { null },
        WebLinks("", "", "", null, null), DeviceType.values().first(), NetworkConfiguration("", { null }, { null })
    )

    private fun packets(id: String) = DeviceInfoPacketBuilder(device, object : DeviceSensitiveDataProvider { override fun getId() = id }, telephony, config, session, disk, json)

    private val senderLink = SmartNetworkManagerImpl(app, log, session)
    private val sender = DataSenderRepository(
        dispatchers, senderLink, CommandPacketMapper(json, device, unused(DeviceSensitiveDataProvider::class.java), telephony, packets("sender-1")),
        CommandPacketMapper(json, device, unused(DeviceSensitiveDataProvider::class.java), telephony, packets("sender-1")),
        PacketHandlerImpl(capabilities, TimeDetailsParser(json), json, DeviceInfoStore(memoryStore())),
        DeviceInfoStore(memoryStore()), log, TransferSessionRepository(),
        TransferController(mapOf(Capability.CONTACTS to ContactsSharer(phoneContacts, SmartNetworkSender(senderLink), json)), dispatchers),
        CapabilityTransferMapper(object : DateTimeProvider {}, capabilities),
        unused(FileTransport::class.java), unused(ListTransformer::class.java), unused(RemoteSource::class.java),
        capabilities, unused(NetworkState::class.java), session,
    )

    private val saved = LinkedBlockingQueue<String>()
    private val receiverHolder = DeviceInfoStore(memoryStore())
    private val receiver = DataReceiverRepo(
        dispatchers,
        PacketDispatcher(
            listOf(ContactsSharingPacketHandler(object : Processor<String, SharingSession> {
                override fun start() {}
                override suspend fun stop() = 1L
                override suspend fun cancelAll() {}
                override suspend fun run(event: String, syncData: SharingSession, inBackground: Boolean) { saved.put(event) }
            })),
            TransferPacketHandler(CapabilityInfoMapper(json, capabilities, TransferSessionRepository()), TransferSessionRepository(), json),
            json, receiverHolder,
            TransferManager(CapabilityInfoMapper(json, capabilities, TransferSessionRepository()), json, unused(TransferUseCase::class.java),
                unused(Processor::class.java) as Processor<app.importer.MediaFile, SharingSession>,
                unused(Processor::class.java) as Processor<app.importer.ApplicationEvent, SharingSession>, unused(ApkTransfer::class.java), FileUploadReceiver(app)),
        ),
        SmartNetworkManagerImpl(app, log, session),
        OutgoingPacketMapper(json, unused(PermissionManager::class.java), TransferDataMapper(object : DateTimeProvider {}, capabilities, TransferSessionRepository()),
            OsVersionChecker(), disk, device, packets("receiver-1"), capabilities),
        DataReceivedMapper(object : DateTimeProvider {}),
        TransferSpeedEstimator(receiverHolder, TransferSessionRepository(), object : DateTimeProvider {}, dispatchers),
        unused(FileTransport::class.java), unused(TransferredFileStore::class.java),
        object : ConnectionInfo { override fun isEnabled() = false },
        unused(SessionRepository::class.java), unused(NetworkState::class.java), session, receiverHolder, capabilities,
        packets("receiver-1"), config, DefaultFormatter(), log,
    )

    private val watching = CoroutineScope(Dispatchers.IO)
    private lateinit var portLock: FileLock

    @Before
    fun takePort() {
        portLock = takeAppPort()
    }

    @After
    fun tearDown() {
        watching.cancel()
        receiver.stopTransfer()
        senderLink.stopTcpSocket()
        Thread.sleep(300) // the sockets close on their own threads
        portLock.channel().close()
    }

    private val shown = LinkedBlockingQueue<ReceiverEvent>()
    private val local = TransferMode2.LocalTransfer(Provider.DefaultProvider.INSTANCE)

    /** The receiver listens, as its screen starts it, and the sender connects to it. */
    private fun link() {
        val watched = CountDownLatch(1)
        watching.launch { receiver.getTransferStateFlow().also { watched.countDown() }.collect { shown.put(it) } }
        assertTrue(watched.await(5, TimeUnit.SECONDS))
        runBlocking { receiver.setTransferMode(local) }
        Thread.sleep(300) // the listener binds its port on its own thread
        runBlocking { sender.initializeSession("127.0.0.1", 10_000, local, 5566) }
        val deadline = System.currentTimeMillis() + 10_000
        while (!senderLink.isConnected() && System.currentTimeMillis() < deadline) Thread.sleep(50)
        assertTrue(senderLink.isConnected())
    }

    @Test
    fun contactClonedFromSenderToReceiverArrivesIntact() {
        link()
        val chosen = listOf(CapabilityInfo(Capability.CONTACTS, 1))
        runBlocking {
            sender.handleTransferAction(TransferAction.SendStartTransferPacketToReceiver(chosen), local)
            sender.startTransfer(TransferState.CloneState(chosen, "[]"), APKTransferMode.APK_MODE_LIST)
        }

        assertEquals(listOf(anna), contactsJson.fromJson(saved.poll(10, TimeUnit.SECONDS)!!))
        val started = generateSequence { shown.poll(10, TimeUnit.SECONDS) }.filterIsInstance<ReceiverEvent.TransferStarted>().first()
        assertEquals(listOf(Capability.CONTACTS), started.data.map { it.capability })
        val received = generateSequence { shown.poll(10, TimeUnit.SECONDS) }.filterIsInstance<ReceiverEvent.CapabilityReceived>().first()
        assertEquals(Capability.CONTACTS, received.capability)
    }

    @Test
    fun senderGoneEndsTheReceiversTransferWithAnError() {
        link()

        senderLink.stopTcpSocket()

        val error = generateSequence { shown.poll(10, TimeUnit.SECONDS) }.first { it is ReceiverEvent.Disconnect }
        assertEquals(ReceiverEvent.Disconnect(DisconnectReason.INTERNAL), error)
    }
}
