/*
 * Measures round-trip latency to a host by resolving it and running a single system ping on the IO
 * dispatcher. It parses the reported time from the output, falls back to elapsed wall time when no
 * time line appears, and returns -1 on any thrown error.
 */
package app.speedtest3

import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.InetAddress
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.math.roundToLong

class LatencyPinger : PingSource {

    override suspend fun pingHost(host: String): Long = withContext(Dispatchers.IO) {
        try {
            val address = InetAddress.getByName(host)
            val startTime = System.currentTimeMillis()
            // ping receives the resolved numeric address, so the host name is looked up only once,
            // by getByName.
            val process = Runtime.getRuntime().exec("ping -c 1 ${address.hostAddress}")
            val reader = BufferedReader(InputStreamReader(process.inputStream))

            var line: String? = reader.readLine()
            while (line != null) {
                if (line.contains("time=")) {
                    // Adding 5 skips the characters of "time=" so the number starts right after
                    // them.
                    val start = line.indexOf("time=") + 5
                    val end = line.indexOf("ms", start)
                    // For "time=12.6 ms" the text between "time=" and "ms" trims to "12.6", which
                    // rounds to 13.
                    return@withContext line.substring(start, end).trim().toDouble().roundToLong()
                }
                line = reader.readLine()
            }

            // No latency line in the output: fall back to the elapsed time
            System.currentTimeMillis() - startTime
        } catch (e: Throwable) {
            -1L
        }
    }
}
