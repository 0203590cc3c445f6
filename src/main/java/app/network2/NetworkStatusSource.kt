package app.network2

import android.net.Network
import kotlinx.coroutines.flow.SharedFlow

/** The system's network callbacks as a stream of events. */
interface NetworkStatusSource {
    fun observeStatus(): SharedFlow<NetworkEvent>

    sealed interface NetworkEvent {
        data class Available(val network: Network) : NetworkEvent
        data object Lost : NetworkEvent
        data class CapabilitiesChanged(val network: Network) : NetworkEvent
    }
}
