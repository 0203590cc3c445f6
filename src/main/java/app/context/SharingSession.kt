package app.context

import app.transfer5.CapabilityState

/**
 * The receiving side of a transfer as the content handlers see it: each category's start,
 * completion or skip is reported here.
 */
interface SharingSession {
    suspend fun onCapabilityStateChanged(state: CapabilityState)
}
