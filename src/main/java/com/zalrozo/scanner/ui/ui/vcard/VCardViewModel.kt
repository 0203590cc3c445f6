/*
 * Shows the saved scans whose ids arrive through saved state. It loads them from the repository at
 * construction and sends one-shot navigation commands through a channel that the UI reads as a
 * flow. UI events either open history or, for a vCard result, log the click, launch a contact
 * intent and register a stop action. onResume later runs that stop action. The stop action may
 * queue a back navigation and then asks the ad host whether an interstitial can be shown.
 */
package com.zalrozo.scanner.ui.ui.vcard

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope

import app.ads.banner.AdState
import app.ads2.AdModule
import app.ads2.AdType
import app.analytics3.AnalyticsTracker
import app.resources3.StringResourceIds
import app.scan.IntentBuilder
import app.scan.QrCodeRepository
import app.scan.ScanResult
import app.scanner2.ScannerHost
import app.state4.StateViewModel
import app.storage3.KeyValueStore2
import app.ui.navigation.Route
import app.ui.util.NavigationCommand
import app.vcard.VCardState

import com.zalrozo.scanner.engine.api.QrCodeCategory

import kotlinx.coroutines.launch

import kotlinx.coroutines.channels.Channel

import kotlinx.coroutines.flow.receiveAsFlow

import resources.StringResource

class VCardViewModel(
    savedStateHandle: SavedStateHandle,
    private val storage: KeyValueStore2,
    private val adRepository: ScannerHost,
    private val stringResource: StringResource,
    private val scannerRepository: QrCodeRepository,
    private val intentProvider: IntentBuilder,
    private val eventLogger: AnalyticsTracker
) : StateViewModel<VCardState, Any>(),
    DefaultLifecycleObserver {

    /**
     * A missing "type" key leaves this null, and resolveCategoryText then falls back to the plain
     * text title.
     */
    private val category: QrCodeCategory? = savedStateHandle["type"]
    private val navigateBack: Boolean = savedStateHandle["navigateBack"] ?: false
    /**
     * Chooses between popping to HistoryScreen and a plain NavigateBack, both in OpenHistory and
     * in the start action of showAdAndContinue.
     */
    private val launchHistory: Boolean = savedStateHandle["launchHistory"] ?: false
    /**
     * A default Channel has no buffer, so each send suspends until the collector takes it; sends
     * are therefore launched in their own coroutines.
     */
    private val effects: Channel<NavigationCommand> = Channel()
    /**
     * A missing array gives an empty list, which is still passed to getScanResults.
     */
    private val scanIds: List<Long> = savedStateHandle.get<LongArray>("scanIds")?.toList() ?: emptyList()
    val effectsFlow = effects.receiveAsFlow()

    init {
        val batchId = scanIds.firstOrNull()

        // Starting the load from init means state begins changing as soon as the view model is
        // built.
        loadContent()
    }

    /**
     * The getter builds a fresh VCardState on every access.
     */
    override val initialState: VCardState get() = VCardState()

    override fun onDeactivate() {
        super.onDeactivate()
        updateUiState {
            copy(
                loading = false
            )
        }
    }

    override fun onReleased() {
        updateUiState { copy(loading = true) }
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // runStopAction is launched rather than called directly because it may suspend.
        viewModelScope.launch {
            runStopAction()
        }
    }

    fun onEvent(event: CapabilityEvents) {
        viewModelScope.launch {
            when (event) {
                CapabilityEvents.OpenHistory -> {
                    sendEffect {
                        when (launchHistory) {
                            true -> NavigationCommand.NavigateWithPop(Route.HistoryScreen)
                            false -> NavigationCommand.NavigateBack
                        }
                    }
                }

                is CapabilityEvents.ResultAction -> {
                    val result = event.result
                    // Only vCard results have a primary action here; calendar and other results
                    // are ignored.
                    when (result) {
                        is ScanResult.CalendarEventDetails -> {}
                        is ScanResult.VCardDetails -> {
                            eventLogger.trackEvent(
                                "qrcode_primary_action_clicked",
                                mapOf(
                                    "type" to "VCardDetails"
                                )
                            )
                            // The intent is sent in its own coroutine so that setStopAction below
                            // is registered without waiting for the collector.
                            val intent = intentProvider.vcardIntent(result)
                            viewModelScope.launch {
                                effects.send(NavigationCommand.LaunchIntent(intent))
                            }
                            // showAdAndContinue is stored here and not run now, so it can follow
                            // the return from the launched intent.
                            setStopAction {
                                showAdAndContinue()
                            }
                        }
                        else -> {}
                    }
                }
            }
        }
    }

    private fun sendEffect(
        command: () -> NavigationCommand
    ) {
        // The command lambda is evaluated inside the coroutine, when the effect is actually sent.
        viewModelScope.launch { effects.send(command()) }
    }

    private fun loadContent() {
        viewModelScope.launch {
            // Title and type are set before the fetch, so the header is filled while loading is
            // true.
            updateUiState { copy(loading = true, title = resolveCategoryText(category), type = category) }
            val result = scannerRepository.getScanResults(scanIds)

            result.onSuccess { scanDetail ->
                updateUiState {
                    copy(
                        loading = false,
                        error = null,
                        type = category,
                        detailsList = scanDetail
                    )
                }
            }

            // On failure the list is cleared and error.message is stored, which can be null even
            // though the call failed.
            result.onFailure { error ->
                updateUiState {
                    copy(
                        loading = false,
                        error = error.message,
                        type = category,
                        detailsList = emptyList()
                    )
                }
            }
        }
    }

    /**
     * For example, VCARD maps to v_card, CALENDAR_EVENT maps to calender, and null or any other
     * category maps to text.
     */
    private fun resolveCategoryText(type: QrCodeCategory?): String {
        val resId: Int = when (type) {
            QrCodeCategory.CALENDAR_EVENT -> StringResourceIds.calender
            QrCodeCategory.VCARD -> StringResourceIds.v_card
            else -> StringResourceIds.text
        }
        return stringResource.getString(resId)
    }

    private fun showAdAndContinue() {
        // The tag is set first because startWith below reads it into the ad state.
        tag = "sc_cat_open_ad"
        // The back navigation is only queued as a start action when the screen was opened with
        // navigateBack.
        if (navigateBack) {
            setStartAction {
                sendEffect {
                    when (launchHistory) {
                        true -> NavigationCommand.NavigateWithPop(Route.HistoryScreen)
                        false -> NavigationCommand.NavigateBack
                    }
                }
            }
        }
        // onDismiss is called before onBarcode asks whether an interstitial is available for
        // SCANNER.
        adRepository.onDismiss(AdModule.SCANNER)
        val isFullScreenAvailable = adRepository.onBarcode(AdModule.SCANNER, AdType.INTERSTITIAL)
        // If an interstitial is available, the ad load state starts with the tag; otherwise stop
        // is called.
        if (isFullScreenAvailable) {
            startWith(AdState.LoadState(adTag = tag))
        } else {
            stop()
        }
    }

    companion object
}
