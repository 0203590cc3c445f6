/*
 * Wraps a network callback in one shared event flow. The callback is registered for a default
 * NetworkRequest when collection starts and unregistered in awaitClose.
 */
package app.network2

import android.net.ConnectivityManager
import android.net.NetworkRequest
import app.core.dispatch.DispatcherProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.shareIn

class NetworkStatusFlow(
    private val connectivityManager: ConnectivityManager,
    dispatcher: DispatcherProvider
) : NetworkStatusSource {
    private val scope = CoroutineScope(dispatcher.io + SupervisorJob())

    /**
     * lazy builds the flow once, so every caller of observeStatus shares one callback
     * registration.
     */
    private val status: SharedFlow<NetworkStatusSource.NetworkEvent> by lazy {
        callbackFlow {
            val callback = NetworkCallbackAdapter(this)
            connectivityManager.registerNetworkCallback(NetworkRequest.Builder().build(), callback)
            awaitClose {
                connectivityManager.unregisterNetworkCallback(callback)
            }
        }.shareIn(scope, SharingStarted.WhileSubscribed(), replay = 1)
    }

    override fun observeStatus(): SharedFlow<NetworkStatusSource.NetworkEvent> = status
}
