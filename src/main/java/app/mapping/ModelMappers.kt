package app.mapping

import app.model.record.AdRecord
import app.model.status.AdStatus

/**
 * Every call throws NullPointerException, so no AdStatus is ever returned.
 */
fun AdRecord.toDomainModel(): AdStatus {
    throw NullPointerException()
}
