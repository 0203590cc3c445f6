/*
 * Writes and reads wifi_data rows, each holding an ssid, a password and an encryption type for a
 * scan id, through Room's SQLiteConnection API. insert writes one WifiData through the shared
 * WifiDataInsertAdapter inside a write transaction run by performSuspending. getByScanIds builds
 * an IN query with one placeholder per scan id, binds the ids, and runs it read-only. It maps each
 * row through positions resolved once by WifiDataColumnIndices, and closes the statement in a
 * finally block.
 */
package app.database.dao

import app.model4.WifiData

private class WifiDataInsertAdapter : androidx.room.EntityInsertAdapter<WifiData>() {
    override fun createQuery(): String =
        "INSERT OR REPLACE INTO `wifi_data` (`id`,`scan_id`,`ssid`,`password`,`encryption_type`) VALUES (nullif(?, 0),?,?,?,?)"

    override fun bind(statement: androidx.sqlite.SQLiteStatement, entity: WifiData) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.scanId)
        val ssid = entity.ssid
        // ssid, password and encryption_type are each optional. Any that is null is bound as SQL
        // NULL instead of text.
        if (ssid == null) statement.bindNull(3) else statement.bindText(3, ssid)
        val password = entity.password
        if (password == null) statement.bindNull(4) else statement.bindText(4, password)
        val encryptionType = entity.encryptionType
        if (encryptionType == null) statement.bindNull(5) else statement.bindText(5, encryptionType)
    }
}

/**
 * DAO for the wifi_data table.
 */
class WifiDataDao(
    private val database: androidx.room.RoomDatabase,
) : WifiDataRepository {
    private val insertAdapter: androidx.room.EntityInsertAdapter<WifiData> = WifiDataInsertAdapter()

    companion object {
        fun getRequiredConverters(): List<kotlin.reflect.KClass<*>> = emptyList()
    }

    override suspend fun insert(wifiData: WifiData) {
        // Writes a single row in a write transaction, and the assigned id is not returned to the
        // caller.
        androidx.room.util.performSuspending(database, false, true, doInsert(wifiData))
    }

    override suspend fun getByScanIds(scanIds: List<Long>): List<WifiData> {
        val sql = buildString {
            append("SELECT * FROM wifi_data WHERE scan_id IN (")
            // Adds one ? per scan id, so three ids give IN (?,?,?). An empty list gives IN () and
            // therefore no rows.
            androidx.room.util.appendPlaceholders(this, scanIds.size)
            append(")")
        }
        // Runs read-only and outside a transaction.
        return androidx.room.util.performSuspending(database, true, false, doQuery(sql, scanIds))
    }

    private fun doInsert(wifiData: WifiData): (androidx.sqlite.SQLiteConnection) -> Unit {
        return { connection -> insertAdapter.insert(connection, wifiData) }
    }

    private fun doQuery(
        sql: String,
        scanIds: List<Long>,
    ): (androidx.sqlite.SQLiteConnection) -> List<WifiData> {
        return { connection ->
            val statement = connection.prepare(sql)
            try {
                // SQLite parameters start at 1, and each scan id fills the next placeholder in
                // list order.
                var index = 1
                for (scanId in scanIds) {
                    statement.bindLong(index, scanId)
                    index++
                }
                // Column positions are found by name once, after binding. A missing column throws
                // before any row is mapped.
                val columns = WifiDataColumnIndices(statement)
                buildList {
                    while (statement.step()) {
                        add(
                            WifiData(
                                id = statement.getLong(columns.id),
                                scanId = statement.getLong(columns.scanId),
                                ssid = if (statement.isNull(columns.ssid)) null else statement.getText(columns.ssid),
                                password = if (statement.isNull(columns.password)) null else statement.getText(columns.password),
                                encryptionType = if (statement.isNull(columns.encryptionType)) null else statement.getText(columns.encryptionType),
                            ),
                        )
                    }
                }
            } finally {
                // The prepared statement is closed on both normal return and exception.
                statement.close()
            }
        }
    }

    private class WifiDataColumnIndices(statement: androidx.sqlite.SQLiteStatement) {
        val id: Int = androidx.room.util.getColumnIndexOrThrow(statement, "id")
        val scanId: Int = androidx.room.util.getColumnIndexOrThrow(statement, "scan_id")
        val ssid: Int = androidx.room.util.getColumnIndexOrThrow(statement, "ssid")
        val password: Int = androidx.room.util.getColumnIndexOrThrow(statement, "password")
        val encryptionType: Int = androidx.room.util.getColumnIndexOrThrow(statement, "encryption_type")
    }
}
