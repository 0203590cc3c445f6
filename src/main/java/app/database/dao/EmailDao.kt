/*
 * Saves and fetches email records tied to scans in the email_data table through a supplied Room
 * database. An insert adapter binds an EmailData's id, scan id and three optional text fields to
 * the query's slots. getByScanIds builds a placeholder list sized to its input, binds the ids and
 * rebuilds one EmailData per matching row. Both methods suspend inside Room's performSuspending.
 */
package app.database.dao

import app.model4.EmailData
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

// This will directly implement the EmailRepository interface
class EmailDao(private val database: RoomDatabase) : EmailRepository {

    /**
     * Slots 1 to 5 follow the column list; each nullable text field is written as SQL NULL when
     * absent.
     */
    private val insertionAdapter = object : EntityInsertAdapter<EmailData>() {
        // An id of 0 is sent as NULL through nullif, so the row is added without an explicit id; a
        // nonzero id matching an existing key overwrites that row.
        override fun createQuery(): String = "INSERT OR REPLACE INTO `email_data` (`id`,`scan_id`,`recipient_email`,`subject`,`body`) VALUES (nullif(?, 0),?,?,?,?)"

        override fun bind(statement: SQLiteStatement, entity: EmailData) {
            statement.bindLong(1, entity.id)
            statement.bindLong(2, entity.scanId)
            if (entity.recipientEmail != null) {
                statement.bindText(3, entity.recipientEmail)
            } else {
                statement.bindNull(3)
            }
            if (entity.subject != null) {
                statement.bindText(4, entity.subject)
            } else {
                statement.bindNull(4)
            }
            if (entity.body != null) {
                statement.bindText(5, entity.body)
            } else {
                statement.bindNull(5)
            }
        }
    }

    override suspend fun getByScanIds(scanIds: List<Long>): List<EmailData> {
        val _sql = buildString {
            append("SELECT * FROM email_data WHERE scan_id IN (")
            // One placeholder per id: scanIds [3, 3, 8] gives "IN (?,?,?)", and the repeated 3
            // still matches each row only once; an empty list gives "IN ()" and no rows.
            appendPlaceholders(this, scanIds.size)
            append(")")
        }
        // Read-only connection, no transaction.
        return performSuspending(database, true, false) { _connection ->
            val _stmt = _connection.prepare(_sql)
            try {
                var _argIndex = 1
                for (_item in scanIds) {
                    _stmt.bindLong(_argIndex, _item)
                    _argIndex++
                }
                // The name lookups throw if email_data lacks a column, so a schema mismatch fails
                // here rather than partway through a row.
                val _columnIndexOfId = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfScanId = getColumnIndexOrThrow(_stmt, "scan_id")
                val _columnIndexOfRecipientEmail = getColumnIndexOrThrow(_stmt, "recipient_email")
                val _columnIndexOfSubject = getColumnIndexOrThrow(_stmt, "subject")
                val _columnIndexOfBody = getColumnIndexOrThrow(_stmt, "body")
                val _result = mutableListOf<EmailData>()
                while (_stmt.step()) {
                    val _item: EmailData
                    val _tmpRecordId: Long
                    _tmpRecordId = _stmt.getLong(_columnIndexOfId)
                    val _tmpScanId: Long
                    _tmpScanId = _stmt.getLong(_columnIndexOfScanId)
                    // Each text column is tested for NULL before reading, so a missing value stays
                    // null in the EmailData.
                    val _tmpRecipientEmail: String?
                    if (_stmt.isNull(_columnIndexOfRecipientEmail)) {
                        _tmpRecipientEmail = null
                    } else {
                        _tmpRecipientEmail = _stmt.getText(_columnIndexOfRecipientEmail)
                    }
                    val _tmpSubject: String?
                    if (_stmt.isNull(_columnIndexOfSubject)) {
                        _tmpSubject = null
                    } else {
                        _tmpSubject = _stmt.getText(_columnIndexOfSubject)
                    }
                    val _tmpBody: String?
                    if (_stmt.isNull(_columnIndexOfBody)) {
                        _tmpBody = null
                    } else {
                        _tmpBody = _stmt.getText(_columnIndexOfBody)
                    }
                    _item = EmailData(
                        id = _tmpRecordId,
                        scanId = _tmpScanId,
                        recipientEmail = _tmpRecipientEmail,
                        subject = _tmpSubject,
                        body = _tmpBody,
                    )
                    _result.add(_item)
                }
                _result
            } finally {
                // The statement is closed both on normal return and when an exception propagates.
                _stmt.close()
            }
        }
    }

    override suspend fun insert(email: EmailData) {
        // Runs the insert on a writable connection inside a transaction, which is rolled back if
        // the insert throws.
        return performSuspending(database, false, true) { _connection ->
            insertionAdapter.insert(_connection, email)
        }
    }

    companion object {
        fun getRequiredConverters(): List<kotlin.reflect.KClass<*>> = emptyList()
    }
}
