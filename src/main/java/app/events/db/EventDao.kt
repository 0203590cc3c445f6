package app.events.db

import app.analytics.EventItemEntity
import kotlinx.coroutines.flow.Flow

/** The stored analytics events (table event_item), waiting to be sent to the ads logger. */
interface EventDao {

    /** Every stored event, again after each change of the table. */
    fun observeEvents(): Flow<List<EventItemEntity>>

    fun deleteAll()

    suspend fun insert(item: EventItemEntity)
}
