package tests.backend

import app.format2.ByteUnit
import app.format3.ByteSizeFormatterImpl
import com.zalrozo.common.util.NetworkRequest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import network.retry.NetworkRetry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import kotlin.time.Duration.Companion.milliseconds

/** The polling the desktop screens rest on, and the byte labels the transfer screens show. */
class NetworkRetryTest {

    private val retry = NetworkRetry()

    @Test
    fun networkErrorsAreRetriedUntilTheTimeoutGivesNull() {
        var calls = 0
        val result = runBlocking {
            retry.awaitRequest(timeout = 300.milliseconds, interval = 50.milliseconds, request = {
                calls++
                flowOf(NetworkRequest.LoadingResult, NetworkRequest.Failed(isNetworkError = true, errorCode = null, errorBody = null))
            }, predicate = { it: List<String> -> it.isNotEmpty() })
        }
        assertNull(result)
        assertEquals(true, calls in 3..7)
    }

    @Test
    fun successThatThePredicateRejectsIsPolledAgainUntilItPasses() {
        val replies = ArrayDeque(listOf(emptyList(), listOf("pair-code")))
        val result = runBlocking {
            retry.awaitRequest(interval = 10.milliseconds, request = { flowOf(NetworkRequest.Success(replies.removeFirst())) },
                predicate = { it.isNotEmpty() })
        }
        assertEquals(listOf("pair-code"), result)
        assertEquals(0, replies.size)
    }

    @Test
    fun bytesAreShownInTheirLargestUnit() {
        val formatter = ByteSizeFormatterImpl()
        assertEquals("1.5 MB", formatter.formatSize(1_572_864, containsSizeUnit = true))
        assertEquals("1.50", formatter.formatSize(1_572_864, containsTrailingZero = true))
        assertEquals("2", formatter.formatSizeCompact(1_572_864, trailingZeroBelowGbs = true))
        assertEquals("512 KB", formatter.formatSize(512, ByteUnit.KB, containsSizeUnit = true))
    }
}
