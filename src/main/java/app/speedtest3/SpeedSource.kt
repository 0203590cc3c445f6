package app.speedtest3

import kotlinx.coroutines.flow.Flow

/** Measures a transfer speed against the test server at the given address. */
interface SpeedSource {
    suspend fun measure(url: String): Flow<*>
}
