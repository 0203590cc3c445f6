package app.mapping

import app.model.record.AdRecord
import app.model.status.AdStatus

/**
 * An adapter's start-up record as the mediation's status.
 */
fun AdRecord.toDomainModel(): AdStatus {
    return AdStatus(code, isAd, message)
}
