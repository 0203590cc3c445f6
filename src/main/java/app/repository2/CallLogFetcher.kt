package app.repository2

import app.model3.CallLog

/**
 * Reads the device call log.
 */
interface CallLogFetcher {
    /** The number of call log entries, or null when call logs are not enabled. */
    suspend fun queryCallLogs(): Any?

    /** The entries whose number is one of [numbers]. */
    suspend fun queryCallLogsFor(numbers: List<String>): List<CallLog>

    /** Every entry; empty when call logs are not enabled. */
    suspend fun queryAllCallLogs(): List<CallLog>
}
