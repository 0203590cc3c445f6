/*
 * Room data access for the `TransferredFile` table. Insert, update and delete adapters bind entity
 * fields in the column order of their SQL. `insertFile` and `deleteByPaths` run as writes inside a
 * transaction. `observeAll` streams the table, newest transfer first, and re-emits after every
 * change to it.
 */
package data.database

import androidx.room.RoomDatabase as c0_2
import androidx.room.EntityDeleteOrUpdateAdapter as g_2
import androidx.room.EntityInsertAdapter as i_2
import androidx.sqlite.SQLiteStatement as d_2
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import transfer.data.TransferredFileEntity

class TransferredFileDaoImpl(
    private val __db: c0_2,
) : TransferredFileDao {
    private val __insertAdapterOfTransferredFileEntity: i_2<TransferredFileEntity> =
        object : i_2<TransferredFileEntity>() {
            // An id of 0 becomes NULL through `nullif`, so a new key is assigned; a nonzero id
            // replaces the row already holding it.
            public override fun createQuery(): String =
                "INSERT OR REPLACE INTO `TransferredFile` (`id`,`file_name`,`file_path`,`transferred_time`,`capability`) VALUES (nullif(?, 0),?,?,?,?)"

            public override fun bind(statement: d_2,
                                             entity: TransferredFileEntity) {
                statement.bindLong(1, entity.id.toLong())
                statement.bindText(2, entity.fileName)
                statement.bindText(3, entity.filePath)
                // `transferredTime` is bound and later read as a Long, so no narrowing happens.
                statement.bindLong(4, entity.transferredTime)
                statement.bindText(5, entity.capability)
            }
        }

    /**
     * Deletes one row matched by id alone.
     */
    private val __deleteAdapterOfTransferredFileEntity: g_2<TransferredFileEntity> =
        object : g_2<TransferredFileEntity>() {
            public override fun createQuery(): String = "DELETE FROM `TransferredFile` WHERE `id` = ?"

            public override fun bind(statement: d_2,
                                             entity: TransferredFileEntity) {
                statement.bindLong(1, entity.id.toLong())
            }
        }

    /**
     * Full-row update keyed on id; OR ABORT stops the statement and undoes its change on a
     * constraint failure.
     */
    private val __updateAdapterOfTransferredFileEntity: g_2<TransferredFileEntity> =
        object : g_2<TransferredFileEntity>() {
            public override fun createQuery(): String =
                "UPDATE OR ABORT `TransferredFile` SET `id` = ?,`file_name` = ?,`file_path` = ?,`transferred_time` = ?,`capability` = ? WHERE `id` = ?"

            public override fun bind(statement: d_2,
                                             entity: TransferredFileEntity) {
                statement.bindLong(1, entity.id.toLong())
                statement.bindText(2, entity.fileName)
                statement.bindText(3, entity.filePath)
                statement.bindLong(4, entity.transferredTime)
                statement.bindText(5, entity.capability)
                // Parameter 6 feeds the WHERE clause with the same id as parameter 1, so the key
                // itself is not changed.
                statement.bindLong(6, entity.id.toLong())
            }
        }

    /**
     * Inserts or replaces a single record inside a writable transaction.
     */
    public override suspend fun insertFile(item: TransferredFileEntity): Unit =
        androidx.room.util.performSuspending(__db, false, true, { _connection ->
            __insertAdapterOfTransferredFileEntity.insert(_connection, item)
            Unit
        })

    /**
     * Builds the IN clause with one placeholder per path before opening the connection. For
     * example, three paths give `DELETE FROM TransferredFile WHERE file_path in (?,?,?)`. A very
     * large list can exceed SQLite's limit on bound parameters and make `prepare` fail.
     */
    public override suspend fun deleteByPaths(paths: List<String>): Unit {
        val _stringBuilder: StringBuilder = StringBuilder()
        _stringBuilder.append("DELETE FROM TransferredFile WHERE file_path in ("
        )
        val _inputSize: Int = paths.size
        androidx.room.util.appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        return androidx.room.util.performSuspending(__db, false, true, { _connection ->
            val _stmt: d_2 = _connection.prepare(_sql)
            try {
                // SQLite parameter indexes start at 1, so the first path fills the first
                // placeholder.
                var _argIndex: Int = 1
                for (_item: String in paths) {
                    _stmt.bindText(_argIndex, _item)
                    _argIndex++
                }
                // A single `step()` runs the DELETE, and every matching row is removed at once.
                _stmt.step()
                Unit
            } finally {
                _stmt.close()
            }
        })
    }

    public override fun observeAll(): Flow<List<TransferredFileEntity>> {
        // Sorting by `transferred_time` DESC puts the most recent transfer first in every emitted
        // list.
        val _sql: String = "SELECT * FROM TransferredFile ORDER BY transferred_time DESC"
        // Re-queries whenever the `TransferredFile` table is invalidated; an empty table emits an
        // empty list.
        return androidx.room.coroutines.createFlow(__db, false, arrayOf("TransferredFile"), { _connection ->
            _connection.prepare(_sql).use { _stmt ->
                val _columnIndexOfId: Int = androidx.room.util.getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfFileName: Int = androidx.room.util.getColumnIndexOrThrow(_stmt, "file_name")
                val _columnIndexOfFilePath: Int = androidx.room.util.getColumnIndexOrThrow(_stmt, "file_path")
                val _columnIndexOfTransferredTime: Int = androidx.room.util.getColumnIndexOrThrow(_stmt, "transferred_time")
                val _columnIndexOfCapability: Int = androidx.room.util.getColumnIndexOrThrow(_stmt, "capability")
                val _result: MutableList<TransferredFileEntity> = ArrayList()
                while (_stmt.step()) {
                    val _item: TransferredFileEntity
                    val _tmpId: Int = _stmt.getLong(_columnIndexOfId).toInt()
                    val _tmpFileName: String
                    _tmpFileName = _stmt.getText(_columnIndexOfFileName)
                    val _tmpFilePath: String
                    _tmpFilePath = _stmt.getText(_columnIndexOfFilePath)
                    val _tmpTransferredTime: Long
                    _tmpTransferredTime = _stmt.getLong(_columnIndexOfTransferredTime)
                    val _tmpCapability: String
                    _tmpCapability = _stmt.getText(_columnIndexOfCapability)
                    _item =
                        TransferredFileEntity(_tmpId,_tmpFileName,_tmpFilePath,_tmpTransferredTime,_tmpCapability)
                    _result.add(_item)
                }
                _result
            }
        })
    }

    public companion object {
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
