package calls

import app.model3.CallLog
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The day of the latest call in [callLogs] with [number], as "dd MMM, yyyy"; null when there is none. */
fun latestDateFor(callLogs: List<Any>, number: String): String? =
    callLogs.filterIsInstance<CallLog>()
        .filter { it.number == number || it.cachedNumber == number }
        .maxOfOrNull { it.dateTimeMillis }
        ?.let { SimpleDateFormat("dd MMM, yyyy", Locale.getDefault()).format(Date(it)) }
