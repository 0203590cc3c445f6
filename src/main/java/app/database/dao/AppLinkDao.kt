/*
 * Stores and reads app_links rows through Room's SQLiteConnection API. Each public method builds a
 * lambda over a connection and hands it to performSuspending: inserts run as a write inside a
 * transaction, and lookups run read-only without one. Inserts go through the shared insert
 * adapter, which owns the INSERT text and its binding. Lookups prepare their own statement, bind
 * one parameter per scan id, resolve column positions once through AppLinkColumnIndices and map
 * each row to an AppLink.
 */
package app.database.dao

import app.model4.AppLink

private class AppLinkInsertAdapter : androidx.room.EntityInsertAdapter<AppLink>() {
    /**
     * An id of 0 is sent as NULL through nullif, so the row gets a database-assigned key instead
     * of id 0. A row that clashes on an existing key is overwritten because of OR REPLACE.
     */
    override fun createQuery(): String =
        "INSERT OR REPLACE INTO `app_links` (`id`,`scan_id`,`app_name`,`store_url`) VALUES (nullif(?, 0),?,?,?)"

    override fun bind(statement: androidx.sqlite.SQLiteStatement, entity: AppLink) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.scanId)
        val appName = entity.appName
        // app_name and store_url are optional, so a null field is bound as SQL NULL instead of
        // text.
        if (appName == null) statement.bindNull(3) else statement.bindText(3, appName)
        val storeUrl = entity.storeUrl
        if (storeUrl == null) statement.bindNull(4) else statement.bindText(4, storeUrl)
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
        fun getRequiredConverters(): List<kotlin.reflect.KClass<*>> = emptyList()
    }

    override suspend fun insert(appLinks: List<AppLink>) {
        // The flags mean not read-only and inside a transaction, so the whole list is written in
        // one transaction.
        androidx.room.util.performSuspending(database, false, true, doInsert(appLinks))
    }

    override suspend fun getByScanIds(scanIds: List<Long>): List<AppLink> {
        val sql = buildString {
            append("SELECT * FROM app_links WHERE scan_id IN (")
            // Appends one ? per scan id, so three ids give IN (?,?,?). An empty list gives IN (),
            // which SQLite accepts and which matches no rows.
            androidx.room.util.appendPlaceholders(this, scanIds.size)
            append(")")
        }
        return androidx.room.util.performSuspending(database, true, false, doQuery(sql, scanIds))
    }

    private fun doInsert(appLinks: List<AppLink>): (androidx.sqlite.SQLiteConnection) -> Unit {
        return { connection -> insertAdapter.insert(connection, appLinks) }
    }

    private fun doQuery(
        sql: String,
        scanIds: List<Long>,
    ): (androidx.sqlite.SQLiteConnection) -> List<AppLink> {
        return { connection ->
            val statement = connection.prepare(sql)
            try {
                // SQLite parameters are numbered from 1, and the ids fill the ? slots in list
                // order.
                var index = 1
                for (scanId in scanIds) {
                    statement.bindLong(index, scanId)
                    index++
                }
                // Column positions are looked up by name once, after binding and before the first
                // step. A missing column throws here before any row is read.
                val columns = AppLinkColumnIndices(statement)
                buildList {
                    while (statement.step()) {
                        add(
                            AppLink(
                                id = statement.getLong(columns.id),
                                scanId = statement.getLong(columns.scanId),
                                appName = if (statement.isNull(columns.appName)) null else statement.getText(columns.appName),
                                storeUrl = if (statement.isNull(columns.storeUrl)) null else statement.getText(columns.storeUrl),
                            ),
                        )
                    }
                }
            } finally {
                // Runs even when binding, column lookup or row mapping throws, so the prepared
                // statement is always released.
                statement.close()
            }
        }
    }

    private class AppLinkColumnIndices(statement: androidx.sqlite.SQLiteStatement) {
        val id: Int = androidx.room.util.getColumnIndexOrThrow(statement, "id")
        val scanId: Int = androidx.room.util.getColumnIndexOrThrow(statement, "scan_id")
        val appName: Int = androidx.room.util.getColumnIndexOrThrow(statement, "app_name")
        val storeUrl: Int = androidx.room.util.getColumnIndexOrThrow(statement, "store_url")
    }
}
