package app.model.record

import app.model.status.AdStatusCode

/** What an ad network's adapter reports of its start-up. */
data class AdRecord(
    val code: AdStatusCode,
    val isAd: Boolean,
    val message: String,
)
