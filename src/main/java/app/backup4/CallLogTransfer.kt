/*
 * Writes backed-up call log entries to the call log provider. One insert is built per entry,
 * setting number, date, duration and type. All inserts are applied in one batch under the
 * "call_log" authority, and a key per entry is returned afterwards.
 */
package app.backup4

import android.content.ContentProviderOperation
import app.model3.CallLog as CallLog2
import calllog.CallLogColumns
import resolver.ContentResolverWrapper

class CallLogTransfer(
    private val contentResolver: ContentResolverWrapper
) : CallLogSaver {
    override suspend fun saveCallLogs(callLogs: List<CallLog2>): List<String> {

        val operations = mutableListOf<ContentProviderOperation>()

        for (callLog in callLogs) {
            operations += buildInsertOperations(callLog)
        }

        contentResolver.applyBatch("call_log", operations)

        // Keys come from the input entries, not from the batch results, and keep input order.
        return callLogs.map { buildKey(it) }

    }

    private fun buildKey(callLog: CallLog2): String {
        // Joins id, date and duration as text with no separator; id "7", date 1000 and duration 30
        // give "7100030".
        return callLog.id + callLog.dateTimeMillis + callLog.durationMillis
    }

    /**
     * Always returns a list with exactly one insert operation.
     */
    private fun buildInsertOperations(callLog: CallLog2): List<ContentProviderOperation> {

        val operations = mutableListOf<ContentProviderOperation>()
        val operationBuilder =
            ContentProviderOperation.newInsert(CallLogColumns.contentUri.buildUpon().build())

        // The entry's id is not written, so the provider assigns the new row's id.
        operationBuilder.withValue(CallLogColumns.numberColumn, callLog.number)
        operationBuilder.withValue(CallLogColumns.dateColumn, callLog.dateTimeMillis)
        operationBuilder.withValue(CallLogColumns.durationColumn, callLog.durationMillis)
        operationBuilder.withValue(CallLogColumns.typeColumn, callLog.callType)
        val operation = operationBuilder.build()
        operations += operation

        return operations
    }


}
