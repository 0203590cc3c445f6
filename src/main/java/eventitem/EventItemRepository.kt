/*
 * Backs CleanupRepository with the event DAO and the Mapper. scanContacts maps each list the DAO
 * emits to domain Event2 values. deleteContacts converts the given Event2 to a DTO, inserts it and
 * publishes its id on the shared flow. loadSummary calls deleteAll.
 */
package eventitem

import ads.storage.Mapper
import app.account.Event2
import app.events.db.EventDao
import app.repository5.CleanupRepository
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.map

class EventItemRepository(
    private val eventItemDao: EventDao,
    private val eventItemMapper: Mapper
) : CleanupRepository {

    // Ids of inserted items; only the newest is kept when nobody collects in time.
    private val items =
        MutableSharedFlow<String>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    override suspend fun scanContacts(): Flow<List<Event2>> {
        return eventItemDao.observeEvents().map { entityList ->
            entityList.map { eventItemMapper.toDomain(it) }
        }
    }

    override suspend fun deleteContacts(contact: Event2): Event2 {
        val eventItem = eventItemMapper.toDto(contact)
        eventItemDao.insert(eventItem)
        // Cannot suspend here, because a full buffer drops its oldest id instead of waiting for
        // collectors.
        items.emit(eventItem.id)
        // Maps back from the stored DTO, so the caller gets what the mapper produced rather than
        // the object passed in.
        return eventItemMapper.toDomain(eventItem)
    }

    override suspend fun loadSummary() {
        eventItemDao.deleteAll()
    }
}
