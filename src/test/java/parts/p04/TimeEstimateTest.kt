package parts.p04

import app.storage3.KeyValueStore2
import com.zalrozo.migration.capabilities.time.TimeEstimationResponse.Detail
import com.zalrozo.migration.capabilities.time.TimeEstimator
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import transfer.DeviceInfoStore

/** The remaining time of a category, from the peer's per-byte speeds kept in the device info store. */
@RunWith(RobolectricTestRunner::class)
class TimeEstimateTest {

    /** An in-memory key-value store: the calls the device info store makes. */
    private val memory = HashMap<String, Any?>()
    private val storage = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(KeyValueStore2::class.java)) { _, m, a ->
        when (m.name) {
            "saveAs", "store" -> memory.put(a[0] as String, a[1]).let { null }
            "loadAsOrDefault" -> memory[a[0]] ?: a[1]
            "loadOrNull" -> memory[a[0]]
            "remove" -> memory.remove(a[0]).let { null }
            else -> throw UnsupportedOperationException(m.name)
        }
    } as KeyValueStore2

    private val holder = DeviceInfoStore(storage).apply {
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
}
