/*
 * Converts stored analytics event entities into Event2 domain events and back, with injected
 * providers supplying new identifiers and the current time.
 */
package ads.storage

import app.account.Event2
import app.analytics.EventItemEntity
import datetime.DateTimeProvider

class DefaultItemMapper(
    private val uuidProvider: Identifiable,
    private val dateTimeProvider: DateTimeProvider
) : Mapper {

    override fun toDomain(dto: EventItemEntity): Event2 {
        return Event2(
            module = dto.moduleName,
            parameters = dto.parameters as Map<String, Any>,
            name = dto.name,
            timeStamp = dto.createdAt
        )
    }

    /**
     * Each call gets a new id and sets createdAt to the current time, so domain.timeStamp is not
     * carried over.
     */
    override fun toDto(domain: Event2): EventItemEntity {
        return EventItemEntity(
            id = uuidProvider.getId(),
            moduleName = domain.module,
            createdAt = dateTimeProvider.now(),
            parameters = domain.parameters,
            name = domain.name
        )
    }
}
