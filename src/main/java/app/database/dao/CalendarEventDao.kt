/*
 * Stores and loads calendar events for scans in calendar_event_data through a Room database handed
 * in by the caller. Writes go through an insert adapter that binds each field to its column slot
 * and turns dates into timestamps with a DateConverter. Reads build an IN query, bind the ids and
 * map each row back to a CalendarEvent. Both paths run inside Room's performSuspending, so callers
 * must be in a coroutine.
 */
package app.database.dao

import app.convert.DateConverter
import app.model4.CalendarEvent
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import java.util.Date

// This will directly implement the CalendarEventRepository interface
class CalendarEventDao(private val database: RoomDatabase) : CalendarEventRepository {

    /**
     * Built once and reused for every insert; bind positions 1 to 7 follow the column order in the
     * query below.
     */
    private val insertionAdapter = object : EntityInsertAdapter<CalendarEvent>() {
        // nullif turns an id of 0 into NULL, so a new event is stored without an explicit id,
        // while a nonzero id that collides with an existing key replaces that row instead of
        // failing.
        override fun createQuery(): String = "INSERT OR REPLACE INTO `calendar_event_data` (`id`,`scan_id`,`event_title`,`start_time`,`end_time`,`location`,`description`) VALUES (nullif(?, 0),?,?,?,?,?,?)"

        override fun bind(statement: SQLiteStatement, entity: CalendarEvent) {
            statement.bindLong(1, entity.id)
            statement.bindLong(2, entity.scanId)
            if (entity.eventTitle != null) {
                statement.bindText(3, entity.eventTitle)
            } else {
                statement.bindNull(3)
            }
            // Dates are stored as timestamps; a null from the converter is written as SQL NULL
            // rather than as a number.
            val startTime = converter.toTimestamp(entity.startTime)
            if (startTime != null) {
                statement.bindLong(4, startTime)
            } else {
                statement.bindNull(4)
            }
            val endTime = converter.toTimestamp(entity.endTime)
            if (endTime != null) {
                statement.bindLong(5, endTime)
            } else {
                statement.bindNull(5)
            }
            if (entity.location != null) {
                statement.bindText(6, entity.location)
            } else {
                statement.bindNull(6)
            }
            if (entity.description != null) {
                statement.bindText(7, entity.description)
            } else {
                statement.bindNull(7)
            }
        }
    }

    /**
     * Declared after the adapter, which still works because bind reads it only when an insert
     * runs, after construction has finished.
     */
    private val converter = DateConverter()

    // Insert a single calendar event
    override suspend fun insert(event: CalendarEvent) {
        // The arguments false, true ask Room for a writable connection inside a transaction, which
        // is rolled back if the insert throws.
        return performSuspending(database, false, true) { _connection ->
            insertionAdapter.insert(_connection, event)
        }
    }

    // Get calendar events by scan IDs
    override suspend fun getByScanIds(scanIds: List<Long>): List<CalendarEvent> {
        // For scanIds [4, 9] this builds "... WHERE scan_id IN (?,?)"; an empty list yields "IN
        // ()", which SQLite matches against no row, so the result is an empty list.
        val _sql = buildString {
            append("SELECT * FROM calendar_event_data WHERE scan_id IN (")
            appendPlaceholders(this, scanIds.size)
            append(")")
        }
        // The arguments true, false request a read-only connection without a transaction.
        return performSuspending(database, true, false) { _connection ->
            val _stmt = _connection.prepare(_sql)
            try {
                // SQLite parameters are 1-based, so the ids bind to slots 1..n in list order; a
                // duplicate id only repeats a value in the IN list and adds no extra rows.
                var _argIndex = 1
                for (_item in scanIds) {
                    _stmt.bindLong(_argIndex, _item)
                    _argIndex++
                }
                // Columns are found by name, so the column order of SELECT * does not matter; a
                // missing column throws before any row is read.
                val _columnIndexOfId = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfScanId = getColumnIndexOrThrow(_stmt, "scan_id")
                val _columnIndexOfEventTitle = getColumnIndexOrThrow(_stmt, "event_title")
                val _columnIndexOfStartTime = getColumnIndexOrThrow(_stmt, "start_time")
                val _columnIndexOfEndTime = getColumnIndexOrThrow(_stmt, "end_time")
                val _columnIndexOfLocation = getColumnIndexOrThrow(_stmt, "location")
                val _columnIndexOfDescription = getColumnIndexOrThrow(_stmt, "description")
                val _result = mutableListOf<CalendarEvent>()
                // Rows arrive in whatever order SQLite yields, since the query has no ORDER BY.
                while (_stmt.step()) {
                    val _item: CalendarEvent
                    val _tmpRecordId: Long
                    _tmpRecordId = _stmt.getLong(_columnIndexOfId)
                    val _tmpScanId: Long
                    _tmpScanId = _stmt.getLong(_columnIndexOfScanId)
                    val _tmpEventTitle: String?
                    if (_stmt.isNull(_columnIndexOfEventTitle)) {
                        _tmpEventTitle = null
                    } else {
                        _tmpEventTitle = _stmt.getText(_columnIndexOfEventTitle)
                    }
                    // The NULL check comes first because getLong would read a NULL column as 0,
                    // which would then reach the converter as a real timestamp instead of null.
                    val _tmpStartTime: Long?
                    if (_stmt.isNull(_columnIndexOfStartTime)) {
                        _tmpStartTime = null
                    } else {
                        _tmpStartTime = _stmt.getLong(_columnIndexOfStartTime)
                    }
                    val _tmpStartTime_1: Date? = converter.fromTimestamp(_tmpStartTime)
                    val _tmpEndTime: Long?
                    if (_stmt.isNull(_columnIndexOfEndTime)) {
                        _tmpEndTime = null
                    } else {
                        _tmpEndTime = _stmt.getLong(_columnIndexOfEndTime)
                    }
                    val _tmpEndTime_1: Date? = converter.fromTimestamp(_tmpEndTime)
                    val _tmpLocation: String?
                    if (_stmt.isNull(_columnIndexOfLocation)) {
                        _tmpLocation = null
                    } else {
                        _tmpLocation = _stmt.getText(_columnIndexOfLocation)
                    }
                    val _tmpDescription: String?
                    if (_stmt.isNull(_columnIndexOfDescription)) {
                        _tmpDescription = null
                    } else {
                        _tmpDescription = _stmt.getText(_columnIndexOfDescription)
                    }
                    _item = CalendarEvent(
                        id = _tmpRecordId,
                        scanId = _tmpScanId,
                        eventTitle = _tmpEventTitle,
                        startTime = _tmpStartTime_1,
                        endTime = _tmpEndTime_1,
                        location = _tmpLocation,
                        description = _tmpDescription,
                    )
                    _result.add(_item)
                }
                _result
            } finally {
                // Closing in finally releases the prepared statement even when a column lookup or
                // a read throws.
                _stmt.close()
            }
        }
    }

    companion object {
        fun getRequiredConverters(): List<kotlin.reflect.KClass<*>> = emptyList()
    }
}
