package mapping

import app.model3.CallLog
import com.zalrozo.migration.internal.models.CallLogModel

/** Call log entries to the form they travel in, and back. */
class CallLogMapper {
    fun mapToModels(callLogs: List<CallLog>): List<CallLogModel> = callLogs.map {
        CallLogModel(it.id, it.name, it.cachedNumber, it.number, it.dateTimeMillis, it.durationMillis, it.callType)
    }

    fun map(models: List<CallLogModel>): List<CallLog> = models.map {
        CallLog(it.id, it.name, it.cachedNumber, it.number, it.dateTimeMillis, it.durationMillis, it.callType)
    }
}
