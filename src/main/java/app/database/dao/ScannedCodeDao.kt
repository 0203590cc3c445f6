/*
 * Reads and writes scanned_codes rows as ScannedCode values, with scanned_at stored as a timestamp
 * converted by a single DateConverter instance. Each operation builds a lambda over an
 * SQLiteConnection. One-shot calls pass it to performSuspending, which runs queries read-only and
 * runs the insert and the delete in a transaction. observeAll and observeCount pass it to
 * createFlow, keyed on scanned_codes, so the query runs again after that table changes. The two
 * full-row queries share BaseColumnIndices and the same row mapping, and every prepared statement
 * is closed in a finally block.
 */
package app.database.dao

import app.convert.DateConverter
import app.model4.ScannedCode

class ScannedCodeDao(
    private val database: androidx.room.RoomDatabase,
) : QrCodeDao {
    /**
     * The insert binding and both full-row mappers use this one converter, so dates are written
     * and read through the same conversion.
     */
    private val dateConverter: DateConverter = DateConverter()

    companion object {
        fun getRequiredConverters(): List<kotlin.reflect.KClass<*>> = emptyList()
    }

    /**
     * An inner object, so bind can reach dateConverter. nullif turns an id of 0 into NULL so a
     * fresh key is assigned. OR REPLACE overwrites a row that conflicts on a primary or unique
     * key.
     */
    private val insertAdapter: androidx.room.EntityInsertAdapter<ScannedCode> = object : androidx.room.EntityInsertAdapter<ScannedCode>() {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `scanned_codes` (`id`,`raw_text`,`category_type`,`scanned_at`,`description`) VALUES (nullif(?, 0),?,?,?,?)"

        override fun bind(statement: androidx.sqlite.SQLiteStatement, entity: ScannedCode) {
            statement.bindLong(1, entity.id)
            statement.bindText(2, entity.rawText)
            statement.bindText(3, entity.categoryType)
            val timestamp = dateConverter.toTimestamp(entity.scannedAt)
            // A null timestamp from the converter is stored as SQL NULL. The read path later
            // rejects that row with an error.
            if (timestamp == null) statement.bindNull(4) else statement.bindLong(4, timestamp)
            val description = entity.description
            if (description == null) statement.bindNull(5) else statement.bindText(5, description)
        }
    }

    /**
     * Newest scans come first, and the flow emits a new list each time scanned_codes is
     * invalidated.
     */
    override fun observeAll(): kotlinx.coroutines.flow.Flow<List<ScannedCode>> {
        val query = doQueryAll(this, "SELECT * FROM scanned_codes ORDER BY scanned_at DESC")
        return androidx.room.coroutines.createFlow(database, false, arrayOf("scanned_codes"), query)
    }

    override fun observeCount(): kotlinx.coroutines.flow.Flow<Int> {
        // COUNT(*) returns one row even for an empty table, so in that case the result is 0 from
        // the count itself.
        val query = doQueryCount("SELECT COUNT(*) FROM scanned_codes")
        return androidx.room.coroutines.createFlow(database, false, arrayOf("scanned_codes"), query)
    }

    override suspend fun getAllIds(): List<Long> {
        val query = doQueryIds("SELECT id FROM scanned_codes")
        return androidx.room.util.performSuspending(database, true, false, query)
    }

    override suspend fun insert(scanned: ScannedCode): Long {
        val query = doInsert(this, scanned)
        // The lambda returns the row id reported by insertAndReturnId, so a caller that passed id
        // 0 learns the key that was assigned.
        return androidx.room.util.performSuspending(database, false, true, query)
    }

    override suspend fun findIdByRawText(rawText: String): Long? {
        // LIMIT 1 returns only the first match when several rows share raw_text. No match gives
        // null.
        val query = doQueryIdByRawText("SELECT id FROM scanned_codes WHERE raw_text = ? LIMIT 1", rawText)
        return androidx.room.util.performSuspending(database, true, false, query)
    }

    override suspend fun deleteById(id: Long) {
        val query = doDeleteById("DELETE FROM scanned_codes WHERE id = ?", id)
        // Deleting an id that does not exist changes nothing and raises no error.
        androidx.room.util.performSuspending(database, false, true, query)
    }

    override suspend fun getByIds(ids: List<Long>): List<ScannedCode> {
        val sql = StringBuilder().apply {
            append("SELECT * FROM scanned_codes WHERE id IN (")
            // Adds one ? per id, so ids [4, 9] give IN (?,?). An empty list gives IN () and an
            // empty result.
            androidx.room.util.appendPlaceholders(this, ids.size)
            append(")")
        }.toString()
        val query = doQueryByIds(this, sql, ids)
        return androidx.room.util.performSuspending(database, true, false, query)
    }

    /**
     * Returns a lambda that calls the adapter's insertAndReturnId, so the new id travels back
     * through performSuspending.
     */
    private fun doInsert(dao: ScannedCodeDao, scanned: ScannedCode): (androidx.sqlite.SQLiteConnection) -> Long {
        return { connection ->
            dao.insertAdapter.insertAndReturnId(connection, scanned)
        }
    }

    private fun doDeleteById(sql: String, id: Long): (androidx.sqlite.SQLiteConnection) -> Unit {
        return { connection ->
            val statement = connection.prepare(sql)
            try {
                statement.bindLong(1, id)
                // A single step executes the DELETE, and there is no result row to read.
                statement.step()
            } finally {
                statement.close()
            }
        }
    }

    /**
     * dao is passed in explicitly so the returned lambda reads dateConverter from that instance
     * while mapping rows.
     */
    private fun doQueryAll(
        dao: ScannedCodeDao,
        sql: String,
    ): (androidx.sqlite.SQLiteConnection) -> List<ScannedCode> {
        return { connection ->
            val statement = connection.prepare(sql)
            try {
                // Columns are resolved by name once per run, because SELECT * leaves their
                // positions to the table definition.
                val columns = BaseColumnIndices(statement)
                val rows = mutableListOf<ScannedCode>()
                while (statement.step()) {
                    // scanned_at is read as a nullable long and converted to a Date, which must
                    // not be null. A null result throws IllegalStateException and aborts the whole
                    // list. description may stay null.
                    rows += ScannedCode(
                        id = statement.getLong(columns.id),
                        rawText = statement.getText(columns.rawText),
                        categoryType = statement.getText(columns.categoryType),
                        scannedAt = dao.dateConverter.fromTimestamp(
                            if (statement.isNull(columns.scannedAt)) null else statement.getLong(columns.scannedAt),
                        ) ?: error("Expected NON-NULL 'java.util.Date', but it was NULL."),
                        description = if (statement.isNull(columns.description)) null else statement.getText(columns.description),
                    )
                }
                rows
            } finally {
                statement.close()
            }
        }
    }

    private fun doQueryByIds(
        dao: ScannedCodeDao,
        sql: String,
        ids: List<Long>,
    ): (androidx.sqlite.SQLiteConnection) -> List<ScannedCode> {
        return { connection ->
            val statement = connection.prepare(sql)
            try {
                // Parameters are 1-based and are bound in list order before the first step,
                // matching the placeholders built by getByIds.
                var index = 1
                for (id in ids) {
                    statement.bindLong(index, id)
                    index++
                }
                val columns = BaseColumnIndices(statement)
                val rows = mutableListOf<ScannedCode>()
                while (statement.step()) {
                    rows += ScannedCode(
                        id = statement.getLong(columns.id),
                        rawText = statement.getText(columns.rawText),
                        categoryType = statement.getText(columns.categoryType),
                        scannedAt = dao.dateConverter.fromTimestamp(
                            if (statement.isNull(columns.scannedAt)) null else statement.getLong(columns.scannedAt),
                        ) ?: error("Expected NON-NULL 'java.util.Date', but it was NULL."),
                        description = if (statement.isNull(columns.description)) null else statement.getText(columns.description),
                    )
                }
                // Rows come back in the order SQLite scans them, not in the order of ids. A
                // duplicated id still yields its row only once.
                rows
            } finally {
                statement.close()
            }
        }
    }

    private fun doQueryCount(sql: String): (androidx.sqlite.SQLiteConnection) -> Int {
        return { connection ->
            val statement = connection.prepare(sql)
            try {
                // The count is read as a long and narrowed to Int. The 0 applies only if the
                // statement yields no row.
                if (statement.step()) statement.getLong(0).toInt() else 0
            } finally {
                statement.close()
            }
        }
    }

    private fun doQueryIdByRawText(
        sql: String,
        rawText: String,
    ): (androidx.sqlite.SQLiteConnection) -> Long? {
        return { connection ->
            val statement = connection.prepare(sql)
            try {
                statement.bindText(1, rawText)
                if (statement.step()) {
                    // Column 0 is the selected id. The isNull check returns null instead of
                    // reading a NULL id as 0.
                    if (statement.isNull(0)) null else statement.getLong(0)
                } else {
                    null
                }
            } finally {
                statement.close()
            }
        }
    }

    private fun doQueryIds(sql: String): (androidx.sqlite.SQLiteConnection) -> List<Long> {
        return { connection ->
            val statement = connection.prepare(sql)
            try {
                buildList {
                    while (statement.step()) {
                        // Each row holds only the id column, at position 0. An empty table gives
                        // an empty list.
                        add(statement.getLong(0))
                    }
                }
            } finally {
                statement.close()
            }
        }
    }

    /**
     * Holds the positions of the five columns that both full-row mappers read. Construction throws
     * if any of them is missing from the result.
     */
    private class BaseColumnIndices(statement: androidx.sqlite.SQLiteStatement) {
        val id: Int = androidx.room.util.getColumnIndexOrThrow(statement, "id")
        val rawText: Int = androidx.room.util.getColumnIndexOrThrow(statement, "raw_text")
        val categoryType: Int = androidx.room.util.getColumnIndexOrThrow(statement, "category_type")
        val scannedAt: Int = androidx.room.util.getColumnIndexOrThrow(statement, "scanned_at")
        val description: Int = androidx.room.util.getColumnIndexOrThrow(statement, "description")
    }
}
