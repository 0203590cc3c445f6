/*
 * Drives a details screen for one or more scanned QR codes. On creation it reads a category, two
 * flags and scan ids from saved state, loads the matching scan results, and publishes a LinksState
 * whose title and button labels depend on the category. User actions reach onEvent, which copies
 * text or a Wi‑Fi password to the clipboard with a toast, or builds an intent and sends it as a
 * navigation effect, logging analytics along the way. Navigation leaves through a channel exposed
 * as a flow, and toasts leave through a shared flow. Most actions then hand a follow-up to
 * setStopAction, and onResume calls runStopAction; those follow-ups lead to showInterstitialAd.
 */
package com.zalrozo.scanner.ui.ui.simple

import app.ads2.AdModule
import app.ads2.AdType
import app.scanner2.ScannerHost
import app.ads.banner.AdState
import app.analytics3.AnalyticsTracker
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.state4.StateViewModel
import app.storage2.Clipboard
import com.zalrozo.scanner.engine.api.QrCodeCategory
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import navigation.Navigation
import app.resources3.StringResourceIds
import app.ui.navigation.Route
import app.scan.IntentBuilder
import app.scan.QrCodeRepository
import app.scan.ScanResult
import app.scanner.flags.LinksState
import storage.KeyValueStore
import strings.StringResource

class LinksViewModel(
    savedStateHandle: SavedStateHandle,
    private val storage: KeyValueStore,
    private val adRepository: ScannerHost,
    private val stringResource: StringResource,
    private val scannerRepository: QrCodeRepository,
    private val intentProvider: IntentBuilder,
    private val clipboardManager: Clipboard,
    private val eventLogger: AnalyticsTracker
) :
    StateViewModel<LinksState, Any>(), DefaultLifecycleObserver {

    // SavedState properties
    private val type = savedStateHandle.get<QrCodeCategory>("type")
    /**
     * Defaults to false when the key is absent; when true, showInterstitialAd registers
     * showCopyResult through setStartAction.
     */
    private val navigateBack = savedStateHandle.get<Boolean>("navigateBack") ?: false
    /**
     * Chooses the exit route: true pops to the history screen, false goes plainly back.
     */
    private val launchHistory = savedStateHandle.get<Boolean>("launchHistory") ?: false
    /**
     * A missing key gives an empty list, which is still passed to getScanResults.
     */
    private val scanIds: List<Long> =
        savedStateHandle.get<LongArray>("scanIds")?.toList() ?: emptyList()

    // Navigation events
    private val _navEvents = Channel<Navigation>()
    /**
     * The channel has default capacity, so send suspends until a collector takes the value, and
     * receiveAsFlow hands each navigation to only one collector.
     */
    val effects: Flow<Navigation> = _navEvents.receiveAsFlow()

    // Events
    private val _event = MutableSharedFlow<ToastEvent>()
    /**
     * With no replay and no buffer, an emit made while nothing is collecting returns at once and
     * the toast is lost.
     */
    val eventFlow: SharedFlow<ToastEvent> = _event

    /**
     * Loading starts in the constructor, so state shows loading before the screen first collects
     * it.
     */
    init {
        val adUniqueID = scanIds.firstOrNull()
        loadDetails()
    }

    /**
     * The lambda is called inside the coroutine, so the route is computed when the effect is sent,
     * not when it is requested.
     */
    private fun emitEffectAsync(n: () -> Navigation) {
        viewModelScope.launch { _navEvents.send(n()) }
    }

    /**
     * The getter builds a new LinksState on every read.
     */
    override val initialState: LinksState
        get() = LinksState()

    /**
     * Sets loading, then fills state from the repository result; loading is cleared on both
     * success and failure. The title and labels come from the saved type, not from the loaded
     * results. The method is public, so a caller can run it again to reload.
     */
    fun loadDetails() {
        viewModelScope.launch {
            updateState { it.setLoading() }
            // onSuccess and onFailure on the returned value mean only one of the two updateState
            // calls below runs for a given load.
            scannerRepository.getScanResults(scanIds)
                .onSuccess { detailsList ->
                    updateState {
                        it.clearLoading().copy(
                            error = null,
                            title = getTitleFor(type),
                            primaryButtonTitle = resolveActionLabelFor(type, detailsList),
                            secondaryButtonTitle = getSaveContactLabel(type),
                            type = type,
                            detailsList = detailsList,
                        )
                    }
                }
                .onFailure { e ->
                    updateState {
                        // Failure empties the list and stores the exception message, which is null
                        // when the exception has none; title and button labels keep their earlier
                        // values.
                        it.clearLoading().copy(
                            error = e.message,
                            type = type,
                            detailsList = emptyList()
                        )
                    }
                }
        }
    }

    /**
     * Puts the screen back into the loading state.
     */
    override fun onReleased() {
        updateState { it.setLoading() }
    }

    /**
     * Runs the base behaviour first, then clears the loading flag.
     */
    override fun onDeactivate() {
        super.onDeactivate()
        updateState { it.clearLoading() }
    }

    /**
     * Runs again each time the lifecycle owner resumes, for example after an intent launched from
     * onEvent returns, and calls runStopAction from a coroutine.
     */
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        viewModelScope.launch {
            runStopAction()
        }
    }

    // --- Functions ---
    private fun showInterstitialAd() {
        // The tag is set before the ad check so the LoadState below carries it.
        tag = "sc_cat_open_ad"
        // showCopyResult is registered only when the screen was opened with navigateBack set.
        if (navigateBack) {
            setStartAction { showCopyResult() }
        }
        // onDismiss is called for the scanner module before onBarcode is asked about an
        // interstitial.
        adRepository.onDismiss(AdModule.SCANNER)
        // When onBarcode returns true the ad load state is started with the tag; otherwise stop is
        // called.
        if (adRepository.onBarcode(AdModule.SCANNER, AdType.INTERSTITIAL)) {
            startWith(AdState.LoadState(adTag = tag))
        } else stop()

    }

    /**
     * Sends the route chosen by resolveLaunchState as a navigation effect.
     */
    private fun showCopyResult() {
        emitEffectAsync(::resolveLaunchState)

    }

    /**
     * launchHistory true gives NavigateWithPop to the history screen; false gives NavigateBack.
     */
    private fun resolveLaunchState(): Navigation {
        return if (launchHistory)
            Navigation.NavigateWithPop(Route.HistoryScreen)
        else
            Navigation.NavigateBack
    }

    /**
     * Same mapping as resolveLaunchState; this one is used by BackEvent.
     */
    private fun resolveLoadingState(): Navigation {
        return if (launchHistory)
            Navigation.NavigateWithPop(Route.HistoryScreen)
        else
            Navigation.NavigateBack
    }

    /**
     * Changes only the loading flag and keeps every other field of the state.
     */
    private fun LinksState.setLoading(): LinksState {
        return copy(loading = true)
    }

    private fun LinksState.clearLoading(): LinksState {
        return copy(loading = false)
    }

    /**
     * Launching a coroutine lets non-suspending callers emit; see eventFlow for what happens with
     * no collector.
     */
    fun emitUiEvent(event: ToastEvent) {
        viewModelScope.launch {
            _event.emit(event)
        }
    }

    /**
     * Only EMAIL and PHONE_NUMBER get a secondary label, matching the two item types that
     * ItemOpenedEvent turns into add-contact intents; every other type, including null, gets null.
     */
    fun getSaveContactLabel(type: QrCodeCategory?): String? {
        return when (type) {
            QrCodeCategory.EMAIL, QrCodeCategory.PHONE_NUMBER -> {
                stringResource.getString(StringResourceIds.save_contact)
            }

            else -> null
        }
    }

    /**
     * Returns null for SOCIAL_MEDIA, URL, VCARD and a null type, so no primary button text is set
     * for them; APP_LINK depends on the loaded results.
     */
    fun resolveActionLabelFor(
        type: QrCodeCategory?, detailsList: List<ScanResult>
    ): String? {
        return when (type) {
            QrCodeCategory.UNKNOWN,
            QrCodeCategory.TEXT -> {
                stringResource.getString(StringResourceIds.copy_text)
            }

            QrCodeCategory.SOCIAL_MEDIA,
            QrCodeCategory.URL -> {
                null
            }

            QrCodeCategory.APP_LINK -> {
                // singleOrNull means an empty list, or two or more results, gives a null label.
                // Both host checks lowercase the text first, and the Play Store check runs first,
                // so text that names both hosts gets get_on_play_store.
                detailsList.singleOrNull()?.rawText?.let { url ->
                  stringResource.getString( when {
                        url.lowercase().contains("play.google.com") -> {
                            StringResourceIds.get_on_play_store
                        }

                        url.lowercase().contains("apps.apple.com") -> {
                            StringResourceIds.get_on_app_store
                        }

                        else -> {
                            StringResourceIds.get_app
                        }
                    })
                }
            }

            QrCodeCategory.WIFI -> {
                stringResource.getString(StringResourceIds.copy_password)
            }

            QrCodeCategory.EMAIL -> {
                stringResource.getString(StringResourceIds.send_email)
            }

            QrCodeCategory.PHONE_NUMBER -> {
                stringResource.getString(StringResourceIds.call)
            }

            QrCodeCategory.LOCATION -> {
                stringResource.getString(StringResourceIds.view_location)
            }

            QrCodeCategory.CALENDAR_EVENT -> {
                stringResource.getString(StringResourceIds.add_in_calender)
            }

            QrCodeCategory.VCARD -> {
                null
            }
            null -> {
                null
            }
        }
    }

    /**
     * Every category yields a title; null shares the text title with UNKNOWN and TEXT, and the
     * when lists every case, so no else branch is needed.
     */
    fun getTitleFor(type: QrCodeCategory?): String {
        return stringResource.getString(
            when (type) {
                null, QrCodeCategory.UNKNOWN, QrCodeCategory.TEXT -> {
                    StringResourceIds.text
                }

                QrCodeCategory.URL -> {
                    StringResourceIds.urls
                }

                QrCodeCategory.SOCIAL_MEDIA -> {
                    StringResourceIds.social_media
                }

                QrCodeCategory.APP_LINK -> {
                    StringResourceIds.app_links
                }

                QrCodeCategory.WIFI -> {
                    StringResourceIds.wifi
                }

                QrCodeCategory.EMAIL -> {
                    StringResourceIds.email
                }

                QrCodeCategory.PHONE_NUMBER -> {
                    StringResourceIds.phone_number
                }

                QrCodeCategory.LOCATION -> {
                    StringResourceIds.location
                }

                QrCodeCategory.CALENDAR_EVENT -> {
                    StringResourceIds.event
                }

                QrCodeCategory.VCARD -> {
                    StringResourceIds.v_card
                }
            }
        )
    }

    /**
     * Empty callback that the text and unknown branch of onEvent passes to setStopAction.
     */
    private fun noOp() {}

    /**
     * refreshAfterPrimary and the three helpers below all end in showInterstitialAd; each event
     * kind passes its own helper to setStopAction.
     */
    private fun refreshAfterPrimary() {
        showInterstitialAd()
    }

    private fun refreshAfterSecondary() {
        showInterstitialAd()
    }

    private fun refreshAfterDetails() {
        showInterstitialAd()
    }

    private fun refreshAfterUrlDetails() {
        showInterstitialAd()
    }


    /**
     * The whole dispatch runs in one coroutine, and the clipboard and intent sends start nested
     * coroutines, so they can finish after the analytics call that follows them.
     */
    fun onEvent(event: LinksEvent) {
        viewModelScope.launch {
            when (event) {
                LinksEvent.BackEvent -> {
                    // Back sends the route from resolveLoadingState, so launchHistory decides
                    // between popping to history and going back.
                    emitEffectAsync(::resolveLoadingState)
                }

                is LinksEvent.CategoryOpenedEvent -> {
                    // Each branch yields a short type label that the let below sends to analytics.
                    when (event.item) {
                        is ScanResult.UnknownDetails, is ScanResult.TextDetails -> {
                            viewModelScope.launch {
                                // Copies the raw text with an empty label argument, then queues a
                                // copied toast.
                                clipboardManager.copyToClipboard(event.item.rawText, "")
                                emitUiEvent(ToastEvent.Message(stringResource.getString(StringResourceIds.copied)))
                            }
                            setStopAction(::noOp)
                            "Text"
                        }

                        is ScanResult.UrlDetails -> {
                            // The open_with string is passed with the item to build the URL
                            // intent.
                            val intent = intentProvider.urlIntent(
                                event.item,
                                stringResource.getString(StringResourceIds.open_with)
                            )
                            viewModelScope.launch {
                                _navEvents.send(Navigation.LaunchIntent(intent))
                            }
                            "Url"
                        }

                        is ScanResult.AppLinkDetails -> {
                            val intent = intentProvider.appLinkIntent(
                                event.item
                            )
                            viewModelScope.launch {
                                _navEvents.send(Navigation.LaunchIntent(intent))
                            }
                            "AppLink"
                        }

                        is ScanResult.VCardDetails -> {
                        }

                        is ScanResult.EmailDetails -> {
                            val intent = intentProvider.emailIntent(
                                event.item,
                                stringResource.getString(StringResourceIds.send_email_via)
                            )
                            viewModelScope.launch {
                                _navEvents.send(Navigation.LaunchIntent(intent))
                            }
                            "Email"
                        }

                        is ScanResult.PhoneNumberDetails -> {
                            val intent = intentProvider.dialPhoneIntent(
                                event.item
                            )
                            viewModelScope.launch {
                                _navEvents.send(Navigation.LaunchIntent(intent))
                            }
                            "PhoneNumber"
                        }

                        is ScanResult.CalendarEventDetails -> {
                            val intent = intentProvider.calendarEventIntent(
                                event.item
                            )
                            viewModelScope.launch {
                                _navEvents.send(Navigation.LaunchIntent(intent))
                            }
                            "Calendar"
                        }

                        is ScanResult.LocationDetails -> {
                            val intent = intentProvider.locationIntent(
                                event.item,
                                stringResource.getString(StringResourceIds.open_location_with),
                                false
                            )
                            viewModelScope.launch {
                                _navEvents.send(Navigation.LaunchIntent(intent))
                            }
                            "Location"
                        }

                        is ScanResult.SocialMediaDetails -> {
                            val intent = intentProvider.socialIntent(
                                event.item,
                                stringResource.getString(StringResourceIds.open_with),
                            )
                            viewModelScope.launch {
                                _navEvents.send(Navigation.LaunchIntent(intent))
                            }
                            "SocialMedia"
                        }

                        is ScanResult.WifiDetails -> {
                            // A null password copies nothing and shows no toast, but the branch
                            // still yields "Wifi" for analytics.
                            event.item.password?.let { password ->
                                viewModelScope.launch {
                                    clipboardManager.copyToClipboard(password, "")
                                    emitUiEvent(ToastEvent.Message(stringResource.getString(StringResourceIds.copied)))
                                }
                            }
                            "Wifi"
                        }
                    }.let {
                        // Logs the primary action with the label returned by the branch.
                        eventLogger.trackEvent(
                            "qrcode_primary_action_clicked",
                            mapOf("type" to it)
                        )
                    }
                    // Every primary action ends by passing refreshAfterPrimary to setStopAction,
                    // including the branches that already did.
                    setStopAction(::refreshAfterPrimary)
                }

                is LinksEvent.ItemOpenedEvent -> {
                    // Logged before dispatching, with the item's toString as the type rather than
                    // a fixed label as in the primary branch.
                    eventLogger.trackEvent(
                        "qrcode_secondary_action_clicked",
                        mapOf("type" to event.item.toString())
                    )
                    // Only email and phone items build add-contact intents; other items send
                    // nothing but still reach setStopAction below.
                    when (event.item) {
                        is ScanResult.EmailDetails -> {
                            val intent = intentProvider.addEmailContactIntent(
                                event.item
                            )
                            viewModelScope.launch {
                                _navEvents.send(Navigation.LaunchIntent(intent))
                            }
                        }

                        is ScanResult.PhoneNumberDetails -> {
                            val intent = intentProvider.addPhoneContactIntent(
                                event.item
                            )
                            viewModelScope.launch {
                                _navEvents.send(Navigation.LaunchIntent(intent))
                            }
                        }

                        else -> {}
                    }
                    setStopAction(::refreshAfterSecondary)
                }

                is LinksEvent.ItemClickedEvent -> {
                    // Social and URL clicks log a primary action and set a stop action; app link
                    // clicks only send their intent, and other item types do nothing.
                    when (event.item) {
                        is ScanResult.SocialMediaDetails -> {
                            eventLogger.trackEvent(
                                "qrcode_primary_action_clicked",
                                mapOf("type" to "SocialMediaDetails")
                            )
                            val intent = intentProvider.socialIntent(
                                event.item,
                                stringResource.getString(StringResourceIds.open_with)
                            )
                            viewModelScope.launch {
                                _navEvents.send(Navigation.LaunchIntent(intent))
                            }
                            setStopAction(::refreshAfterDetails)
                        }

                        is ScanResult.UrlDetails -> {

                            eventLogger.trackEvent(
                                "qrcode_primary_action_clicked",
                                mapOf("type" to "UrlDetails")
                            )
                            val intent = intentProvider.urlIntent(
                                event.item,
                                stringResource.getString(StringResourceIds.open_with)
                            )
                            viewModelScope.launch {
                                _navEvents.send(Navigation.LaunchIntent(intent))
                            }
                            setStopAction(::refreshAfterUrlDetails)
                        }

                        is ScanResult.AppLinkDetails -> {
                            // This branch sends the intent without logging or calling
                            // setStopAction.
                            val intent = intentProvider.appLinkIntent(
                                event.item
                            )
                            viewModelScope.launch {
                                _navEvents.send(Navigation.LaunchIntent(intent))
                            }
                        }

                        else -> {}
                    }
                }
            }
        }
    }


    companion object
}
