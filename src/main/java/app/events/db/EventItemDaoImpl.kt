/*
 * Room DAO for the event_item table that streams all rows newest first, deletes every row and
 * inserts one row. Each public method hands its work to a Room helper (createFlow, performBlocking
 * or performSuspending), which supplies a connection. The work itself is done by a private
 * function that prepares, steps and closes a statement. The parameters map is written as JSON text
 * through MapJsonCodec and parsed back into a map when read.
 */
package app.events.db

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import app.analytics.EventItemEntity
import app.settings.json.MapJsonCodec
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

class EventItemDaoImpl(
    private val database: RoomDatabase,
) : EventDao {
    /**
     * INSERT OR ABORT: a row that breaks a table constraint aborts the statement rather than
     * replacing the existing row.
     */
    private val insertAdapter: EntityInsertAdapter<EventItemEntity> = EventItemInsertAdapter()
    /**
     * INSERT OR REPLACE: a conflicting existing row is removed and the new one is written in its
     * place.
     */
    private val replaceAdapter: EntityInsertAdapter<EventItemEntity> = EventItemReplaceAdapter()
    private val deleteAdapter: EntityDeleteOrUpdateAdapter<EventItemEntity> = EventItemDeleteAdapter()
    private val updateAdapter: EntityDeleteOrUpdateAdapter<EventItemEntity> = EventItemUpdateAdapter()

    /**
     * createFlow reruns the query whenever event_item is invalidated and emits the whole list each
     * time; rows with created_at 100 and 200 come out as 200, then 100.
     */
    override fun observeEvents(): Flow<List<EventItemEntity>> {
        return createFlow(
            db = database,
            inTransaction = false,
            tableNames = arrayOf(
                "event_item",
            ),
        ) { connection ->
            queryEventItems(
                sql = "SELECT * FROM event_item ORDER BY created_at DESC",
                connection = connection,
            )
        }
    }

    /**
     * Blocks the calling thread until the delete commits in a write transaction; on an empty table
     * it simply removes nothing.
     */
    override fun deleteAll() {
        performBlocking(
            db = database,
            isReadOnly = false,
            inTransaction = true,
        ) { connection ->
            deleteAllEventItems(
                sql = "DELETE FROM event_item",
                connection = connection,
            )
        }
    }

    /**
     * Same transactional write as deleteAll, but it suspends instead of blocking the caller.
     */
    override suspend fun insert(item: EventItemEntity) {
        performSuspending(
            db = database,
            isReadOnly = false,
            inTransaction = true,
        ) { connection ->
            insertEventItem(
                item = item,
                connection = connection,
            )
        }
    }

    private fun insertEventItem(
        item: EventItemEntity,
        connection: SQLiteConnection,
    ) {
        insertAdapter.insert(connection, item)
    }

    companion object {
        /** The type converters the DAO needs: none. */
        fun converters(): List<KClass<*>> = emptyList()
    }

    private class EventItemInsertAdapter : EntityInsertAdapter<EventItemEntity>() {
        override fun createQuery(): String {
            return "INSERT OR ABORT INTO `event_item` (`id`,`name`,`created_at`,`module`,`parameters`) VALUES (?,?,?,?,?)"
        }

        /**
         * Positions are 1-based and follow the column list in the SQL; parameters is turned into
         * JSON text before binding.
         */
        override fun bind(
            statement: SQLiteStatement,
            entity: EventItemEntity,
        ) {
            statement.bindText(1, entity.id)
            statement.bindText(2, entity.name)
            statement.bindLong(3, entity.createdAt)
            statement.bindText(4, entity.moduleName)
            statement.bindText(5, MapJsonCodec.toJson(entity.parameters))
        }
    }

    private class EventItemReplaceAdapter : EntityInsertAdapter<EventItemEntity>() {
        override fun createQuery(): String {
            return "INSERT OR REPLACE INTO `event_item` (`id`,`name`,`created_at`,`module`,`parameters`) VALUES (?,?,?,?,?)"
        }

        override fun bind(
            statement: SQLiteStatement,
            entity: EventItemEntity,
        ) {
            statement.bindText(1, entity.id)
            statement.bindText(2, entity.name)
            statement.bindLong(3, entity.createdAt)
            statement.bindText(4, entity.moduleName)
            statement.bindText(5, MapJsonCodec.toJson(entity.parameters))
        }
    }

    /**
     * Matches on id alone, so the entity's other fields play no part in which row is deleted.
     */
    private class EventItemDeleteAdapter : EntityDeleteOrUpdateAdapter<EventItemEntity>() {
        override fun createQuery(): String {
            return "DELETE FROM `event_item` WHERE `id` = ?"
        }

        override fun bind(
            statement: SQLiteStatement,
            entity: EventItemEntity,
        ) {
            statement.bindText(1, entity.id)
        }
    }

    private class EventItemUpdateAdapter : EntityDeleteOrUpdateAdapter<EventItemEntity>() {
        override fun createQuery(): String {
            return "UPDATE OR ABORT `event_item` SET `id` = ?,`name` = ?,`created_at` = ?,`module` = ?,`parameters` = ? WHERE `id` = ?"
        }

        override fun bind(
            statement: SQLiteStatement,
            entity: EventItemEntity,
        ) {
            // The id is bound twice, at 1 as the new value and at 6 in the WHERE clause, so the
            // row is found by entity.id and keeps that same id.
            statement.bindText(1, entity.id)
            statement.bindText(2, entity.name)
            statement.bindLong(3, entity.createdAt)
            statement.bindText(4, entity.moduleName)
            statement.bindText(5, MapJsonCodec.toJson(entity.parameters))
            statement.bindText(6, entity.id)
        }
    }
}

private fun deleteAllEventItems(
    sql: String,
    connection: SQLiteConnection,
) {
    // Stepping once runs the DELETE; the finally block closes the statement even if the step
    // throws.
    val statement = connection.prepare(sql)
    try {
        statement.step()
    } finally {
        statement.close()
    }
}

private fun queryEventItems(
    sql: String,
    connection: SQLiteConnection,
): List<EventItemEntity> {
    val statement = connection.prepare(sql)
    try {
        // Indices are looked up by name once, before the loop; a missing column throws here
        // instead of yielding bad reads.
        val idIndex = getColumnIndexOrThrow(statement, "id")
        val nameIndex = getColumnIndexOrThrow(statement, "name")
        val createdAtIndex = getColumnIndexOrThrow(statement, "created_at")
        val moduleIndex = getColumnIndexOrThrow(statement, "module")
        val parametersIndex = getColumnIndexOrThrow(statement, "parameters")
        val result = ArrayList<EventItemEntity>()
        // step() returns false after the last row, so an empty table yields an empty list.
        while (statement.step()) {
            val id = statement.getText(idIndex)
            val name = statement.getText(nameIndex)
            val createdAt = statement.getLong(createdAtIndex)
            val module = statement.getText(moduleIndex)
            // Reverses the JSON encoding done by the adapters, giving back the parameters map.
            val parameters = MapJsonCodec.fromJson(statement.getText(parametersIndex))
            result.add(EventItemEntity(id, name, createdAt, module, parameters))
        }
        return result
    } finally {
        statement.close()
    }
}
