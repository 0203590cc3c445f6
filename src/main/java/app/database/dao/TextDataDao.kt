/*
 * Writes and reads plain text content linked to scans in text_data through a supplied Room
 * database. The insert adapter binds the id, the scan id and optional content. getByScanIds sizes
 * an IN list to the given ids, binds them and maps each row to a TextData. Both suspend within
 * Room's performSuspending.
 */
package app.database.dao

import app.model4.TextData
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

// This will directly implement the TextDataRepository interface
class TextDataDao(private val database: RoomDatabase) : TextDataRepository {

    private val insertionAdapter = object : EntityInsertAdapter<TextData>() {
        // An id of 0 becomes NULL through nullif, so the row is stored without an explicit id; a
        // nonzero id equal to an existing key replaces that row.
        override fun createQuery(): String = "INSERT OR REPLACE INTO `text_data` (`id`,`scan_id`,`content`) VALUES (nullif(?, 0),?,?)"

        override fun bind(statement: SQLiteStatement, entity: TextData) {
            statement.bindLong(1, entity.id)
            statement.bindLong(2, entity.scanId)
            if (entity.content != null) {
                statement.bindText(3, entity.content)
            } else {
                statement.bindNull(3)
            }
        }
    }

    override suspend fun insert(text: TextData) {
        // Uses a writable connection inside a transaction that is rolled back on failure.
        return performSuspending(database, false, true) { _connection ->
            insertionAdapter.insert(_connection, text)
        }
    }

    override suspend fun getByScanIds(scanIds: List<Long>): List<TextData> {
        val _sql = buildString {
            append("SELECT * FROM text_data WHERE scan_id IN (")
            // scanIds [1, 2] gives "IN (?,?)"; an empty list gives "IN ()" and therefore no rows.
            appendPlaceholders(this, scanIds.size)
            append(")")
        }
        return performSuspending(database, true, false) { _connection ->
            val _stmt = _connection.prepare(_sql)
            try {
                // Binding starts at 1 because SQLite parameter slots are 1-based.
                var _argIndex = 1
                for (_item in scanIds) {
                    _stmt.bindLong(_argIndex, _item)
                    _argIndex++
                }
                val _columnIndexOfId = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfScanId = getColumnIndexOrThrow(_stmt, "scan_id")
                val _columnIndexOfContent = getColumnIndexOrThrow(_stmt, "content")
                val _result = mutableListOf<TextData>()
                while (_stmt.step()) {
                    val _item: TextData
                    val _tmpRecordId: Long
                    _tmpRecordId = _stmt.getLong(_columnIndexOfId)
                    val _tmpScanId: Long
                    _tmpScanId = _stmt.getLong(_columnIndexOfScanId)
                    // A NULL content column becomes null in TextData rather than being read as
                    // text.
                    val _tmpContent: String?
                    if (_stmt.isNull(_columnIndexOfContent)) {
                        _tmpContent = null
                    } else {
                        _tmpContent = _stmt.getText(_columnIndexOfContent)
                    }
                    _item = TextData(
                        id = _tmpRecordId,
                        scanId = _tmpScanId,
                        content = _tmpContent,
                    )
                    _result.add(_item)
                }
                _result
            } finally {
                // Closed in finally so the statement is freed even on an exception.
                _stmt.close()
            }
        }
    }

    companion object {
        fun getRequiredConverters(): List<kotlin.reflect.KClass<*>> = emptyList()
    }
}
