/*
 * Tracks whether the device has an internet-capable, validated network and whether it runs over
 * Wi-Fi or cellular, and republishes events from a NetworkStatusSource as two replayed flows.
 * Construction starts a collector on an IO scope, and NetworkStatusCollector handles each event by
 * querying ConnectivityManager on the spot to classify the network. The boolean checks scan every
 * current network on each call and do not read the flows. Neither flow has a value to replay until
 * the first event arrives.
 */
package app.network2

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import app.connection3.ConnectionState
import app.connectivity.Availability
import app.connectivity.NetworkType
import app.core.dispatch.DispatcherProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

/**
 * Android端末PCの無線LAN、モバイルネットワーク(LTE,5G,4G)が
 * 利用可能な状態か検査するクラス
 */
class ConnectivityStatusMonitor(
    private val monitorNetworkStatus: NetworkStatusSource,
    private val connectivityManager: ConnectivityManager,
    dispatcher: DispatcherProvider,
) : ConnectionState {
    /**
     * The SupervisorJob keeps a failure in one child coroutine from cancelling the scope itself.
     */
    private val scope = CoroutineScope(dispatcher.io + SupervisorJob())
    private val availabilityState = MutableSharedFlow<Availability>(replay = 1)
    private val networkTypeState = MutableSharedFlow<NetworkType>(replay = 1)


    /**
     * This runs after the property initializers above, so the scope and both flows exist before
     * collection starts.
     */
    init {
        startMonitoring()
    }

    /**
     * 全ネットワークから無線LAN(transport[1])が利用可能かチェック
     */
    override fun isReady(): Boolean {
        return hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
    }

    /**
     * 全ネットワークからモバイル回線(LTE、4G、5G)でネット接続可能かチェック
     */
    override fun isTransferring(): Boolean {
        return hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
    }

    /**
     * 無線lan or ローカルネットまたはモバイルネットが有効か判定
     */
    override fun isConnected(): Boolean {
        return isReady() || isTransferring()
    }

    /**
     * インターネット接続機能を持ち、検証済みのネットワークか検査
     */
    fun isValidCapabilities(capabilities: NetworkCapabilities): Boolean {
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    }

    /**
     * 指定したトランスポートの有効なネットワークがあるか判定
     */
    fun hasTransport(transport: Int): Boolean {
        // Networks whose capabilities come back null, such as one dropped between the two calls,
        // are skipped by mapNotNull.
        val validCapabilities = connectivityManager.allNetworks
            .mapNotNull(connectivityManager::getNetworkCapabilities)
            .filter(::isValidCapabilities)
        return validCapabilities.any { it.hasTransport(transport) }
    }

    private fun startMonitoring() {
        scope.launch {
            // Events are handled one at a time, in arrival order, for as long as the scope lives.
            monitorNetworkStatus.observeStatus().collect(NetworkStatusCollector())
        }
    }

    override fun getLocalDevice(): SharedFlow<NetworkType> {
        return networkTypeState.asSharedFlow()
    }

    override fun getRemoteDevice(): SharedFlow<Availability> {
        return availabilityState.asSharedFlow()
    }

    fun getNetworkType(network: Network): NetworkType {
        val capabilities = connectivityManager.getNetworkCapabilities(network)
            ?: return NetworkType.UNKNOWN
        if (!isValidCapabilities(capabilities)) {
            return NetworkType.UNKNOWN
        }
        // Wi-Fi is tested first, so a network that reports both transports is classed as WIFI.
        return when {
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ->
                NetworkType.WIFI
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ->
                NetworkType.CELLULAR
            else -> NetworkType.UNKNOWN
        }
    }

    private inner class NetworkStatusCollector : FlowCollector<NetworkStatusSource.NetworkEvent> {
        override suspend fun emit(value: NetworkStatusSource.NetworkEvent) {
            handleStatusEvent(value)
        }

        suspend fun handleStatusEvent(event: NetworkStatusSource.NetworkEvent) {
            when (event) {
            is NetworkStatusSource.NetworkEvent.Available -> {
                networkTypeState.emit(getNetworkType(event.network))
                // AVAILABLE is emitted even when the type above is UNKNOWN, for example before the
                // network is validated.
                availabilityState.emit(Availability.AVAILABLE)
            }

            NetworkStatusSource.NetworkEvent.Lost -> {
                // Lost names no network, so the state is worked out again from all networks.
                // Losing Wi-Fi while validated cellular remains leaves both flows unchanged.
                if (!isConnected()) {
                    networkTypeState.emit(NetworkType.UNKNOWN)
                    availabilityState.emit(Availability.UNAVAILABLE)
                }
            }

            is NetworkStatusSource.NetworkEvent.CapabilitiesChanged -> {
                // Only the type is refreshed, so a network that gains validation moves from
                // UNKNOWN to its transport without touching availability.
                networkTypeState.emit(getNetworkType(event.network))
            }
        }
        }
    }
}
