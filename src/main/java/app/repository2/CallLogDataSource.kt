/*
 * Reads rows from the device call log through a content resolver wrapper and turns them into
 * CallLog2 values. queryCallLogs and queryAllCallLogs first check the interactor's enabled flag.
 * Two row mappers sit in the companion. readCallLogs walks a whole cursor into a list supplied by
 * the caller, while cursorToCallLog maps only the current row and is handed to queryList.
 */
package app.repository2

import android.database.Cursor
import android.util.Log
import app.model3.CallLog2
import calllog.CallLogColumns
import database.intOf
import database.longOf
import database.nullableStringOf
import database.stringOf
import interactors.CallLogsInteractor
import resolver.ContentResolverWrapper

class CallLogDataSource(private val callLogsInteractor: CallLogsInteractor, private val contentResolver: ContentResolverWrapper) : CallLogFetcher {

    /**
     * Returns null when call logs are disabled. Otherwise it returns the wrapper's count over the
     * whole call log, with no selection or arguments.
     */
    override suspend fun queryCallLogs(): Any? {
        if (!this.callLogsInteractor.isEnabled()) {
            return null
        }

        return this.contentResolver.count(CallLogColumns.contentUri, null, null, null)
    }

    /**
     * Returning early on an empty list avoids building an "IN ()" selection with nothing in it.
     */
    override suspend fun queryCallLogsFor(numbers: List<String>): List<CallLog2> {
        if (numbers.isEmpty()) {
            return emptyList()
        }


        val callLogs = mutableListOf<CallLog2>()

        val projection =arrayOf(
            CallLogColumns.idColumn,
            CallLogColumns.nameColumn,
            CallLogColumns.numberLabelColumn,
            CallLogColumns.numberColumn,
            CallLogColumns.dateColumn,
            CallLogColumns.durationColumn,
            CallLogColumns.typeColumn
        )

        // joinToString's default ", " separator turns ["a", "b"] into "IN (?, ?)". The numbers are
        // bound as selection arguments in the same order, so they never appear in the selection
        // text.
        this.contentResolver.queryTransformed(
            CallLogColumns.contentUri,
            projection,
            // One "?" placeholder per requested number
            CallLogColumns.numberColumn + " IN (" + numbers.joinToString { "?" } + ")",
            numbers.toTypedArray(),
            null
        ) {
            // The callback fills callLogs as a side effect, and the list is returned after the
            // query call finishes.
            cursor -> readCallLogs(callLogs, cursor)
        }

        return callLogs
    }

    override suspend fun queryAllCallLogs(): List<CallLog2> {
        if (!this.callLogsInteractor.isEnabled()) {
            return emptyList()
        }

        val projection =arrayOf(
            CallLogColumns.idColumn,
            CallLogColumns.nameColumn,
            CallLogColumns.numberLabelColumn,
            CallLogColumns.numberColumn,
            CallLogColumns.dateColumn,
            CallLogColumns.durationColumn,
            CallLogColumns.typeColumn
        )
        // filterIsInstance keeps only CallLog2 entries, and a null result from queryList becomes
        // an empty list.
        return this.contentResolver.queryList(
            CallLogColumns.contentUri,
            null,
            projection
        ) { cursor -> cursorToCallLog(cursor) }?.filterIsInstance<CallLog2>() ?: emptyList()
    }

    companion object {
        /**
         * Reads only the row the cursor currently points at and never moves the cursor.
         */
        private  fun cursorToCallLog(cursor: Cursor): CallLog2 {
            val index = cursor.stringOf(CallLogColumns.idColumn)
            val name = cursor.stringOf(CallLogColumns.nameColumn)
            val numberLabel = cursor.nullableStringOf(CallLogColumns.numberLabelColumn)
            val number = cursor.nullableStringOf(CallLogColumns.numberColumn)
            val date = cursor.longOf(CallLogColumns.dateColumn)
            val duration = cursor.longOf(CallLogColumns.durationColumn)
            val callType = cursor.intOf(CallLogColumns.typeColumn)
            return CallLog2(index, name, numberLabel, number, date, duration, callType)
        }

        /**
         * Moves from the first row through the last, appending one CallLog2 per row. It returns
         * Unit after reading rows. An empty cursor leaves the list unchanged and returns the
         * result of Log.d instead.
         */
        private fun readCallLogs(callLogs: MutableList<CallLog2>, cursor: Cursor): Any {
            if (cursor.moveToFirst()) {
                do {
                    val index = cursor.stringOf(CallLogColumns.idColumn)
                    val name = cursor.stringOf(CallLogColumns.nameColumn)
                    val numberLabel = cursor.nullableStringOf(CallLogColumns.numberLabelColumn)
                    val number = cursor.nullableStringOf(CallLogColumns.numberColumn)
                    val date = cursor.longOf(CallLogColumns.dateColumn)
                    val duration = cursor.longOf(CallLogColumns.durationColumn)
                    val callType = cursor.intOf(CallLogColumns.typeColumn)
                    // The !! throws a NullPointerException if a row's id value reads as null,
                    // which ends the loop.
                    val callLog =  CallLog2(index!!, name, numberLabel, number, date, duration, callType)
                    callLogs.add(callLog)
                } while (cursor.moveToNext())
                return Unit
            } else {
                return Log.d("CallLogDebug", "Cursor is empty after move to first")
            }
        }




    }
}
