package app.speedtest3

/** Measures the round trip to a host, in milliseconds. */
interface PingSource {
    suspend fun pingHost(host: String): Long
}
