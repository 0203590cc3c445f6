/*
 * Reads and writes folder rows in my_folder_table through Room. Reads are exposed as a flow tied
 * to the table name, and writes run inside a write transaction through a prebuilt statement
 * adapter. Each nested adapter pairs one SQL statement with a bind method that fills its
 * placeholders from a MyFolderEntity in column order.
 */
package app.media.dao

import androidx.room.RoomDatabase
import androidx.room.EntityDeleteOrUpdateAdapter as g_2
import androidx.room.EntityInsertAdapter as i_2
import com.zalrozo.storage.engine.api.old.model.MyFolderEntity
import androidx.sqlite.SQLiteStatement
import kotlinx.coroutines.flow.Flow

class MyFolderDao(
    private val __db: RoomDatabase,
) : FolderRepository {


    private val insertAdapter = FolderInsertIgnoreAdapter()

    private val upsertAdapter = FolderUpsertAdapter()

    private val deleteAdapter = FolderDeleteAdapter()

    private val updateAdapter = FolderUpdateAdapter()

    override fun getFolders(): Flow<List<MyFolderEntity>> {
        // Room re-runs this block whenever my_folder_table is invalidated, emitting a fresh list
        // each time.
        return androidx.room.coroutines.createFlow(
            db = __db,
            inTransaction = false,
            tableNames = arrayOf("my_folder_table")
        ) { connection ->
            val sql = "SELECT * FROM my_folder_table ORDER BY id DESC"
            val rows = connection.prepare(sql)
            try {
                // Throws if the result lacks any expected column, so a renamed column fails at
                // once instead of filling the wrong field.
                val idIdx = androidx.room.util.getColumnIndexOrThrow(rows, "id")
                val nameIdx = androidx.room.util.getColumnIndexOrThrow(rows, "bucket_name")
                val pathIdx = androidx.room.util.getColumnIndexOrThrow(rows, "path")
                val dateIdx = androidx.room.util.getColumnIndexOrThrow(rows, "date_added")
                val result = mutableListOf<MyFolderEntity>()
                // Rows arrive in descending id order; for example, ids 1, 5 and 3 come back as 5,
                // 3, 1.
                while (rows.step()) {
                    result.add(
                        MyFolderEntity(
                            id = rows.getLong(idIdx),
                            bucketName = rows.getText(nameIdx),
                            path = rows.getText(pathIdx),
                            dateAdded = rows.getLong(dateIdx)
                        )
                    )
                }
                result
            } finally {
                // Closing in finally releases the statement even if a column read or the mapping
                // throws.
                rows.close()
            }
        }
    }

    /**
     * Returns the row id from the insert; with INSERT OR REPLACE, an entity whose id matches an
     * existing row replaces that row.
     */
    override suspend fun saveFolder(entity: MyFolderEntity): Long =
        androidx.room.util.performSuspending(
            db = __db,
            isReadOnly = false,
            inTransaction = true
        ) { connection ->
            upsertAdapter.insertAndReturnId(connection, entity)
        }


    private class FolderInsertIgnoreAdapter :
        i_2<MyFolderEntity>() {
        override fun bind(statement: SQLiteStatement, entity: MyFolderEntity) {
            statement.bindLong(1, entity.id)
            statement.bindText(2, entity.bucketName)
            statement.bindText(3, entity.path)
            statement.bindLong(4, entity.dateAdded)
        }

        /**
         * nullif sends an id of 0 as NULL rather than 0, and OR IGNORE skips any row that would
         * break a constraint instead of failing.
         */
        override fun createQuery() =
            "INSERT OR IGNORE INTO `my_folder_table` (`id`,`bucket_name`,`path`,`date_added`) " +
                    "VALUES (nullif(?, 0),?,?,?)"
    }

    private class FolderUpsertAdapter :
        i_2<MyFolderEntity>() {
        override fun bind(statement: SQLiteStatement, entity: MyFolderEntity) {
            statement.bindLong(1, entity.id)
            statement.bindText(2, entity.bucketName)
            statement.bindText(3, entity.path)
            statement.bindLong(4, entity.dateAdded)
        }

        override fun createQuery() =
            "INSERT OR REPLACE INTO `my_folder_table` " +
                    "(`id`,`bucket_name`,`path`,`date_added`) " +
                    "VALUES (nullif(?, 0),?,?,?)"
    }

    private class FolderUpdateAdapter : g_2<MyFolderEntity>() {
        override fun bind(statement: SQLiteStatement, entity: MyFolderEntity) {
            statement.bindLong(1, entity.id)
            statement.bindText(2, entity.bucketName)
            statement.bindText(3, entity.path)
            statement.bindLong(4, entity.dateAdded)
            // The id is bound twice, once in the SET list and once in WHERE; id 7 gives SET id = 7
            // ... WHERE id = 7, so the key itself stays the same.
            statement.bindLong(5, entity.id)
        }

        override fun createQuery() =
            "UPDATE OR ABORT `my_folder_table` SET " +
                    "`id` = ?,`bucket_name` = ?,`path` = ?,`date_added` = ? " +
                    "WHERE `id` = ?"
    }

    private class FolderDeleteAdapter : g_2<MyFolderEntity>() {
        override fun bind(statement: SQLiteStatement, entity: MyFolderEntity) {
            statement.bindLong(1, entity.id)
        }

        /**
         * Matches rows by id alone; the entity's other fields play no part.
         */
        override fun createQuery() = "DELETE FROM `my_folder_table` WHERE `id` = ?"
    }

    companion object {
        fun getRequiredTypes(): List<kotlin.reflect.KClass<*>> = emptyList()
    }
}
