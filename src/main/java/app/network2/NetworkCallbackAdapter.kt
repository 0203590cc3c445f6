/*
 * Turns system network callbacks into NetworkEvent values pushed into a producer channel.
 */
package app.network2

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import kotlinx.coroutines.channels.ProducerScope

class NetworkCallbackAdapter(
    private val producer: ProducerScope<NetworkStatusSource.NetworkEvent>
) : ConnectivityManager.NetworkCallback() {

    override fun onAvailable(network: Network) {
        // trySend never suspends the callback thread, and a send that fails, as on a closed
        // channel, is dropped.
        producer.trySend(NetworkStatusSource.NetworkEvent.Available(network))
    }

    override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) {
        // The capabilities argument is not forwarded, so consumers read them again from
        // ConnectivityManager.
        producer.trySend(NetworkStatusSource.NetworkEvent.CapabilitiesChanged(network))
    }

    override fun onLost(network: Network) {
        producer.trySend(NetworkStatusSource.NetworkEvent.Lost)
    }
}
