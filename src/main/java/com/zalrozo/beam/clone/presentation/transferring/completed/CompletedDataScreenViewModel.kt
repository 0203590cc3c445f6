package com.zalrozo.beam.clone.presentation.transferring.completed

import android.content.Context
import androidx.lifecycle.viewModelScope
import app.ads.banner.AdState
import app.analytics3.AnalyticsTracker
import app.capability2.CompletedDataItem
import app.clone.navigation.CloneRoute
import app.features.OptimizeScreenUiState
import app.install3.shouldShowInterstitialOnSenderTransferComplete
import app.scanner2.ScannerHost
import app.state4.StateViewModel
import persistence.KeyValueStore
import app.ui.util.NavigationCommand
import app.util4.openDeeplink
import kotlinx.coroutines.launch
import abtest.Experiments

internal class CompletedDataScreenViewModel(
    eventLogger: AnalyticsTracker,
    private val adRepository: ScannerHost,
    private val experiments: Experiments,
    private val storage: KeyValueStore,
) : StateViewModel<OptimizeScreenUiState, NavigationCommand>(1, stateSource = adRepository.getOverlay()) {
    companion object Companion

    private val uiState = OptimizeScreenUiState(optimizeDataSetList = CompletedDataItem.Companion.initialItems())

    init {
        eventLogger.identify("CompletedData")
    }

    /**
     * Deactivation clears loading before the parent hook runs. onReleased sets it back to true.
     */
    override fun onDeactivate() {
        updateUiState {
            copy(loading = false)
        }
        super.onDeactivate()
    }

    override fun onReleased() {
        updateUiState {
            copy(loading = true)
        }
    }

    override val initialState: OptimizeScreenUiState get() = uiState

    private fun openDeeplink(deeplink: String, context: Context) {
        context.openDeeplink(deeplink)
    }

    /**
     * The action is stored before the ad check, so it is set on either branch. An ad load starts
     * only while adRepository is active.
     */
    private fun runWithInterstitialAd(action: () -> Unit) {
        setStartAction(action)
        if (adRepository.isActive()) {
            startWith(AdState.LoadState(tag))
        } else {
            stop()
        }
    }

    // Goes back to the home screen, through an interstitial ad when the experiment asks for one.
    fun onCompletedClicked() {
        if (experiments.shouldShowInterstitialOnSenderTransferComplete()) {
            // Set this before runWithInterstitialAd, which passes getTag() into the ad load state.
            tag = "cl_rec_comp_ad"
            runWithInterstitialAd { navigateBackToHome() }
        } else {
            // Both branches store this flag before navigating to TypeSelection. The ad path does
            // it in navigateBackToHome.
            storage.store("navigate_back_to_home", true)
            emitAndSendEvent { backToHomeEffectNoAd() }
        }
    }

    private fun navigateBackToHome() {
        storage.store("navigate_back_to_home", true)
        backToHomeEffect()
    }

    private fun backToHomeEffect() {
        emitAndSendEvent { NavigationCommand.Navigate(CloneRoute.TypeSelection) }
    }

    private fun backToHomeEffectNoAd(): NavigationCommand {
        return NavigationCommand.Navigate(CloneRoute.TypeSelection)
    }

    fun observeEvents(optimizeEvents: CompletedDataScreenEvent) {
        viewModelScope.launch {
            when (optimizeEvents) {
                is CompletedDataScreenEvent.OpenDeeplink -> {
                    openDeeplink(optimizeEvents.deeplink, optimizeEvents.context)
                }

                CompletedDataScreenEvent.OnCompletedClicked -> {
                    onCompletedClicked()
                }

                // Back press follows the same path as the completed button, including the possible
                // interstitial.
                CompletedDataScreenEvent.OnBackPress -> {
                    onCompletedClicked()
                }

                CompletedDataScreenEvent.HideRateUs -> {
                    updateUiState {
                        copy(showRateUs = false)
                    }
                }
            }
        }
    }

    fun onDismissed() {
        clearReplay()
    }
}
