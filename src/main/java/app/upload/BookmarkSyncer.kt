/*
 * Sends bookmark categories to the peer in three steps: an optional start packet carrying the
 * total count, JSON data packets of up to 15 categories each, and an end packet. It records
 * progress in the SharingSession along the way. Categories whose ids already appear in the state's
 * transferred details are skipped. If any send fails, the method returns false at once and the
 * stored progress stays as it was. It returns true only after the end packet is sent and progress
 * is reset.
 */
package app.upload

import app.context.SharingSession
import app.context.resetBookmarkProgress
import app.context.storeBookmarkProgress
import app.contacts.JsonParser
import app.core3.CrashLogger
import app.packet.Packet
import app.packet.PacketType
import app.repository2.BookmarkFetcher
import capability.Capability
import com.zalrozo.migration.internal.models.CategoryModel
import kotlinx.coroutines.yield
import mapping.BookmarkMapper
import transfer.NetworkCommunicationHelper
import transfer.TransferState

class BookmarkSyncer(
    private val networkCommunicationHelper: NetworkCommunicationHelper,
    private val jsonParser: JsonParser,
    private val bookmarkFetcher: BookmarkFetcher,
    private val bookmarkMapper: BookmarkMapper,
    private val exceptionTracker: CrashLogger,
) : Processor {

    override suspend fun process(state: TransferState, sharingSession: SharingSession): Boolean {
        val bookmarkDetails = state.transferredDataDetails[Capability.BOOKMARKS]
        // Category ids are compared against this list, and if it is empty no category is skipped.
        val capability = bookmarkDetails?.transferredDetails ?: emptyList()

        // If fetching, mapping or counting throws, the error is logged and the method goes on with
        // a count of 0 and no categories. In that case only the end packet, plus the start packet
        // if one is due, is sent.
        val (totalCount, bookmarkCategories) = runCatching {
            val categories = bookmarkFetcher.get().let(bookmarkMapper::map)
            bookmarkFetcher.countBookmarks().toLong() to categories
        }.onFailure(exceptionTracker::logException).getOrElse { 0L to emptyList<CategoryModel>() }

        if (BatchPacketSender.shouldSendStartPacket(state.transferTypeMode, bookmarkDetails)) {
            val startPacket = Packet(PacketType.PCK_START_BOOKMARK_SHARING, totalCount.toString())
            if (!networkCommunicationHelper.send(startPacket))
                return false

            sharingSession.storeBookmarkProgress(Capability.BOOKMARKS, totalCount)
        }

        // For example, 32 unsent categories are sent as chunks of 15, 15 and 2.
        bookmarkCategories.filter { !capability.contains(it.id) }.chunked(15).forEach { chunk ->
            // let other coroutines run between chunks
            yield()

            val contactDataString = jsonParser.toJson(chunk, CategoryModel::class.java)
            val bookmarkDataPacket = Packet(PacketType.PCK_BOOKMARK_DATA, contactDataString.toByteArray(Charsets.UTF_8))
            if (!networkCommunicationHelper.send(bookmarkDataPacket))
                return false

            // Progress is recorded by the ids of the bookmarks inside the chunk's categories, not
            // by the category ids themselves.
            val chunkCategoryIds = chunk.map { category -> category.bookmarksList.map { it.id } }.flatten()
            sharingSession.updateSentItems(key = Capability.BOOKMARKS, itemId = chunkCategoryIds, totalChunk = chunkCategoryIds, null)
        }

        val packet = Packet(PacketType.PCK_END_BOOKMARK_SHARING, totalCount.toString())
        if (!networkCommunicationHelper.send(packet))
            return false

        sharingSession.resetBookmarkProgress(Capability.BOOKMARKS)

        return true
    }

    companion object
}
