/*
 * Room insert path for the `file_extensions` table: one adapter binds an entity's id, transfer_id
 * and extensions, and `insert` runs it on a writable, transactional connection.
 */
package data.database

import androidx.room.RoomDatabase as c0_2
import androidx.room.EntityInsertAdapter as i_2
import androidx.sqlite.SQLiteStatement as d_2
import kotlin.reflect.KClass
import transfer.data.SelectedFileExtensionsEntity

class FileExtensionDaoImpl(
    private val __db: c0_2,
) : FileExtensionDao {
    private val __insertAdapterOfSelectedFileExtensionsEntity:
            i_2<SelectedFileExtensionsEntity> =
        object : i_2<SelectedFileExtensionsEntity>() {
            // `nullif` turns an id of 0 into NULL so the database can assign a new key. A nonzero
            // id, e.g. 3, replaces any row already stored under it.
            public override fun createQuery(): String =
                "INSERT OR REPLACE INTO `file_extensions` (`id`,`transfer_id`,`extensions`) VALUES (nullif(?, 0),?,?)"

            public override fun bind(statement: d_2,
                                             entity: SelectedFileExtensionsEntity) {
                statement.bindLong(1, entity.id.toLong())
                statement.bindText(2, entity.transferId)
                statement.bindText(3, entity.extensions)
            }
        }

    /**
     * Writes the one entity it is given, inside a transaction.
     */
    public override suspend fun insert(list: SelectedFileExtensionsEntity): Unit =
        androidx.room.util.performSuspending(__db, false, true, { _connection ->
            __insertAdapterOfSelectedFileExtensionsEntity.insert(_connection, list)
            Unit
        })

    public companion object {
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
