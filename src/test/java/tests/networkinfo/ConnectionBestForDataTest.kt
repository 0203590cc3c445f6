package tests.networkinfo

import androidx.test.core.app.ApplicationProvider
import app.speedtest.ConnectionBestForDataBuilder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import strings.StringResource

/** What a measured connection is good for, from its upload and download speeds in Mbps. */
@RunWith(RobolectricTestRunner::class)
class ConnectionBestForDataTest {

    private val builder = ConnectionBestForDataBuilder(StringResource(ApplicationProvider.getApplicationContext()))

    private fun usesFor(upload: Double, download: Double) =
        builder.buildConnectionBestForData(upload, download).map { it.description }

    @Test
    fun bothSpeedsOf32MbpsAllowStreamingAndGaming() {
        assertEquals(
            listOf("Messaging, chatting", "Music streaming, audio calls", "Online gaming, video streaming", "Movie streaming, video calls"),
            usesFor(32.0, 40.0),
        )
    }

    @Test
    fun oneSlowDirectionLimitsToMusic() {
        assertEquals(listOf("Messaging, chatting", "Music streaming, audio calls"), usesFor(40.0, 30.0))
    }

    @Test
    fun underOneMbpsLeavesOnlyMessaging() {
        assertEquals(listOf("Messaging, chatting"), usesFor(0.5, 50.0))
    }
}
