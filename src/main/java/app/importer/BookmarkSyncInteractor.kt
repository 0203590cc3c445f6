/*
 * Imports bookmark categories from JSON. The categories are parsed, mapped and synced. The links
 * of all their bookmarks are then flattened to find which links were not returned as saved. The
 * category ids, the saved items and the unsaved links are reported.
 */
package app.importer

import app.backup4.BookmarkSyncer
import capability.Capability
import com.zalrozo.migration.internal.models.CategoryModel
import app.contacts.JsonParser
import app.contacts.ProgressTime
import app.core3.CrashLogger
import app.core.dispatch.DispatcherProvider
import mapping.BookmarkMapper
import app.context.ImportReporter

class BookmarkSyncInteractor(
    dispatcher: DispatcherProvider,
    private val jsonParser: JsonParser,
    private val bookmarkSaver: BookmarkSyncer,
    private val bookmarkMapper: BookmarkMapper,
    override val progressTime: ProgressTime,
    override val exceptionTracker: CrashLogger,
) : BaseSyncInteractor<String, ImportReporter>(dispatcher), Importer {

    override suspend fun process(json: String, reporter: ImportReporter) {
        val bookmarkItems = jsonParser.parseList(json, CategoryModel::class.java)
        // A failed sync is logged and yields an empty list, so every link is then reported as
        // unsaved.
        val saved = executeSafely(
            processor = { bookmarkSaver.syncBookmarks(bookmarkMapper.mapList(bookmarkItems)) }
        ) ?: emptyList()
        val totalLinks = ArrayList<CategoryModel.BookmarkItem>()

        for (item in bookmarkItems) {
            totalLinks.addAll(item.bookmarksList)
        }

        // Categories with links [x, y] and [z], with saved [y], give a difference of [x, z].
        val transformList = totalLinks.map { it.link }
        // Links that were not saved
        val difference = transformList - saved.toSet()
        // The shared items are category ids, while the saved and missing entries are links.
        val itemsToShare = bookmarkItems.map { it.id }
        reporter.report(Capability.BOOKMARKS, itemsToShare, saved, difference)
    }
}
