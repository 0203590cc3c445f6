/*
 * Persists and fetches social_media_links rows, each tied to a scan id, through Room's
 * SQLiteConnection API. insert passes the whole list to the shared SocialMediaLinkInsertAdapter
 * inside one write transaction run by performSuspending. getByScanIds builds an IN query sized to
 * the list of scan ids and runs it read-only. It maps every row using positions found once by
 * SocialMediaLinkColumnIndices. The statement is closed in a finally block.
 */
package app.database.dao

import app.model4.SocialMediaLink

private class SocialMediaLinkInsertAdapter : androidx.room.EntityInsertAdapter<SocialMediaLink>() {
    /**
     * nullif sends an id of 0 as NULL so the database assigns the key. OR REPLACE overwrites any
     * row that clashes with an existing key.
     */
    override fun createQuery(): String =
        "INSERT OR REPLACE INTO `social_media_links` (`id`,`scan_id`,`platform`,`url`) VALUES (nullif(?, 0),?,?,?)"

    override fun bind(statement: androidx.sqlite.SQLiteStatement, entity: SocialMediaLink) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.scanId)
        val platform = entity.platform
        // platform and url are optional, so a null is bound as SQL NULL.
        if (platform == null) statement.bindNull(3) else statement.bindText(3, platform)
        val url = entity.url
        if (url == null) statement.bindNull(4) else statement.bindText(4, url)
    }
}

/**
 * DAO for the social_media_links table.
 */
class SocialMediaLinkDao(
    private val database: androidx.room.RoomDatabase,
) : SocialMediaLinkRepository {
    private val insertAdapter: androidx.room.EntityInsertAdapter<SocialMediaLink> = SocialMediaLinkInsertAdapter()

    companion object {
        fun getRequiredConverters(): List<kotlin.reflect.KClass<*>> = emptyList()
    }

    override suspend fun insert(links: List<SocialMediaLink>) {
        androidx.room.util.performSuspending(database, false, true, doInsert(links))
    }

    override suspend fun getByScanIds(scanIds: List<Long>): List<SocialMediaLink> {
        val sql = buildString {
            append("SELECT * FROM social_media_links WHERE scan_id IN (")
            // Adds one ? per scan id, so two ids give IN (?,?). An empty list gives IN (), which
            // matches nothing.
            androidx.room.util.appendPlaceholders(this, scanIds.size)
            append(")")
        }
        // Runs read-only and outside a transaction, since the query only selects rows.
        return androidx.room.util.performSuspending(database, true, false, doQuery(sql, scanIds))
    }

    private fun doInsert(links: List<SocialMediaLink>): (androidx.sqlite.SQLiteConnection) -> Unit {
        return { connection -> insertAdapter.insert(connection, links) }
    }

    private fun doQuery(
        sql: String,
        scanIds: List<Long>,
    ): (androidx.sqlite.SQLiteConnection) -> List<SocialMediaLink> {
        return { connection ->
            val statement = connection.prepare(sql)
            try {
                // Binding starts at 1 because SQLite parameters are 1-based. The ids fill the
                // placeholders in list order.
                var index = 1
                for (scanId in scanIds) {
                    statement.bindLong(index, scanId)
                    index++
                }
                // Resolves column positions by name once, before stepping. A missing column throws
                // before any link is built.
                val columns = SocialMediaLinkColumnIndices(statement)
                buildList {
                    while (statement.step()) {
                        add(
                            SocialMediaLink(
                                id = statement.getLong(columns.id),
                                scanId = statement.getLong(columns.scanId),
                                platform = if (statement.isNull(columns.platform)) null else statement.getText(columns.platform),
                                url = if (statement.isNull(columns.url)) null else statement.getText(columns.url),
                            ),
                        )
                    }
                }
            } finally {
                // Releases the statement even when binding or mapping throws.
                statement.close()
            }
        }
    }

    private class SocialMediaLinkColumnIndices(statement: androidx.sqlite.SQLiteStatement) {
        val id: Int = androidx.room.util.getColumnIndexOrThrow(statement, "id")
        val scanId: Int = androidx.room.util.getColumnIndexOrThrow(statement, "scan_id")
        val platform: Int = androidx.room.util.getColumnIndexOrThrow(statement, "platform")
        val url: Int = androidx.room.util.getColumnIndexOrThrow(statement, "url")
    }
}
