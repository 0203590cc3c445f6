package app.backup4

import app.model3.CallLog

/** Writes received call log entries into this phone's call log; gives the keys of those written. */
interface CallLogSaver {
    suspend fun saveCallLogs(callLogs: List<CallLog>): List<String>
}
