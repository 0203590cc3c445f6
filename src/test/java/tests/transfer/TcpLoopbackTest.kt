package tests.transfer

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.capability.Capability
import app.context.SharingSession
import app.config3.AppConfiguration
import app.config3.ApplicationInfo2
import app.config3.DeviceType
import app.config3.LogLevel
import app.config3.NetworkConfiguration
import app.config3.WebLinks
import app.contacts.MoshiJsonConverter
import app.core2.Provider
import app.core3.DeviceInfoPacketBuilder
import app.device.AndroidDeviceInfoProvider
import app.device.DeviceSensitiveDataProvider
import app.device.TelephonyInfoProvider
import app.storage2.Timings
import android.telephony.TelephonyManager
import com.zalrozo.migration.internal.data.model.DeviceInformation
import osversion.OsVersionChecker
import transfer.DeviceInfoStore
import app.core2.TransferMode2
import app.importer.Processor
import app.network.tcp.TcpSocket
import app.network.tcp.TcpWriterThread
import java.net.ServerSocket
import java.net.Socket
import kotlin.concurrent.thread
import app.packet.Packet as AppPacket
import app.packet.PacketType
import app.transfer5.CapabilityState
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.zalrozo.migration.internal.models.Contact
import com.zalrozo.migration.internal.models.ContactAddress
import conversion.toPacket
import conversion.toPacketData
import kotlinx.coroutines.runBlocking
import app.repository5.AppLogger
import app.repository5.NetworkHelper
import java.util.concurrent.CountDownLatch
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlin.random.Random
import obvevio.socket.SmartNetworkManagerImpl
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import packet.Packet
import smartnetwork.SmartNetworkListener
import transfer2.CalendarSharingPacketHandler
import app.estimate.PacketHandlerImpl
import app.estimate.TimeDetailsParser
import interactor.CapabilityInteractor
import transfer.TransferEvent
import transfer2.ContactsSharingPacketHandler
import transfer2.SmsSharingHandler
import com.zalrozo.migration.internal.models.EventDuration
import com.zalrozo.migration.internal.models.EventModel
import com.zalrozo.migration.internal.models.SMSModel
import transfer2.FileTransferHandler
import transfer2.PicturesSharingHandler
import transfer2.TransferUseCase
import app.importer.MediaFile
import app.importer.MediaType2
import app.transfer.FileWriter2
import com.zalrozo.migration.internal.data.model.FileAsset
import java.io.File
import java.io.FileNotFoundException
import java.lang.reflect.Proxy
import app.account.StorageDirectory
import app.analytics2.ErrorReporter
import app.contacts.ProgressTime
import app.core.dispatch.DispatcherProvider
import app.core3.CrashLogger
import app.fileimport.DirectoryProvider
import app.fileimport.FileManager
import app.files.FileUtil
import app.importer.FileMediaHandler
import app.media3.MediaScanner
import app.migration.sync.MediaSaver
import kotlinx.coroutines.Dispatchers
import transfer2.PacketDispatcher
import transfer2.TransferManager
import transfer2.TransferPacketHandler
import app.codec.EntryCodec
import app.contacts.TransferItemMapper
import app.context.EventSink
import app.context.TransferEvent as ReceiverEvent
import app.contacts.DisconnectReason
import app.transfer.ApkTransfer
import app.transfer.FileUploadReceiver
import session.TransferSessionRepository

/** Both phones in one JVM: a receiver listening on the app's port and a sender connecting to it over loopback. */
@RunWith(RobolectricTestRunner::class)
class TcpLoopbackTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    private val log = object : AppLogger {
        override suspend fun clearLog(): Any = Unit
        override suspend fun addLine(p0: String?): Any = Unit
        override suspend fun readLog(): Any = Unit
    }

    private val session = object : NetworkHelper {
        override fun getBssid(): String? = null
        override fun getIpAddress(): String = "127.0.0.1"
        override fun getSsid(): String? = null
        override fun isNetwork5G(): Boolean = false
    }

    private class Events : SmartNetworkListener {
        val writerReady = CountDownLatch(1)
        val linked = CountDownLatch(1)
        val lost = CountDownLatch(1)
        val packets = LinkedBlockingQueue<Packet>()
        override fun updateStatus(connected: Boolean) = linked.countDown()
        override fun notifyHost(host: String) {}
        override fun onSocketLost(host: String, socket: TcpSocket) = lost.countDown()
        override suspend fun handlePacket(packet: Packet) { packets.put(packet) }
        override fun onStopped(stopped: Boolean) = linked.countDown()
        override fun onWriterReady() = writerReady.countDown()
    }

    /** What the receiving side is told, in order. */
    private class RecordingSession : SharingSession {
        val events = mutableListOf<String>()
        override suspend fun onCapabilityStateChanged(state: CapabilityState) { events += state.toString() }
        override suspend fun onFileStarted(capability: Capability, fileName: String, filePath: String, objectName: String, size: Long) {
            events += "started $capability $objectName $size"
        }
        override suspend fun onProgress(capability: Capability, filePath: String, bytes: Long) { events += "progress $bytes" }
        override suspend fun onMessageReceived(message: String) { events += "message $message" }
        override fun report(capability: Capability, items: List<String>, saved: List<String>, failed: List<String>?) {
            events += "report $capability $saved $failed"
        }
        override suspend fun stream(dataType: Capability, file: String?, path: String?, ancestorPath: String, fileSize: Long) {
            events += "completed $dataType $ancestorPath $path"
        }
    }

    private fun <T> unused(type: Class<T>): T = type.cast(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(type)) { _, m, _ -> error("not expected: ${m.name}") })

    private val receiverEvents = Events()
    private val senderEvents = Events()
    private val receiver = SmartNetworkManagerImpl(app, log, session)
    private val sender = SmartNetworkManagerImpl(app, log, session)

    private fun link() {
        receiver.setListener(receiverEvents)
        receiver.startSocket()
        assertTrue(receiver.startListening())
        sender.setListener(senderEvents)
        sender.startSocket()
        assertTrue(senderEvents.writerReady.await(5, TimeUnit.SECONDS))
        Thread.sleep(300) // the listener binds its port on its own thread
        assertTrue(sender.connect("127.0.0.1", 10_000, 5566))
        assertTrue(senderEvents.linked.await(10, TimeUnit.SECONDS))
        assertTrue(receiverEvents.linked.await(10, TimeUnit.SECONDS))
    }

    @Before
    fun takePort() {
        takeAppPort()
    }

    @After
    fun tearDown() {
        sender.stopTcpSocket()
        receiver.stopTcpSocket()
        receiver.stopTcpListener()
        Thread.sleep(200) // the listener closes its server socket on its own thread
    }

    @Test
    fun fileSentOverLoopbackArrivesIntact() {
        link()
        assertTrue(sender.isConnected())
        val file = Random(4).nextBytes(300_000)

        sender.sendPacket(Packet(0x32, file))

        val arrived = receiverEvents.packets.poll(10, TimeUnit.SECONDS)!!
        assertEquals(0x32.toByte(), arrived.type)
        assertArrayEquals(file, arrived.data)
    }

    @Test
    fun connectingWhereNobodyListensIsReportedAsLost() {
        sender.setListener(senderEvents)
        sender.startSocket()
        assertTrue(senderEvents.writerReady.await(5, TimeUnit.SECONDS))

        assertTrue(sender.connect("127.0.0.1", 10_000, 5566))

        assertTrue(senderEvents.lost.await(10, TimeUnit.SECONDS))
        assertFalse(sender.isConnected())
    }

    @Test
    fun stoppedConnectionsLeaveNoThreadsRunning() {
        val before = Thread.getAllStackTraces().keys
        link()
        sender.stopTcpSocket()
        receiver.stopTcpSocket()

        val names = listOf("TCP Writer Thread", "Sending Worker Coroutine", " ProcessWorker Coroutine", "Read Thread Coroutine")
        val started = (Thread.getAllStackTraces().keys - before).filter { t -> names.any { t.name.startsWith(it) } }
        started.forEach { it.join(5_000) }
        assertEquals(emptyList<String>(), started.filter { it.isAlive }.map { it.name })
    }

    @Test
    fun framesQueuedFromFourThreadsAreAllCountedOff() {
        val writer = TcpWriterThread(TcpSocket(app, senderEvents, session, log), senderEvents, log)
        val limit = TcpWriterThread.queueLimit
        TcpWriterThread.queueLimit = Int.MAX_VALUE // the callers queue without pausing, as while the queue is short
        try {
            ServerSocket(0).use { server ->
                writer.setSocket(Socket("127.0.0.1", server.localPort))
                val peer = server.accept()
                val frames = 20_000
                val drained = thread { peer.getInputStream().readNBytes(4 * frames * 5) }
                List(4) { thread { repeat(frames) { writer.enqueueData(byteArrayOf(1)) } } }.forEach { it.join() }
                drained.join(10_000)

                assertEquals(0, writer.pendingCount)
                writer.disconnect()
                peer.close()
            }
        } finally {
            TcpWriterThread.queueLimit = limit
        }
    }

    @Test
    fun contactSentOverLoopbackIsHandedToTheContactsProcessor() {
        link()
        val contacts = Types.newParameterizedType(List::class.java, Contact::class.java)
        val json = Moshi.Builder().build().adapter<List<Contact>>(contacts)
        val anna = Contact(
            "Anna", "Berg", "Acme", "Engineer", "R&D", null, "1990-04-01", "638928000", "", "", "", "", "", "", "",
            listOf(mapOf("number" to "+46 70 123 45 67", "type" to "mobile")), listOf(mapOf("address" to "anna@mail.test")),
            emptyList(), emptyList(), emptyList(), emptyList(),
            listOf(ContactAddress("home", "Storgatan 1", "Lund", "", "22100", "Sweden", "SE")), "17", null,
        )
        for (p in listOf(
            AppPacket(PacketType.PCK_START_CONTACTS_SHARING, "1"),
            AppPacket(PacketType.PCK_CONTACT_DATA, json.toJson(listOf(anna))),
            AppPacket(PacketType.PCK_END_CONTACTS_SHARING),
        )) sender.sendPacket(p.toPacket())

        val received = mutableListOf<Contact>()
        val session = RecordingSession()
        val processor = object : Processor<String, SharingSession> {
            override fun start() {}
            override suspend fun stop() = 5L
            override suspend fun cancelAll() {}
            override suspend fun run(event: String, syncData: SharingSession, inBackground: Boolean) { received += json.fromJson(event)!! }
        }
        val handler = ContactsSharingPacketHandler(processor)
        runBlocking {
            repeat(3) {
                val packet = receiverEvents.packets.poll(10, TimeUnit.SECONDS)!!.toPacketData()
                assertTrue(handler.execute(packet, session, TransferMode2.LocalTransfer(Provider.DefaultProvider.INSTANCE)))
            }
            assertFalse(handler.execute(AppPacket(PacketType.PCK_SMS_DATA, "x"), session, TransferMode2.Remote(null)))
        }

        assertEquals(listOf(anna), received)
        assertEquals(listOf(CapabilityState.Start(Capability.CONTACTS, 1), CapabilityState.Completed(Capability.CONTACTS, 5)).map { it.toString() }, session.events)
    }

    @Test
    fun calendarEventAndMessageOverLoopbackReachTheirProcessorsIntact() {
        link()
        val moshi = Moshi.Builder().build()
        val events = moshi.adapter<List<EventModel>>(Types.newParameterizedType(List::class.java, EventModel::class.java))
        val messages = moshi.adapter<List<SMSModel>>(Types.newParameterizedType(List::class.java, SMSModel::class.java))
        val meeting = EventModel(
            "ev-1", "Planning", "Room 4", 1_700_000_000_000, 1_700_003_600_000, "Europe/Stockholm", "Q3 plan", "",
            "work", "Work", listOf(mapOf("email" to "bo@mail.test")), listOf(mapOf("minutes" to "15")), "FREQ=WEEKLY",
            EventDuration("PT1H", hours = 1), calendarColor = "#FF0000", allDay = 0,
        )
        val sms = SMSModel("41", "+46 70 765 43 21", "See you at 5 åäö", "1", "1700000000000", "1")
        listOf(
            AppPacket(PacketType.PCK_START_CALENDAR_SHARING, "1"), AppPacket(PacketType.PCK_CALENDAR_DATA, events.toJson(listOf(meeting))),
            AppPacket(PacketType.PCK_END_CALENDAR_SHARING), AppPacket(PacketType.PCK_START_SMS_SHARING, "1"),
            AppPacket(PacketType.PCK_SMS_DATA, messages.toJson(listOf(sms))), AppPacket(PacketType.PCK_END_SMS_SHARING),
        ).forEach { sender.sendPacket(it.toPacket()) }

        val received = mutableListOf<String>()
        fun processor(time: Long) = object : Processor<String, SharingSession> {
            override fun start() {}
            override suspend fun stop() = time
            override suspend fun cancelAll() {}
            override suspend fun run(event: String, syncData: SharingSession, inBackground: Boolean) { received += event }
        }
        val handlers = listOf(CalendarSharingPacketHandler(processor(3)), SmsSharingHandler(processor(2)))
        val session = RecordingSession()
        runBlocking {
            repeat(6) {
                val packet = receiverEvents.packets.poll(10, TimeUnit.SECONDS)!!.toPacketData()
                assertEquals(1, handlers.count { h -> h.execute(packet, session, TransferMode2.LocalTransfer(Provider.DefaultProvider.INSTANCE)) })
            }
        }

        assertEquals(listOf(meeting), events.fromJson(received[0]))
        assertEquals(listOf(sms), messages.fromJson(received[1]))
        assertEquals(
            listOf(CapabilityState.Start(Capability.CALENDERS, 1), CapabilityState.Completed(Capability.CALENDERS, 3),
                CapabilityState.Start(Capability.SMS, 1), CapabilityState.Completed(Capability.SMS, 2)).map { it.toString() },
            session.events,
        )
    }

    @Test
    fun capabilitiesAreExchangedBothWays() {
        link()
        val json = MoshiJsonConverter(Moshi.Builder().build())
        val builder = DeviceInfoPacketBuilder(
            AndroidDeviceInfoProvider(app, OsVersionChecker()),
            object : DeviceSensitiveDataProvider { override fun getId() = "sender-1" },
            TelephonyInfoProvider(app.getSystemService(TelephonyManager::class.java)!!, app.packageManager, app),
            AppConfiguration(
                ApplicationInfo2("com.example.host", "app", "2.4", 24), LogLevel.values().first(), { null },
                WebLinks("", "", "", null, null), DeviceType.values().first(), NetworkConfiguration("", { null }, { null })
            ),
            session,
            object : Timings {
                override fun getStartTime() = 4_000L
                override fun getEndTime() = 6_000L
                override fun getDuration() = 10_000L
            },
            json,
        )

        sender.sendPacket(builder.createConnectionRequestPacket(setOf("contacts", "pictures", "no_such_kind")).toPacket())

        val request = receiverEvents.packets.poll(10, TimeUnit.SECONDS)!!.toPacketData()
        assertEquals(PacketType.PCK_CONNECTION_REQUEST, request.type)
        val peer = DeviceInfoStore(memoryStore())
        peer.saveDeviceInformation(json.fromJson(request.text, DeviceInformation::class.java) as DeviceInformation)
        assertEquals(setOf(Capability.CONTACTS, Capability.PICTURES), peer.getAppInfos())
        assertTrue(peer.isAndroid())
        assertEquals(4_000L, peer.getFreeDiskSpaceFlow().value)
        assertEquals("sender-1", peer.getDeviceInformation().model.deviceId)
        assertEquals("127.0.0.1", peer.getNetworkInterface().ip)

        // The receiver accepts with the kinds it takes; the sender's packet handler keeps its device and reports both answers.
        receiver.sendPacket(builder.createAcceptPacket(setOf("contacts")).toPacket())
        receiver.sendPacket(AppPacket(PacketType.PCK_CAPABILITY_PERMISSIONS, json.toJsonList(listOf("contacts", "sms"), String::class.java)).toPacket())
        val senderStore = DeviceInfoStore(memoryStore())
        val handler = PacketHandlerImpl(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(CapabilityInteractor::class.java)) { _, _, _ -> null } as CapabilityInteractor,
            TimeDetailsParser(json), json, senderStore)
        val events = mutableListOf<TransferEvent>()
        runBlocking {
            repeat(2) { assertTrue(handler.handlePackets(senderEvents.packets.poll(10, TimeUnit.SECONDS)!!.toPacketData(), { events += it }, { error("no request expected") })) }
        }
        assertEquals(setOf(Capability.CONTACTS), (events[0] as TransferEvent.DeviceInfoReceived).deviceInformation.appInfo!!.capabilities)
        assertEquals(setOf(Capability.CONTACTS), senderStore.getAppInfos())
        assertEquals(TransferEvent.CapabilityPermissionResponse(listOf(Capability.CONTACTS, Capability.SMS)), events[1])
    }

    @Test
    fun fileSentInChunksIsWrittenByTheFileHandler() {
        link()
        val json = MoshiJsonConverter(Moshi.Builder().build())
        val photo = Random(7).nextBytes(250_000)
        val packets = mutableListOf(
            AppPacket(PacketType.PCK_START_FILES_SHARING, "1"),
            AppPacket(PacketType.PCK_START_FILES_DATA, json.toJson(FileAsset(name = "trip.jpg", path = "/sdcard/DCIM/trip.jpg", size = photo.size.toLong()))),
        )
        photo.toList().chunked(100_000).forEach { packets += AppPacket(PacketType.PCK_FILES_DATA, it.toByteArray()) }
        packets += AppPacket(PacketType.PCK_END_FILES_DATA)
        packets += AppPacket(PacketType.PCK_END_FILES_SHARING)
        packets.forEach { sender.sendPacket(it.toPacket()) }

        val session = RecordingSession()
        val dispatchers = object : DispatcherProvider {
            override fun getDefault() = Dispatchers.Default
            override fun getIo() = Dispatchers.IO
            override fun getMain() = Dispatchers.Main
        }
        val reporter = unused(ErrorReporter::class.java)
        val config = AppConfiguration(
            ApplicationInfo2("com.example.host", "app", "2.4", 24), LogLevel.values().first(), { null },
            WebLinks("", "", "", null, null), DeviceType.values().first(), NetworkConfiguration("", { null }, { null })
        )
        val directories = DirectoryProvider(app)
        val saver = MediaSaver(MediaScanner(app), config, directories, FileUtil(), FileManager(directories, FileUtil()))
        val processor = FileMediaHandler(dispatchers, saver, ProgressTime(), CrashLogger(reporter, config))
        val handler = FileTransferHandler(FileWriter2(app), processor, json, unused(TransferUseCase::class.java))
        runBlocking {
            repeat(packets.size) {
                assertTrue(handler.execute(receiverEvents.packets.poll(10, TimeUnit.SECONDS)!!.toPacketData(), session, TransferMode2.Remote(null)))
            }
        }

        val saved = File(directories.getFileForSource(StorageDirectory.DOCUMENTS), "app-Files/DCIM/trip.jpg")
        assertArrayEquals(photo, saved.readBytes())
        assertEquals(
            listOf(
                CapabilityState.Start(Capability.FILES, 1).toString(), "started FILES /sdcard/DCIM/trip.jpg 250000",
                "progress 100000", "progress 100000", "progress 50000",
            ),
            session.events.take(5),
        )
        assertTrue(session.events[5], session.events[5].startsWith("completed FILES ") && session.events[5].endsWith(" ${saved.path}"))
        assertTrue(session.events.last().startsWith("Completed(capability=FILES"))
    }

    @Test
    fun fileNamedByPlainTextIsNotFiledInTheFolderOfTheFileBefore() {
        val json = MoshiJsonConverter(Moshi.Builder().build())
        val dispatchers = object : DispatcherProvider {
            override fun getDefault() = Dispatchers.Default
            override fun getIo() = Dispatchers.IO
            override fun getMain() = Dispatchers.Main
        }
        val config = AppConfiguration(
            ApplicationInfo2("com.example.host", "app", "2.4", 24), LogLevel.values().first(), { null },
            WebLinks("", "", "", null, null), DeviceType.values().first(), NetworkConfiguration("", { null }, { null })
        )
        val directories = DirectoryProvider(app)
        val saver = MediaSaver(MediaScanner(app), config, directories, FileUtil(), FileManager(directories, FileUtil()))
        val processor = FileMediaHandler(dispatchers, saver, ProgressTime(), CrashLogger(unused(ErrorReporter::class.java), config))
        val handler = FileTransferHandler(FileWriter2(app), processor, json, unused(TransferUseCase::class.java))
        runBlocking {
            listOf(
                AppPacket(PacketType.PCK_START_FILES_DATA, json.toJson(FileAsset(name = "trip.jpg", path = "/sdcard/DCIM/trip.jpg", size = 3L))),
                AppPacket(PacketType.PCK_FILES_DATA, byteArrayOf(1, 2, 3)),
                AppPacket(PacketType.PCK_END_FILES_DATA),
                AppPacket(PacketType.PCK_START_FILES_DATA, "notes.txt"),
                AppPacket(PacketType.PCK_FILES_DATA, byteArrayOf(4, 5)),
                AppPacket(PacketType.PCK_END_FILES_DATA),
            ).forEach { assertTrue(handler.execute(it, RecordingSession(), TransferMode2.Remote(null))) }
        }

        val files = File(directories.getFileForSource(StorageDirectory.DOCUMENTS), "app-Files")
        assertArrayEquals(byteArrayOf(4, 5), File(files, "notes.txt").readBytes())
        assertFalse(File(files, "DCIM/notes.txt").exists())
    }

    @Test
    fun fileThatCannotBeOpenedIsNotGivenAPathToWriteTo() {
        File(app.filesDir, "DCIM").writeText("a file where the folder would be")
        assertThrows(FileNotFoundException::class.java) { FileWriter2(app).open("DCIM/trip.jpg", null) }
    }

    @Test
    fun pictureNamedByPlainTextTakesNoSourcePathFromThePictureBefore() {
        val json = MoshiJsonConverter(Moshi.Builder().build())
        val sources = mutableListOf<String>()
        val processor = object : Processor<MediaFile, SharingSession> {
            override fun start() {}
            override suspend fun stop() = 0L
            override suspend fun cancelAll() {}
            override suspend fun run(event: MediaFile, syncData: SharingSession, inBackground: Boolean) { sources += event.pathAtSource }
        }
        val handler = PicturesSharingHandler(FileUploadReceiver(app), processor, json, unused(TransferUseCase::class.java))
        runBlocking {
            listOf(
                AppPacket(PacketType.PCK_START_PICTURE_DATA, json.toJson(FileAsset(name = "trip.jpg", path = "/sdcard/DCIM/trip.jpg", size = 1L))),
                AppPacket(PacketType.PCK_END_PICTURE_DATA),
                AppPacket(PacketType.PCK_START_PICTURE_DATA, "beach.jpg"),
                AppPacket(PacketType.PCK_END_PICTURE_DATA),
            ).forEach { assertTrue(handler.execute(it, RecordingSession(), TransferMode2.Remote(null))) }
        }
        assertEquals(listOf("/sdcard/DCIM/trip.jpg", ""), sources)
    }

    @Test
    fun receiversDispatcherHandsEachPacketToItsHandler() {
        link()
        val json = MoshiJsonConverter(Moshi.Builder().build())
        val contacts = listOf(
            AppPacket(PacketType.PCK_START_CONTACTS_SHARING, "1"),
            AppPacket(PacketType.PCK_CONTACT_DATA, "[]"),
            AppPacket(PacketType.PCK_END_CONTACTS_SHARING),
        )
        sender.sendPacket(EntryCodec.encodeEntries(contacts.map { it.toPacket() }))
        sender.sendPacket(AppPacket(PacketType.PCK_SKIPPED_CAPABILITY, "sms").toPacket())
        sender.sendPacket(AppPacket(PacketType.PCK_DISCONNECT).toPacket())

        val handled = mutableListOf<String>()
        val processor = object : Processor<String, SharingSession> {
            override fun start() {}
            override suspend fun stop() = 4L
            override suspend fun cancelAll() {}
            override suspend fun run(event: String, syncData: SharingSession, inBackground: Boolean) { handled += event }
        }
        val mapper = unused(TransferItemMapper::class.java)
        val dispatcher = PacketDispatcher(
            listOf(ContactsSharingPacketHandler(processor)),
            TransferPacketHandler(mapper, TransferSessionRepository(), json),
            json,
            DeviceInfoStore(memoryStore()),
            TransferManager(mapper, json, unused(TransferUseCase::class.java), unused(Processor::class.java) as Processor<MediaFile, SharingSession>,
                unused(Processor::class.java) as Processor<app.importer.ApplicationEvent, SharingSession>, unused(ApkTransfer::class.java), FileUploadReceiver(app)),
        )
        val session = RecordingSession()
        val events = mutableListOf<ReceiverEvent>()
        val sink = object : EventSink { override fun onDataInfo(dataInfo: ReceiverEvent) { events += dataInfo } }
        runBlocking {
            repeat(3) {
                val packet = receiverEvents.packets.poll(10, TimeUnit.SECONDS)!!.toPacketData()
                assertTrue(dispatcher.run(packet, session, sink, { error("no source event expected") }, TransferMode2.LocalTransfer(Provider.DefaultProvider.INSTANCE)))
            }
        }

        assertEquals(listOf("[]"), handled)
        assertEquals(
            listOf(CapabilityState.Start(Capability.CONTACTS, 1), CapabilityState.Completed(Capability.CONTACTS, 4), CapabilityState.Skipped(Capability.SMS)).map { it.toString() },
            session.events,
        )
        assertEquals(listOf<ReceiverEvent>(ReceiverEvent.Disconnect(DisconnectReason.MANUAL)), events)
    }
}
