package app.database.dao

import app.model4.AppLink

private class AppLinkInsertAdapter : androidx.room.EntityInsertAdapter<AppLink>() {
    /**
     * nullif(?, 0) turns a recordId of 0 into NULL so a new id is generated; a row whose key
     * conflicts is replaced.
     */
    override fun b(): String =
        "INSERT OR REPLACE INTO `app_links` (`id`,`scan_id`,`app_name`,`store_url`) VALUES (nullif(?, 0),?,?,?)"

    override fun a(statement: androidx.sqlite.SQLiteStatement, entity: AppLink) {
        // recordId fills the id column. Positions follow the column list: 1 id, 2 scan_id, 3
        // app_name, 4 store_url.
        statement.c(1, entity.recordId)
        statement.c(2, entity.scanId)
        val appName = entity.appName
        if (appName == null) statement.f(3) else statement.c0(3, appName)
        val storeUrl = entity.storeUrl
        if (storeUrl == null) statement.f(4) else statement.c0(4, storeUrl)
    }
}

/**
 * DAO for the app_links table.
 */
class AppLinkDao(
    private val database: androidx.room.RoomDatabase,
) : AppLinkRepository {
    private val insertAdapter: androidx.room.EntityInsertAdapter<AppLink> = AppLinkInsertAdapter()

    companion object {
        fun empty(): List<AppLink> = emptyList()
    }

    override suspend fun insert(appLinks: List<AppLink>) {
        h8.b_2.h(database, false, true, doInsert(appLinks))
    }

    /**
     * The IN list needs one placeholder per scan id, because doQuery binds each one from index 1.
     * A scan id may match several links.
     */
    override suspend fun getByScanIds(scanIds: List<Long>): List<AppLink> {
        val sql = buildString {
            append("SELECT * FROM app_links WHERE scan_id IN (")
            h8.q_2.a(this, scanIds.size)
            append(")")
        }
        return h8.b_2.h(database, true, false, doQuery(sql, scanIds))
    }

    /**
     * The whole list is handed over in a single call, not one call per link.
     */
    private fun doInsert(appLinks: List<AppLink>): (androidx.sqlite.SQLiteConnection) -> Unit {
        return { connection -> insertAdapter.c(connection, appLinks) }
    }

    private fun doQuery(
        sql: String,
        scanIds: List<Long>,
    ): (androidx.sqlite.SQLiteConnection) -> List<AppLink> {
        return { connection ->
            val statement = connection.S(sql)
            try {
                // SQL parameter indexes start at 1.
                var index = 1
                for (scanId in scanIds) {
                    statement.c(index, scanId)
                    index++
                }
                // Looked up by name, since SELECT * leaves column order to the table.
                val columns = AppLinkColumnIndices(statement)
                buildList {
                    while (statement.step()) {
                        add(
                            AppLink(
                                recordId = statement.getLong(columns.id),
                                scanId = statement.getLong(columns.scanId),
                                appName = if (statement.isNull(columns.appName)) null else statement.v0(columns.appName),
                                storeUrl = if (statement.isNull(columns.storeUrl)) null else statement.v0(columns.storeUrl),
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
     * The id column maps back to AppLink.recordId.
     */
    private class AppLinkColumnIndices(statement: androidx.sqlite.SQLiteStatement) {
        val id: Int = h8.m_2.d(statement, "id")
        val scanId: Int = h8.m_2.d(statement, "scan_id")
        val appName: Int = h8.m_2.d(statement, "app_name")
        val storeUrl: Int = h8.m_2.d(statement, "store_url")
    }
}
