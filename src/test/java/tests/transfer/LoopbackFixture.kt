package tests.transfer

import android.app.Application
import android.telephony.TelephonyManager
import app.config3.AppConfiguration
import app.config3.ApplicationInfo2
import app.config3.DeviceType
import app.config3.LogLevel
import app.config3.NetworkConfiguration
import app.config3.WebLinks
import app.connection3.ConnectionState as NetworkState
import app.core3.DeviceInfoPacketBuilder
import app.core3.CrashLogger
import app.core2.Provider
import app.core2.TransferMode2
import app.data.remote.RemoteSource
import app.device.AndroidDeviceInfoProvider
import app.device.DeviceSensitiveDataProvider
import app.device.TelephonyInfoProvider
import app.estimate.PacketHandlerImpl
import app.estimate.TimeDetailsParser
import app.listops.ListTransformer
import app.storage2.Timings
import app.upload.ContactsSharer
import datetime.DateTimeProvider
import io.files.FileTransport
import obvevio.socket.SmartNetworkManagerImpl
import osversion.OsVersionChecker
import session.TransferSessionRepository
import transfer.CapabilityTransferMapper
import transfer.CommandPacketMapper
import transfer.DataSenderRepository
import transfer.DeviceInfoStore
import transfer.SmartNetworkSender
import transfer.TransferController
import androidx.test.core.app.ApplicationProvider
import app.capability.Capability
import app.contacts.CapabilityInfoMapper
import app.contacts.OutgoingPacketMapper
import app.context.DataReceivedMapper
import app.context.DataReceiverRepo
import app.context.SharingSession
import app.context.TransferSpeedEstimator
import app.data.remote.SessionRepository
import app.importer.ApplicationEvent
import app.importer.MediaFile
import app.importer.Processor
import app.listops.TransferDataMapper
import app.permission.api.PermissionManager
import app.transfer.ApkTransfer
import app.transfer.FileUploadReceiver
import app.contacts.MoshiJsonConverter
import app.core.dispatch.DispatcherProvider
import app.mms.ContactSource
import app.repository5.AppLogger
import app.repository5.NetworkHelper
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.zalrozo.migration.internal.models.Contact
import com.zalrozo.migration.internal.models.ContactAddress
import interactor.CapabilityInteractor
import kotlinx.coroutines.Dispatchers
import java.lang.reflect.Proxy
import java.nio.channels.FileChannel
import java.nio.channels.FileLock
import java.nio.file.Paths
import java.nio.file.StandardOpenOption

/**
 * The link's port is fixed (5566), so test runs on this machine (the build's other test JVM, other checkouts) take turns on
 * it: a test JVM holds it from its first test on it until it exits, when the links its tests left end with it (a receiver
 * that lost its sender listens again to reconnect, for a while).
 */
private var appPort: FileLock? = null

internal fun takeAppPort() {
    val file = Paths.get(System.getProperty("java.io.tmpdir"), "app-tcp-5566.lock")
    if (appPort == null) appPort = FileChannel.open(file, StandardOpenOption.CREATE, StandardOpenOption.WRITE).lock()
    val deadline = System.currentTimeMillis() + 60_000
    while (appPortTaken() && System.currentTimeMillis() < deadline) Thread.sleep(250)
}

/** Whether something on this machine listens on the link's port (5566). */
internal fun appPortTaken() = runCatching { java.net.ServerSocket(5566).close() }.isFailure

/** What both phones of a contact clone over loopback share: a signed-out app, contacts as the one capability, one contact. */
abstract class ContactLoopbackFixture {

    protected val app = ApplicationProvider.getApplicationContext<Application>()
    protected val log = object : AppLogger {
        override suspend fun clearLog(): Any = Unit
        override suspend fun addLine(p0: String?): Any = Unit
        override suspend fun readLog(): Any = Unit
    }
    protected val session = object : NetworkHelper {
        override fun getBssid(): String? = null
        override fun getIpAddress(): String = "127.0.0.1"
        override fun getSsid(): String = ""
        override fun isNetwork5G(): Boolean = false
    }
    protected val dispatchers = object : DispatcherProvider {
        override fun getDefault() = Dispatchers.Default
        override fun getIo() = Dispatchers.IO
        override fun getMain() = Dispatchers.Main
    }
    protected open val capabilities: CapabilityInteractor = object : CapabilityInteractor {
        override fun allCapabilities() = setOf(Capability.CONTACTS)
        override fun isDataCapability(capability: Capability) = false
        override fun supportedCapabilities(withWhatsApp: Boolean) = setOf(Capability.CONTACTS)
        override suspend fun filterCapabilities(withWhatsApp: Boolean, capabilities: Set<Capability>) = capabilities
    }
    internal val json = MoshiJsonConverter(Moshi.Builder().build())
    protected val contactsJson = Moshi.Builder().build().adapter<List<Contact>>(Types.newParameterizedType(List::class.java, Contact::class.java))
    protected val anna = Contact(
        "Anna", "Berg", "Acme", "Engineer", "R&D", null, "1990-04-01", "638928000", "", "", "", "", "", "", "",
        listOf(mapOf("number" to "+46 70 123 45 67", "type" to "mobile")), listOf(mapOf("address" to "anna@mail.test")),
        emptyList(), emptyList(), emptyList(), emptyList(),
        listOf(ContactAddress("home", "Storgatan 1", "Lund", "", "22100", "Sweden", "SE")), "17", null,
    )
    protected val phoneContacts = object : ContactSource {
        override suspend fun readContact(id: Long) = anna.takeIf { id == 17L }!!
        override suspend fun listRawContactIds(ids: List<Long>) = listOf(17L)
    }


    protected val device = AndroidDeviceInfoProvider(app, OsVersionChecker())
    protected val telephony = TelephonyInfoProvider(app.getSystemService(TelephonyManager::class.java)!!, app.packageManager, app)
    protected val config = AppConfiguration(ApplicationInfo2("com.example.host", "app", "2.4", 24), LogLevel.values().first(), { null },
        WebLinks("", "", "", null, null), DeviceType.values().first(), NetworkConfiguration("", { null }, { null }))
    protected val disk = object : Timings {
        override fun getStartTime() = 4_000L
        override fun getEndTime() = 6_000L
        override fun getDuration() = 10_000L
    }
    protected fun packets(id: String) = DeviceInfoPacketBuilder(device, object : DeviceSensitiveDataProvider { override fun getId() = id }, telephony, config, session, disk, json)

    /** The old phone: a sender over [senderLink] with [senders] (by default contacts: the contact above). */
    protected fun contactSender(
        senderLink: SmartNetworkManagerImpl,
        senders: Map<Capability, app.upload.Processor> = mapOf(Capability.CONTACTS to ContactsSharer(phoneContacts, SmartNetworkSender(senderLink), json)),
    ): DataSenderRepository {
        val id = object : DeviceSensitiveDataProvider { override fun getId() = "sender-1" }
        val commands = CommandPacketMapper(json, device, id, telephony, packets("sender-1"))
        val holder = DeviceInfoStore(memoryStore()) // one store, as the app's graph has: the packets save to it, the engine reads it
        return DataSenderRepository(
            dispatchers, senderLink, commands, commands, PacketHandlerImpl(capabilities, TimeDetailsParser(json), json, holder),
            holder, log, TransferSessionRepository(),
            TransferController(senders, dispatchers),
            CapabilityTransferMapper(object : DateTimeProvider {}, capabilities),
            unused(FileTransport::class.java), unused(ListTransformer::class.java), unused(RemoteSource::class.java),
            capabilities, unused(NetworkState::class.java), session,
        )
    }
    /** A new phone outside the app's graph, on [link]: [handler] takes the category it is sent, [kinds] are what it can take. */
    @Suppress("UNCHECKED_CAST")
    protected fun plainReceiver(link: SmartNetworkManagerImpl, handler: transfer2.SyncUseCase, kinds: CapabilityInteractor = capabilities): DataReceiverRepo {
        val holder = DeviceInfoStore(memoryStore())
        val mapper = CapabilityInfoMapper(json, kinds, TransferSessionRepository())
        return DataReceiverRepo(
            dispatchers,
            transfer2.PacketDispatcher(
                listOf(handler), transfer2.TransferPacketHandler(mapper, TransferSessionRepository(), json), json, holder,
                transfer2.TransferManager(mapper, json, unused(transfer2.TransferUseCase::class.java),
                    unused(Processor::class.java) as Processor<MediaFile, SharingSession>,
                    unused(Processor::class.java) as Processor<ApplicationEvent, SharingSession>,
                    unused(ApkTransfer::class.java), FileUploadReceiver(app)),
            ),
            link,
            OutgoingPacketMapper(json, unused(PermissionManager::class.java),
                TransferDataMapper(object : DateTimeProvider {}, kinds, TransferSessionRepository()), OsVersionChecker(), disk, device, packets("receiver-1"), kinds),
            DataReceivedMapper(object : DateTimeProvider {}),
            TransferSpeedEstimator(holder, TransferSessionRepository(), object : DateTimeProvider {}, dispatchers),
            unused(FileTransport::class.java), unused(transfer.files.TransferredFileStore::class.java),
            object : obvevio.util.ConnectionInfo { override fun isEnabled() = false },
            unused(SessionRepository::class.java), unused(NetworkState::class.java), session, holder, kinds,
            packets("receiver-1"), config, obvevio.util.DefaultFormatter(), log,
        )
    }

    /** What a receiver's category handler is handed, kept in [saved]. */
    protected fun keeping(saved: java.util.concurrent.BlockingQueue<String>) = object : Processor<String, SharingSession> {
        override fun start() {}
        override suspend fun stop() = 1L
        override suspend fun cancelAll() {}
        override suspend fun run(event: String, syncData: SharingSession, inBackground: Boolean) { saved.put(event) }
    }

    protected fun <T> unused(type: Class<T>): T = type.cast(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(type)) { _, m, _ -> error("not expected: ${m.name}") })
}

/** The app's bound receiver (the new phone) and an old phone's link to it over loopback, on the app's fixed port. */
abstract class AppReceiverFixture : ContactLoopbackFixture() {
    protected val component = (app as com.brabedor.datatransferapp.filesharing.App).component as app.di.AppSingletonComponent
    protected val receiver = component.dataReceiverRepo()
    protected val senderLink = SmartNetworkManagerImpl(app, log, session)

    @org.junit.Before
    fun takePort() {
        takeAppPort()
    }

    /** Runs after each subclass's own @After. */
    @org.junit.After
    fun tearDown() {
        receiver.stopTransfer()
        senderLink.stopTcpSocket()
        component.smartNetworkManager().stopTcpListener()
        Thread.sleep(300) // the sockets close on their own threads
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    /** Connects [oldPhone] to the new phone, as their connection screens do; [listen] = false where a screen starts the listener. */
    protected fun connect(oldPhone: DataSenderRepository, local: TransferMode2 = TransferMode2.LocalTransfer(Provider.DefaultProvider.INSTANCE), listen: Boolean = true) {
        if (listen) {
            kotlinx.coroutines.runBlocking { receiver.setTransferMode(local) }
            Thread.sleep(300) // the listener binds its port on its own thread
        }
        kotlinx.coroutines.runBlocking { oldPhone.initializeSession("127.0.0.1", 10_000, local, 5566) }
        val deadline = System.currentTimeMillis() + 10_000
        while (!senderLink.isConnected() && System.currentTimeMillis() < deadline) Thread.sleep(50)
    }

    /** The old phone announces [chosen] and sends them, as its sending screen does. */
    protected fun send(
        oldPhone: DataSenderRepository, chosen: List<com.zalrozo.migration.internal.data.model.CapabilityInfo>,
        local: TransferMode2 = TransferMode2.LocalTransfer(Provider.DefaultProvider.INSTANCE),
        apkMode: com.aomta.data.migration.api.model.APKTransferMode = com.aomta.data.migration.api.model.APKTransferMode.APK_MODE_LIST,
    ) {
        kotlinx.coroutines.runBlocking {
            oldPhone.handleTransferAction(transfer.TransferAction.SendStartTransferPacketToReceiver(chosen), local)
            oldPhone.startTransfer(transfer.TransferState.CloneState(chosen, "[]"), apkMode)
        }
    }
}

/** An old phone sending one category at a time over loopback to the app's bound receiver (the new phone). */
abstract class CategoryLoopbackFixture : AppReceiverFixture() {
    protected val crashes = CrashLogger(component.errorReporter(), component.appConfiguration())
    protected val link = transfer.SmartNetworkSender(senderLink)

    /** The old phone supports contacts and the categories sent as files (their progress counts bytes). */
    override val capabilities: CapabilityInteractor = object : CapabilityInteractor {
        private val files = setOf(Capability.PICTURES, Capability.VIDEOS, Capability.AUDIOS, Capability.MEMOS, Capability.WHATSAPP, Capability.FILES)
        override fun allCapabilities() = files + Capability.CONTACTS
        override fun isDataCapability(capability: Capability) = capability in files
        override fun supportedCapabilities(withWhatsApp: Boolean) = files + Capability.CONTACTS
        override suspend fun filterCapabilities(withWhatsApp: Boolean, capabilities: Set<Capability>) = capabilities
    }

    /** Connects the old phone to the new one, as their connection screens do, and sends [capability] through [sender]. */
    protected fun clone(capability: Capability, sender: app.upload.Processor) = clone(capability, com.aomta.data.migration.api.model.APKTransferMode.APK_MODE_LIST, sender)

    /** As [clone], with the apps sent as [apkMode] says (their list, or their APK files). */
    protected fun clone(capability: Capability, apkMode: com.aomta.data.migration.api.model.APKTransferMode, sender: app.upload.Processor) {
        val oldPhone = contactSender(senderLink, mapOf(capability to sender))
        connect(oldPhone)
        send(oldPhone, listOf(com.zalrozo.migration.internal.data.model.CapabilityInfo(capability, 1)), apkMode = apkMode)
    }
}
