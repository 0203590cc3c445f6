package tests.transfer

import com.zalrozo.migration.capabilities.time.TimeEstimationResponse.Detail
import com.zalrozo.migration.capabilities.time.TimeEstimator
import app.contacts.MoshiJsonConverter
import app.estimate.TimeDetailsParser
import app.packet.Packet
import app.packet.PacketType
import com.squareup.moshi.Moshi
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import transfer.TransferEvent
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import transfer.DeviceInfoStore
import app.capability.Capability
import app.context.TransferSpeedEstimator
import app.core.dispatch.DispatcherProvider
import datetime.DateTimeProvider
import kotlinx.coroutines.test.StandardTestDispatcher
import kotlinx.coroutines.test.advanceTimeBy
import kotlinx.coroutines.test.runTest
import session.TransferSessionRepository

/** The remaining time of a category, from the peer's per-byte speeds kept in the device info store. */
@RunWith(RobolectricTestRunner::class)
class TimeEstimateTest {

    private val holder = DeviceInfoStore(memoryStore()).apply {
        setTimeEstimationDetails(
            listOf(
                Detail(count = "10", est_time = "2.5", name = "contacts", size_in_byte = "1000", estimatedTime = null),
                Detail(count = "3", est_time = "9", name = "photos", size_in_byte = "9000", estimatedTime = 4),
                Detail(count = "1", est_time = "abc", name = "memos", size_in_byte = "10", estimatedTime = null),
            )
        )
    }
    private val estimator = TimeEstimator(holder)

    @Test
    fun remainingSizeTimesSpeed() {
        assertEquals(15L, estimator.getCapabilityEstimationTime("contacts", 10_000, 4_000, false))
        assertEquals(16L, estimator.getCapabilityEstimationTime("contacts", 10_000, 4_000, true))
        assertEquals(40L, estimator.getCapabilityEstimationTime("photos", 10_000, 0, false)) // numeric speed first
    }

    @Test
    fun unknownCategoryOrUnreadableSpeedGivesZero() {
        assertEquals(0L, estimator.getCapabilityEstimationTime("videos", 10_000, 0, false))
        assertEquals(0L, estimator.getCapabilityEstimationTime("memos", 10_000, 0, false))
        holder.clear()
        assertEquals(0L, estimator.getCapabilityEstimationTime("contacts", 10_000, 0, false))
    }

    @Test
    fun receiversEstimateResponseIsParsedIntoTheDetailsTheEstimateUses() = runBlocking {
        val events = mutableListOf<TransferEvent>()
        val text = """[{"count":"4","est_time":"0.5","name":"videos","size_in_byte":"8000"}]"""
        TimeDetailsParser(MoshiJsonConverter(Moshi.Builder().build())).emitDetails(Packet(PacketType.PCK_ESTIMATION_TIME_RESPONSE, text)) { events += it }

        val details = (events.single() as TransferEvent.TimeEstimationResponseReceived).details.map { it as Detail }
        holder.setTimeEstimationDetails(details)
        assertEquals(3L, estimator.getCapabilityEstimationTime("videos", 8_000, 2_000, false))
    }

    @Test
    fun receiversEstimateUsesThePeersSpeedFirstThenTheMeasuredRate() = runTest {
        val io = StandardTestDispatcher(testScheduler)
        val dispatchers = object : DispatcherProvider {
            override fun getDefault() = io
            override fun getIo() = io
            override fun getMain() = io
        }
        val speed = TransferSpeedEstimator(holder, TransferSessionRepository(), object : DateTimeProvider {}, dispatchers)
        speed.start()
        assertEquals(15_000L, speed.estimateTimeRemaining(Capability.CONTACTS, 10_000, 4_000)) // 6000 bytes at 2.5 each

        advanceTimeBy(5_001) // 5000 bytes in 5 s: 1000 a second, 5000 left
        assertEquals(5_000L, speed.estimateTimeRemaining(Capability.CONTACTS, 10_000, 5_000))

        speed.stop()
        assertEquals(15_000L, speed.estimateTimeRemaining(Capability.CONTACTS, 10_000, 4_000))
    }
}
