package tests.transfer

import app.analytics2.ErrorReporter
import app.capability.Capability
import app.config3.AppConfiguration
import app.config3.ApplicationInfo2
import app.config3.DeviceType
import app.config3.LogLevel
import app.config3.NetworkConfiguration
import app.config3.WebLinks
import app.contacts.MoshiJsonConverter
import app.contacts.ProgressTime
import app.context.SharingSession
import app.core.dispatch.DispatcherProvider
import app.core2.TransferMode2
import app.core3.CrashLogger
import app.importer.SmsImporter
import app.packet.Packet
import app.packet.PacketType
import app.repository4.ListSuspender
import app.transfer5.CapabilityState
import com.squareup.moshi.Moshi
import com.zalrozo.migration.internal.models.SMSModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import transfer2.SmsSharingHandler

/** The receiving side's SMS importer: what it reports saved and failed, through the SMS packet handler. */
@RunWith(RobolectricTestRunner::class)
class ImportReportTest {

    private val json = MoshiJsonConverter(Moshi.Builder().build())
    private val logged = mutableListOf<String>()
    private val reporter = object : ErrorReporter {
        override fun trackEvent(eventName: String) {}
        override fun logException(throwable: Throwable) { logged += throwable.message.orEmpty() }
        override fun logError(message: String, throwable: Throwable) { logged += throwable.message.orEmpty() }
    }
    private val config = AppConfiguration(
        ApplicationInfo2("com.example.host", "app", "2.4", 24), LogLevel.PROD, { null },
        WebLinks("", "", "", null, null), DeviceType.values().first(), NetworkConfiguration("", { null }, { null })
    )
    private val dispatchers = object : DispatcherProvider {
        override fun getDefault() = Dispatchers.Default
        override fun getIo() = Dispatchers.IO
        override fun getMain() = Dispatchers.Main
    }

    private class Session : SharingSession {
        val reports = mutableListOf<List<Any?>>()
        val states = mutableListOf<CapabilityState>()
        override fun report(type: Capability, succeeded: List<String>, saved: List<String>, failed: List<String>?) {
            reports += listOf(type, succeeded, saved, failed)
        }
        override suspend fun onCapabilityStateChanged(state: CapabilityState) { states += state }
        override suspend fun onFileStarted(capability: Capability, fileName: String, filePath: String, objectName: String, size: Long) {}
        override suspend fun onProgress(capability: Capability, filePath: String, bytes: Long) {}
        override suspend fun onMessageReceived(message: String) {}
        override suspend fun stream(dataType: Capability, file: String?, path: String?, ancestorPath: String, fileSize: Long) {}
    }

    private fun receive(saver: ListSuspender): Session {
        val messages = listOf(SMSModel("41", "+46 70 1", "hi", "1", "1700000000000", "1"), SMSModel("42", "+46 70 2", "yo", "1", "1700000000001", "1"))
        val handler = SmsSharingHandler(SmsImporter(dispatchers, json, saver, ProgressTime(), CrashLogger(reporter, config)))
        val session = Session()
        runBlocking {
            listOf(
                Packet(PacketType.PCK_START_SMS_SHARING, "2"),
                Packet(PacketType.PCK_SMS_DATA, json.toJsonList(messages, SMSModel::class.java)),
                Packet(PacketType.PCK_END_SMS_SHARING),
            ).forEach { handler.execute(it, session, TransferMode2.Remote(null)) }
        }
        return session
    }

    @Test
    fun messagesTheSaverDidNotReturnAreReportedFailed() {
        val session = receive(object : ListSuspender {
            override suspend fun saveList(items: List<*>): Any = items.map { (it as SMSModel)._id }.take(1)
        })

        assertEquals(listOf(listOf(Capability.SMS, listOf("41", "42"), listOf("41"), listOf("42"))), session.reports)
        assertEquals(CapabilityState.Start(Capability.SMS, 2), session.states.first())
        assertEquals(Capability.SMS, (session.states.last() as CapabilityState.Completed).capability)
    }

    @Test
    fun aFailingSaverIsLoggedAndEveryMessageReportedFailed() {
        val session = receive(object : ListSuspender {
            override suspend fun saveList(items: List<*>): Any = throw IllegalStateException("provider refused")
        })

        assertEquals(listOf("provider refused"), logged)
        assertEquals(listOf(listOf(Capability.SMS, listOf("41", "42"), emptyList<String>(), listOf("41", "42"))), session.reports)
    }
}
