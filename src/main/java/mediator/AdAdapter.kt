package mediator

import android.app.Activity
import app.ads2.AdType
import app.ads2.NetworkKey
import app.model.error.AdError
import app.model.record.AdRecord
import kotlinx.coroutines.flow.Flow

/** One ad network's adapter: its start-up, its errors and the user's consent it reports. */
interface AdAdapter {
    fun initialize(activity: Activity, network: NetworkKey)

    fun observeInitStatus(): Flow<AdRecord>

    fun observeErrors(format: AdType): Flow<AdError>

    /** The network's consent status code (see [consent.ConsentState.sortOrder]). */
    fun observeConsent(): Flow<Int>

    fun isNetworkSupported(): Boolean

    /** Whether the network started and can serve ads. */
    fun isAd(): Boolean
}
