package app.database.dao

import app.model4.WifiData

private class WifiDataInsertAdapter : androidx.room.EntityInsertAdapter<WifiData>() {
    /**
     * nullif(?, 0) makes an id of 0 insert a new row with a generated id; a row whose key
     * conflicts is replaced.
     */
    override fun b(): String =
        "INSERT OR REPLACE INTO `wifi_data` (`id`,`scan_id`,`ssid`,`password`,`encryption_type`) VALUES (nullif(?, 0),?,?,?,?)"

    /**
     * Positions match the column list: 1 id, 2 scan_id, 3 ssid, 4 password, 5 encryption_type. The
     * three text fields are nullable.
     */
    override fun a(statement: androidx.sqlite.SQLiteStatement, entity: WifiData) {
        statement.c(1, entity.id)
        statement.c(2, entity.scanId)
        val ssid = entity.ssid
        if (ssid == null) statement.f(3) else statement.c0(3, ssid)
        val password = entity.password
        if (password == null) statement.f(4) else statement.c0(4, password)
        val encryptionType = entity.encryptionType
        if (encryptionType == null) statement.f(5) else statement.c0(5, encryptionType)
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
        fun empty(): List<WifiData> = emptyList()
    }

    override suspend fun insert(wifiData: WifiData) {
        h8.b_2.h(database, false, true, doInsert(wifiData))
    }

    /**
     * One placeholder per scan id. Several rows may share a scan id, and scan ids with no rows add
     * nothing.
     */
    override suspend fun getByScanIds(scanIds: List<Long>): List<WifiData> {
        val sql = buildString {
            append("SELECT * FROM wifi_data WHERE scan_id IN (")
            h8.q_2.a(this, scanIds.size)
            append(")")
        }
        return h8.b_2.h(database, true, false, doQuery(sql, scanIds))
    }

    private fun doInsert(wifiData: WifiData): (androidx.sqlite.SQLiteConnection) -> Unit {
        return { connection -> insertAdapter.d(connection, wifiData) }
    }

    private fun doQuery(
        sql: String,
        scanIds: List<Long>,
    ): (androidx.sqlite.SQLiteConnection) -> List<WifiData> {
        return { connection ->
            val statement = connection.S(sql)
            try {
                // Binding starts at 1 and follows scanIds order, matching the placeholders in the
                // IN list.
                var index = 1
                for (scanId in scanIds) {
                    statement.c(index, scanId)
                    index++
                }
                // Positions are looked up by name because SELECT * fixes no column order.
                val columns = WifiDataColumnIndices(statement)
                buildList {
                    while (statement.step()) {
                        add(
                            WifiData(
                                id = statement.getLong(columns.id),
                                scanId = statement.getLong(columns.scanId),
                                ssid = if (statement.isNull(columns.ssid)) null else statement.v0(columns.ssid),
                                password = if (statement.isNull(columns.password)) null else statement.v0(columns.password),
                                encryptionType = if (statement.isNull(columns.encryptionType)) null else statement.v0(columns.encryptionType),
                            ),
                        )
                    }
                }
            } finally {
                statement.close()
            }
        }
    }

    /**
     * Column positions for one statement, resolved once before rows are read.
     */
    private class WifiDataColumnIndices(statement: androidx.sqlite.SQLiteStatement) {
        val id: Int = h8.m_2.d(statement, "id")
        val scanId: Int = h8.m_2.d(statement, "scan_id")
        val ssid: Int = h8.m_2.d(statement, "ssid")
        val password: Int = h8.m_2.d(statement, "password")
        val encryptionType: Int = h8.m_2.d(statement, "encryption_type")
    }
}
