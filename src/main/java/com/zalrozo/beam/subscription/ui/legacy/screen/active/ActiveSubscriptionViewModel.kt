/*
 * Backs the active-subscription screen with one MutableStateFlow of SubscriptionViewState, which
 * the screen reads through screenState. That state combines the repository's subscription stream,
 * the feature items and a formatted storage value. The init block starts those feeds and logs a
 * screen-view event, and onResume formats the storage value again. copySubscriptionId stores the
 * current subscription id in sessionStore. A LaunchActivityEvent logs cancel analytics from the
 * current state, then hands that stored id and the activity to the navigator.
 */
package com.zalrozo.beam.subscription.ui.legacy.screen.active

import app.account.DataState
import app.account.ModuleType
import app.analytics3.AnalyticsTracker
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import app.billing.Option
import app.billing.SubscriptionResult
import app.subscription.cache.SubscriptionCacheMapper
import com.zalrozo.beam.subscription.ui.common.model.SubscriptionCacheProduct
import com.zalrozo.common.ui.dialog.model.DialogConfiguration
import app.core.dispatch.DispatcherProvider
import app.events2.SingleLiveEvent
import formatting.BytesFormatter
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.listing.ItemListSource
import app.listing.SubscriptionViewModel2
import app.subscription2.SubscriptionFlows
import app.subscriptions.ScreenNavigator
import products.SubscriptionProductMapper
import app.ui.config.SubscriptionProduct
import repository.SubscriptionRepository
import app.storage3.KeyValueStore2
import app.storage3.SyncStateStore
import app.subscription.active.DialogConfigProvider
import app.subscription.active.SubscriptionViewState

/**
 * Passes most dependencies on to SubscriptionViewModel2 and keeps some as properties for this
 * screen's own methods; as a DefaultLifecycleObserver it gets onResume only once it is registered
 * with a lifecycle.
 */
class ActiveSubscriptionViewModel(
    private val subscriptionRepository: SubscriptionRepository,
    private val subscriptionMapperLegacy: SubscriptionFlows,
    private val storage: KeyValueStore2,
    private val eventLogger: AnalyticsTracker,
    private val featureItemsProvider: ItemListSource,
    private val purchasedStorage: SyncStateStore,
    private val bytesFormatter: BytesFormatter,
    private val legacyNavigator: ScreenNavigator,
    private val subscriptionDialogProvider: DialogConfigProvider,
    subscriptionCacheMapper: SubscriptionCacheMapper,
    subscriptionProductMapper: SubscriptionProductMapper,
    dispatcher: DispatcherProvider
) : SubscriptionViewModel2(
    subscriptionRepository,
    subscriptionProductMapper,
    subscriptionCacheMapper,
    subscriptionMapperLegacy,
    storage,
    dispatcher,
    eventLogger,
    purchasedStorage,
), DefaultLifecycleObserver {

    /**
     * Returns the list unchanged, so this screen adds no product filtering to the base class.
     */
    override fun List<SubscriptionProduct>.filterProducts(): List<SubscriptionProduct> {
        return this
    }

    /**
     * Holds the id stored by copySubscriptionId; handleEvent reads it back for the navigator.
     */
    val sessionStore = SingleLiveEvent<String>()

    /**
     * Every mutation goes through update, which applies each copy atomically against the latest
     * value.
     */
    private val uiState2 = MutableStateFlow(SubscriptionViewState())

    private var selectedProductKey: String = ModuleType.DEFAULT.key

    /**
     * Each step writes different fields of uiState2, so none overwrites another;
     * observeSubscription only starts collection here, and its results arrive later.
     */
    init {
        observeSubscription()
        loadFeatureItems()
        refreshStorageInfo()
        eventLogger.logEvent("Subscription_Active_Screen_View")
    }

    /**
     * A getter, so the provider is asked again on every read instead of one configuration being
     * kept.
     */
    val dialogConfiguration: DialogConfiguration get() = subscriptionDialogProvider.getDialogConfiguration()

    val screenState get() = uiState2.asStateFlow()

    private fun loadFeatureItems() {
        uiState2.update {
            it.copy(features = featureItemsProvider.getItems())
        }
    }

    /**
     * Collection runs in viewModelScope until the view model is cleared. Loading and NotSubscribed
     * both show as loading. Only Subscribed carries data, built from the product read from storage
     * under PURCHASE_PRODUCT and from subscriptionInfo.first(), which needs at least one entry.
     */
    private fun observeSubscription() {
        subscriptionRepository.observeSubscription()
            .onEach { subscriptionResult ->
                val subscription = when (subscriptionResult) {
                    is SubscriptionResult.Failed -> DataState(error = true)
                    SubscriptionResult.Loading,
                    SubscriptionResult.NotSubscribed -> DataState(loading = true)
                    is SubscriptionResult.Subscribed -> DataState(
                        subscriptionMapperLegacy.buildLegacyScreen(
                            subscriptionResult.subscriptionInfo.first(),
                            storage.loadOrNull(
                                "PURCHASE_PRODUCT",
                                SubscriptionCacheProduct::class.java
                            )
                        )
                    )
                }
                uiState2.update {
                    it.copy(subscription = subscription)
                }
            }
            .launchIn(viewModelScope)
    }

    /**
     * Formats purchasedStorage.lastSyncTime with its unit; it runs at init and again in onResume,
     * so the shown value follows changes made while the screen was away.
     */
    private fun refreshStorageInfo() {
        uiState2.update {
            it.copy(
                totalPurchasedStorage = bytesFormatter.format(
                    purchasedStorage.lastSyncTime,
                    showUnit = true
                )
            )
        }
    }

    /**
     * Stores nothing while the state holds no data; otherwise the id is kept for the next
     * LaunchActivityEvent.
     */
    fun copySubscriptionId() {
        val subscriptionState = uiState2.value.subscription.data as SubscriptionState?
        subscriptionState?.subscriptionDetail?.id?.let {
            sessionStore.setValue(it)
        }
    }

    /**
     * Logs only for Trial or ActiveSubscription data, and any other state logs nothing. A trial
     * logs the plan event and may add a day event; an active subscription logs only the plan
     * event.
     */
    private fun trackCancelEvent() {
        val subscriptionState = uiState2.value.subscription.data as SubscriptionState?
        if (subscriptionState is SubscriptionState.Trial) {
            // OptionOne logs the literal key none here.
            val cancelledEventKey = when (subscriptionState.subscriptionDetail.type) {
                is Option.OptionThree -> "weekly_subscription_canceled"
                is Option.OptionTwo -> "monthly_subscription_canceled"
                is Option.OptionFour -> "annual_subscription_canceled"
                is Option.OptionOne -> "none"
            }
            eventLogger.logEvent(cancelledEventKey)
            // The position of the active trial day selects the day-specific event
            when (subscriptionState.trialContent.indexOfFirst { it.active }) {
                0 -> eventLogger.logEvent(
                    when (subscriptionState.subscriptionDetail.type) {
                        is Option.OptionThree -> "weekly_subs_canceled_in_trial_day_one"
                        is Option.OptionTwo -> "monthly_subs_canceled_in_trial_day_one"
                        is Option.OptionFour -> "annual_subs_canceled_in_trial_day_one"
                        is Option.OptionOne -> throw NotImplementedError()
                    }
                )

                1 -> eventLogger.logEvent(
                    when (subscriptionState.subscriptionDetail.type) {
                        is Option.OptionThree -> "weekly_subs_canceled_in_trial_day_two"
                        is Option.OptionTwo -> "monthly_subs_canceled_in_trial_day_two"
                        is Option.OptionFour -> "annual_subs_canceled_in_trial_day_two"
                        is Option.OptionOne -> throw NotImplementedError()
                    }
                )

                2 -> eventLogger.logEvent(
                    when (subscriptionState.subscriptionDetail.type) {
                        is Option.OptionThree -> "weekly_subs_canceled_in_trial_day_three"
                        is Option.OptionTwo -> "monthly_subs_canceled_in_trial_day_three"
                        is Option.OptionFour -> "annual_subs_canceled_in_trial_day_three"
                        is Option.OptionOne -> throw NotImplementedError()
                    }
                )
            }
        } else if (subscriptionState is SubscriptionState.ActiveSubscription) {
            val cancelledEventKey = when (subscriptionState.subscriptionDetail.type) {
                is Option.OptionThree -> "weekly_subscription_canceled"
                is Option.OptionTwo -> "monthly_subscription_canceled"
                is Option.OptionFour -> "annual_subscription_canceled"
                is Option.OptionOne -> throw NotImplementedError()
            }
            eventLogger.logEvent(cancelledEventKey)
        }
    }

    /**
     * The cancel analytics run synchronously from the current state before the navigator opens the
     * screen.
     */
    fun handleEvent(event: ActiveSubscriptionEvent) {
        viewModelScope.launch {
            when (event) {
                is ActiveSubscriptionEvent.LaunchActivityEvent -> {
                    trackCancelEvent()
                    legacyNavigator.openScreen(
                        event.activity,
                        sessionStore.getValue()
                    )
                }
            }
        }
    }

    fun setSelectedProductKey(name: String) {
        selectedProductKey = name
    }

    /**
     * Sets all three flags in one update, so observers never see old and new values mixed.
     */
    fun updateNavigationButtons(showBack: Boolean, showSkip: Boolean, showCross: Boolean) {
        uiState2.update {
            it.copy(showBack = showBack, showSkip = showSkip, showCross = showCross)
        }
    }

    fun setBackVisible(show: Boolean) {
        uiState2.update { it.copy(showBack = show) }
    }

    fun setSkipVisible(show: Boolean) {
        uiState2.update { it.copy(showSkip = show) }
    }

    fun setCrossVisible(show: Boolean) {
        uiState2.update { it.copy(showCross = show) }
    }

    /**
     * The storage value is formatted again on each resume.
     */
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        refreshStorageInfo()
    }
}
