/*
 * Persists and queries geographic points linked to scans in location_data through a given Room
 * database. Inserts bind an id, a scan id, an optional title and optional latitude and longitude
 * as doubles. getByScanIds expands an IN clause to the number of ids, binds them and rebuilds a
 * LocationData from each returned row. Both operations suspend inside Room's performSuspending.
 */
package app.database.dao

import app.model4.LocationData
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

// This will directly implement the LocationRepository interface
class LocationDao(private val database: RoomDatabase) : LocationRepository {

    private val insertionAdapter = object : EntityInsertAdapter<LocationData>() {
        // nullif maps an id of 0 to NULL, so a new location is stored without an explicit id,
        // while a nonzero id that hits an existing key replaces that row.
        override fun createQuery(): String = "INSERT OR REPLACE INTO `location_data` (`id`,`scan_id`,`title`,`latitude`,`longitude`) VALUES (nullif(?, 0),?,?,?,?)"

        override fun bind(statement: SQLiteStatement, entity: LocationData) {
            statement.bindLong(1, entity.id)
            statement.bindLong(2, entity.scanId)
            if (entity.title != null) {
                statement.bindText(3, entity.title)
            } else {
                statement.bindNull(3)
            }
            // Coordinates are bound as REAL values, and latitude and longitude are checked
            // separately, so one can be stored as SQL NULL while the other holds a number.
            if (entity.latitude != null) {
                statement.bindDouble(4, entity.latitude)
            } else {
                statement.bindNull(4)
            }
            if (entity.longitude != null) {
                statement.bindDouble(5, entity.longitude)
            } else {
                statement.bindNull(5)
            }
        }
    }

    override suspend fun getByScanIds(scanIds: List<Long>): List<LocationData> {
        val _sql = buildString {
            append("SELECT * FROM location_data WHERE scan_id IN (")
            // scanIds [12] gives "IN (?)"; an empty list gives "IN ()", which matches nothing and
            // returns an empty list.
            appendPlaceholders(this, scanIds.size)
            append(")")
        }
        return performSuspending(database, true, false) { _connection ->
            val _stmt = _connection.prepare(_sql)
            try {
                // Ids bind to slots starting at 1, the first SQLite parameter index, in list
                // order.
                var _argIndex = 1
                for (_item in scanIds) {
                    _stmt.bindLong(_argIndex, _item)
                    _argIndex++
                }
                // Columns are resolved by name, and a missing column throws before stepping
                // through any row.
                val _columnIndexOfId = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfScanId = getColumnIndexOrThrow(_stmt, "scan_id")
                val _columnIndexOfTitle = getColumnIndexOrThrow(_stmt, "title")
                val _columnIndexOfLatitude = getColumnIndexOrThrow(_stmt, "latitude")
                val _columnIndexOfLongitude = getColumnIndexOrThrow(_stmt, "longitude")
                val _result = mutableListOf<LocationData>()
                while (_stmt.step()) {
                    val _item: LocationData
                    val _tmpRecordId: Long
                    _tmpRecordId = _stmt.getLong(_columnIndexOfId)
                    val _tmpScanId: Long
                    _tmpScanId = _stmt.getLong(_columnIndexOfScanId)
                    val _tmpTitle: String?
                    if (_stmt.isNull(_columnIndexOfTitle)) {
                        _tmpTitle = null
                    } else {
                        _tmpTitle = _stmt.getText(_columnIndexOfTitle)
                    }
                    // Without the NULL check, getDouble would return 0.0, a valid coordinate that
                    // could not be told apart from a stored zero.
                    val _tmpLatitude: Double?
                    if (_stmt.isNull(_columnIndexOfLatitude)) {
                        _tmpLatitude = null
                    } else {
                        _tmpLatitude = _stmt.getDouble(_columnIndexOfLatitude)
                    }
                    val _tmpLongitude: Double?
                    if (_stmt.isNull(_columnIndexOfLongitude)) {
                        _tmpLongitude = null
                    } else {
                        _tmpLongitude = _stmt.getDouble(_columnIndexOfLongitude)
                    }
                    _item = LocationData(
                        id = _tmpRecordId,
                        scanId = _tmpScanId,
                        title = _tmpTitle,
                        latitude = _tmpLatitude,
                        longitude = _tmpLongitude,
                    )
                    _result.add(_item)
                }
                _result
            } finally {
                // The statement is released in finally even if reading a row fails.
                _stmt.close()
            }
        }
    }

    override suspend fun insert(location: LocationData) {
        // Writable connection inside a transaction; a throwing insert leaves no partial write.
        return performSuspending(database, false, true) { _connection ->
            insertionAdapter.insert(_connection, location)
        }
    }

    companion object {
        fun getRequiredConverters(): List<kotlin.reflect.KClass<*>> = emptyList()
    }
}
