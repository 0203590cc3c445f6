/*
 * Routes ad load and show requests to per-network adapters, chosen by the network key in each
 * AdConfiguration, and turns adapter and routing errors into UI-state streams. initializeNetworks
 * narrows the mutable initializedAdapters map to the supported networks, starts each remaining
 * adapter and watches their init statuses on a private coroutine scope. The load, show, error and
 * consent methods read that same map, so flows built before initialization still include adapters
 * it later drops. Requests that no matching adapter type handles become error values on one of two
 * shared flows, errors or fallbackErrors.
 */
package ads.mediation

import android.app.Activity
import configuration.AdConfiguration
import consent.ConsentState
import app.model.error.AdError
import format.AdFormat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import app.repository5.AppLogger
import mapping.toConsentState
import app.mapping.toDomainModel
import app.mapping.toUiState
import mediator.AdAdapter
import mediator.AdMediator
import app.ads2.NetworkKey
import status.AdStatus
import status.AdStatusCode

internal class MediationManager(
    unFilteredAdAdapters: Map<NetworkKey, AdAdapter>,
    private val appLogger: AppLogger,
) : AdMediator {
    companion object Companion

    /**
     * Keeps the constructor map unchanged; only isNetworkSupported reads it, so networks removed
     * by initializeNetworks still count there.
     */
    private val adapters = unFilteredAdAdapters

    /**
     * SupervisorJob keeps one failed child, such as a status update, from cancelling the others;
     * updateInitStatus can cancel this whole scope.
     */
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())
    private val initStatus = MutableStateFlow(
        AdStatus(
            code = AdStatusCode.NONE,
            isAd = true,
            message = "object initialization"
        )
    )

    /**
     * Copies the entries into a new mutable map so initializeNetworks can shrink it without
     * touching the constructor argument.
     */
    private val initializedAdapters = mutableMapOf<NetworkKey, AdAdapter>().apply {
        putAll(unFilteredAdAdapters)
    }

    /**
     * With no replay and one extra slot, tryEmit never fails: an error sent while nobody collects
     * is discarded, and a second error before collection drops the first.
     */
    private val errors = MutableSharedFlow<AdError>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )


    private val fallbackErrors = MutableSharedFlow<AdError>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * The adapter list is read when this is called, not when the flow is collected, so adapters
     * added or removed afterwards are not reflected.
     */
    override fun observeErrors() = initializedAdapters
        .values
        .map { it.observeErrors(AdFormat.INTERSTITIAL) }
        .toMutableList()
        .apply {
            add(errors)
        }
        .merge()
        .map { it.toUiState() }

    /**
     * Merges the same interstitial adapter errors as observeErrors, but adds the banner and
     * rewarded routing failures instead of the load/show ones.
     */
    override fun observeFallbackErrors() = initializedAdapters
        .values
        .map { it.observeErrors(AdFormat.INTERSTITIAL) }
        .toMutableList()
        .apply {
            add(fallbackErrors)
        }
        .merge()
        .map { it.toUiState() }

    override fun loadAd(
        activity: Activity,
        configuration: AdConfiguration,
    ) {
        val adapter = initializedAdapters[configuration.network]
        // Branch order decides routing: an adapter implementing several of these types uses the
        // first match, and a network missing from the map gives null, which matches no type and
        // lands in else.
        when {
            adapter is AdAdapterNativeBanner -> {
                adapter.loadNativeBanner(activity, configuration)
            }

            adapter is AdAdapterNativeFull -> {
                adapter.loadNativeFull(activity, configuration)
            }

            adapter is AdAdapterAppOpenFull -> {
                adapter.loadAppOpen(activity, configuration)
            }

            adapter is AdAdapterInterstitialFull -> {
                adapter.loadInterstitial(activity, configuration)
            }

            adapter is AdAdapterRewardedFull -> {
                adapter.loadRewarded(activity, configuration)
            }

            else -> {
                errors.tryEmit(
                    value = AdError.NetworkNotAd(
                        message = "network not ad for given configuration: $configuration"
                    )
                )
            }
        }
    }

    override fun initializeNetworks(
        activity: Activity,
        supportedNetwork: Set<NetworkKey>,
    ) {
        // filter builds a new map before clear runs, so the kept entries survive. Example:
        // adapters {A, B, C} with supportedNetwork {A, C} leave {A, C}; repeated calls can only
        // shrink the map.
        initializedAdapters
            .filter { supportedNetwork.contains(it.key) }
            .let { filterInitNetworks ->
                initializedAdapters.clear()
                initializedAdapters.putAll(filterInitNetworks)
            }
        initializedAdapters.forEach { (network, adapter) ->
            adapter.initialize(activity, network)
        }
        val networks = initializedAdapters.values.map {
            it.observeInitStatus()
        }
        scope.launch {
            // Without a success from every network in time, report the partial state instead.
            withTimeoutOrNull(30_000L) {
                // collect returns only once every merged status flow completes; each SUCCESS along
                // the way triggers a non-error status update.
                networks
                    .merge()
                    .map { it.toDomainModel() }
                    .collect {
                        if (it.code == AdStatusCode.SUCCESS) {
                            updateInitStatus(isError = false)
                        }
                    }
                // A non-null result marks completion within 30 s; null from the timeout selects
                // the error update.
                true
            } ?: updateInitStatus(isError = true)
        }
    }

    override fun loadBanner(
        activity: Activity,
        configuration: AdConfiguration,
    ) {
        val adapter = initializedAdapters[configuration.network]
        when {
            adapter is AdAdapterBannerFull -> {
                adapter.loadBannerFull(activity, configuration)
            }

            else -> {
                fallbackErrors.tryEmit(
                    value = AdError.NetworkNotAd(
                        message = "network not ad for given configuration: $configuration"
                    )
                )
            }
        }
    }

    override fun isNetworkSupported(adNetworks: List<NetworkKey>): Boolean {
        // Takes the first matching adapter in the map's iteration order and asks only it; no
        // match, including an empty list, gives false.
        return adapters.filter {
            adNetworks.contains(it.key)
        }.values
            .firstOrNull()
            ?.isNetworkSupported() ?: false
    }

    override fun observeConsent(): Flow<ConsentState?> {
        return initializedAdapters
            .values
            .toList()
            .map { it.observeConsent() }
            .merge()
            .map { it.toConsentState() }
            .onEach {
                // logMessage suspends the collector, without blocking its thread, on every
                // consent emission.
                logMessage(message = "observeConsent ${it?.sortOrder}")
            }
    }

    override fun showAd(
        activity: Activity,
        configuration: AdConfiguration,
    ) {
        // Rewarded adapters have no branch here, so one that implements none of these types
        // reaches else; showRewardedAd handles them.
        val adapter = initializedAdapters[configuration.network]
        when {
            adapter is AdAdapterNativeBanner -> {
                adapter.showNativeBanner(activity, configuration)
            }

            adapter is AdAdapterNativeFull -> {
                adapter.showNativeFull(activity, configuration)
            }

            adapter is AdAdapterAppOpenFull -> {
                adapter.showAppOpenFull(activity, configuration)
            }

            adapter is AdAdapterInterstitialFull -> {
                adapter.showInterstitialFull(activity, configuration)
            }

            else -> {
                errors.tryEmit(
                    value = AdError.NetworkNotAd(
                        message = "network not ad for given configuration: $configuration"
                    )
                )
            }
        }
    }

    override fun showRewardedAd(
        activity: Activity,
        configuration: AdConfiguration,
    ) {
        val adapter = initializedAdapters[configuration.network]
        when {
            adapter is AdAdapterRewardedFull -> {
                adapter.showRewardedFull(activity, configuration)
            }

            else -> {
                // Unlike the other routing failures, this uses RewardedNetworkNotAd, on the
                // fallback stream.
                fallbackErrors.tryEmit(
                    value = AdError.RewardedNetworkNotAd(
                        message = "network not ad for given configuration: $configuration"
                    )
                )
            }
        }
    }

    private suspend fun logMessage(message: String) {
        // Moves the logger write onto the IO dispatcher, off whatever dispatcher collects the
        // consent flow.
        withContext(Dispatchers.IO) {
            appLogger.addLine(message)
        }
    }

    private fun updateInitStatus(isError: Boolean) {
        // Runs on the manager scope; once scope.cancel() has run below, further calls launch
        // nothing.
        scope.launch {

            when {
                initializedAdapters.isEmpty() -> {
                    initStatus.emit(
                        value = AdStatus(
                            code = AdStatusCode.FAILED,
                            isAd = false,
                            message = "Not Ad Adapters found"
                        )
                    )
                }

                else -> {
                    // Counts adapters whose isAd() is true. Example: with three adapters, two true
                    // and isError false, neither branch below matches and nothing is emitted; with
                    // isError true the partial status is emitted.
                    val filterAdapters = initializedAdapters
                        .filter { it.value.isAd() }

                    // code is SUCCESS in both branches below; only isAd distinguishes a timeout
                    // report (false) from a full one (true).
                    val status = AdStatus(
                        code = AdStatusCode.SUCCESS,
                        isAd = !isError,
                        message = "At least one network is initialized"
                    )

                    when {
                        // Checked first, so an error update with every adapter reporting isAd
                        // still emits this status and never cancels the scope.
                        isError && filterAdapters.isNotEmpty() -> {
                            initStatus.emit(status)
                        }

                        filterAdapters.size == initializedAdapters.size -> {
                            val filterStatus = status.copy(
                                message = "All networks Initialized"
                            )
                            initStatus.emit(filterStatus)
                            // Cancelling the scope also ends the init-status collection and its 30
                            // s timeout started in initializeNetworks.
                            scope.cancel()
                        }
                    }
                }
            }

        }
    }
}
