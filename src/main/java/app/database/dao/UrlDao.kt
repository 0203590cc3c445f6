/*
 * Stores batches of URLs and loads them back by scan in url_data through a supplied Room database.
 * insert takes a list, which the adapter writes entity by entity through its insert statement.
 * getByScanIds builds an IN query sized to the ids and maps each row to UrlData. Both suspend
 * within Room's performSuspending.
 */
package app.database.dao

import app.model4.UrlData
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

// This will directly implement the UrlRepository interface
class UrlDao(private val database: RoomDatabase) : UrlRepository {

    private val insertionAdapter = object : EntityInsertAdapter<UrlData>() {
        // nullif turns an id of 0 into NULL, so such URLs are added without an explicit id, and a
        // nonzero id matching an existing key replaces that row.
        override fun createQuery(): String = "INSERT OR REPLACE INTO `url_data` (`id`,`scan_id`,`url`) VALUES (nullif(?, 0),?,?)"

        override fun bind(statement: SQLiteStatement, entity: UrlData) {
            statement.bindLong(1, entity.id)
            statement.bindLong(2, entity.scanId)
            if (entity.url != null) {
                statement.bindText(3, entity.url)
            } else {
                statement.bindNull(3)
            }
        }
    }

    override suspend fun insert(urls: List<UrlData>) {
        // The whole list is inserted inside one transaction, so a failure part-way rolls back
        // every URL in the batch; an empty list writes nothing.
        return performSuspending(database, false, true) { _connection ->
            insertionAdapter.insert(_connection, urls)
        }
    }

    override suspend fun getByScanIds(scanIds: List<Long>): List<UrlData> {
        val _sql = buildString {
            append("SELECT * FROM url_data WHERE scan_id IN (")
            // scanIds [5, 6, 7] gives "IN (?,?,?)"; an empty list gives "IN ()", which returns no
            // rows.
            appendPlaceholders(this, scanIds.size)
            append(")")
        }
        return performSuspending(database, true, false) { _connection ->
            val _stmt = _connection.prepare(_sql)
            try {
                // Ids are bound to slots 1..n in list order.
                var _argIndex = 1
                for (_item in scanIds) {
                    _stmt.bindLong(_argIndex, _item)
                    _argIndex++
                }
                val _columnIndexOfId = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfScanId = getColumnIndexOrThrow(_stmt, "scan_id")
                val _columnIndexOfUrl = getColumnIndexOrThrow(_stmt, "url")
                val _result = mutableListOf<UrlData>()
                // There is no ORDER BY, so rows come back in whatever order SQLite yields.
                while (_stmt.step()) {
                    val _item: UrlData
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpScanId: Long
                    _tmpScanId = _stmt.getLong(_columnIndexOfScanId)
                    val _tmpUrl: String?
                    if (_stmt.isNull(_columnIndexOfUrl)) {
                        _tmpUrl = null
                    } else {
                        _tmpUrl = _stmt.getText(_columnIndexOfUrl)
                    }
                    _item = UrlData(
                        id = _tmpId,
                        scanId = _tmpScanId,
                        url = _tmpUrl,
                    )
                    _result.add(_item)
                }
                _result
            } finally {
                // The statement is released in finally whether the read succeeds or throws.
                _stmt.close()
            }
        }
    }

    companion object {
        fun getRequiredConverters(): List<kotlin.reflect.KClass<*>> = emptyList()
    }
}
