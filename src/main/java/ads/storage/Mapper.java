package ads.storage;

import app.account.Event2;
import app.analytics.EventItemEntity;

/**
 * Two-way conversion between EventItemEntity and Event2.
 */
public interface Mapper {

    /* converts data source model into domain model */
    Event2 toDomain(EventItemEntity dto);

    /* converts domain model into data source model */
    EventItemEntity toDto(Event2 domain);
}
