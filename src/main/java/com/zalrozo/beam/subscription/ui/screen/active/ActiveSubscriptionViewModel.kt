/*
 * Drives the active-subscription screen by collecting the repository's subscription stream into
 * one SubscriptionViewState flow, exposed as uiState. That flow also holds the feature items, a
 * formatted byte value and the back, skip and cross button flags. The init block starts collection
 * in viewModelScope and fills the other fields once, and onResume refreshes the byte value.
 * handleEvent reads the current state to log cancellation analytics, then opens the subscriptions
 * screen with the value held in pendingValueHolder.
 */
package com.zalrozo.beam.subscription.ui.screen.active

import app.account.DataState
import app.account.ModuleType
import tracking.EventTracker as AnalyticsTracker
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import app.billing.Option
import app.billing.SubscriptionResult
import billing.SubscriptionSkuDetail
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
import app.subscription.mapper.SubscriptionMapper
import subscription.navigation.SubscriptionNavigator
import notification.CoreNotificationManager as NotificationPanel
import app.subscription4.ItemSource
import app.subscription4.SubscriptionViewModel2
import mapper.SubscriptionProductMapper
import usage.AppUsageChecker as SubscriptionPrefs
import repository.SubscriptionRepository
import app.storage3.KeyValueStore2
import app.storage3.SyncStateStore
import app.subscription3.DialogConfigurationProvider
import app.subscription3.SubscriptionViewState

internal class ActiveSubscriptionViewModel(
   private val subscriptionRepository: SubscriptionRepository,
   private val subscriptionMapper: SubscriptionMapper,
   private val storage: KeyValueStore2,
   private val eventLogger: AnalyticsTracker,
   private val featureItemsProvider: ItemSource,
   private val purchasedStorage: SyncStateStore,
   private val bytesFormatter: BytesFormatter,
   private val navigator: SubscriptionNavigator,
   private val subscriptionDialogProvider: DialogConfigurationProvider,
   subscriptionCacheMapper: SubscriptionCacheMapper,
   subscriptionProductMapper: SubscriptionProductMapper,
   dispatcher: DispatcherProvider,
   appUsageChecker: SubscriptionPrefs,
   coreNotificationManager: NotificationPanel
) : SubscriptionViewModel2(
   subscriptionRepository,
   subscriptionProductMapper,
   subscriptionCacheMapper,
   subscriptionMapper,
   storage,
   dispatcher,
   eventLogger,
   purchasedStorage,
   appUsageChecker,
   coreNotificationManager
), DefaultLifecycleObserver {

   /**
    * Holds the id stored by copySubscriptionIdToClipboard; handleEvent forwards its current value,
    * which may be null, to the subscriptions screen.
    */
   val pendingValueHolder = SingleLiveEvent<String>()

   /**
    * Every change goes through update, so each writer applies its change to the latest state
    * instead of overwriting another's.
    */
   private val mutableUiState = MutableStateFlow(SubscriptionViewState())
   val uiState = mutableUiState.asStateFlow()

   /**
    * Starts at the default key; getPaywallType parses it on every call, so updateSubscriptionKey
    * changes what the next call returns.
    */
   private var subscriptionKey: String = ModuleType.DEFAULT.key

   override fun getPaywallType(): ModuleType {
      return ModuleType.fromKey(subscriptionKey)
   }

   /**
    * Plans pass through unchanged, in the same order, with nothing filtered.
    */
   override fun transformPlans(list: List<SubscriptionSkuDetail>): List<SubscriptionSkuDetail> {
      return list
   }

   /**
    * Starts the subscription collection, fills features and the byte value synchronously, then
    * logs the screen view once per view model instance.
    */
   init {
      observePurchaseState()
      loadFeatureItems()
      refreshStorageUsage()
      eventLogger.track("Subscription_Active_Screen_View")
   }

   /**
    * Does nothing unless the current data has a detail with a non-null id; otherwise the id goes
    * to pendingValueHolder.
    */
   fun copySubscriptionIdToClipboard() {
      uiState.value.subscription.data?.subscriptionDetail?.id?.let { id ->
         pendingValueHolder.setValue(id)
      }
   }

   val dialogConfiguration: DialogConfiguration get() = subscriptionDialogProvider.getDialogConfiguration()

   fun handleEvent(event: ActiveSubscriptionEvent) {
      // Runs in viewModelScope, so it is dropped if the view model is cleared first; analytics are
      // logged before navigation starts.
      viewModelScope.launch {
         when (event) {
            is ActiveSubscriptionEvent.LaunchPurchaseFlow -> {
               trackCancellation()

               navigator.openSubscriptions(event.activity, pendingValueHolder.value)
            }
         }
      }
   }

   fun updateSubscriptionKey(name: String) {
      subscriptionKey = name
   }

   /**
    * One update sets all three flags, so collectors get a single new state rather than three
    * intermediate ones.
    */
   fun updateNavigationVisibility(
      showBack: Boolean,
      showSkip: Boolean,
      showCross: Boolean
   ) {
      mutableUiState.update {
         it.copy(
            showBack = showBack,
            showSkip = showSkip,
            showCross = showCross
         )
      }
   }

   fun setShowBackButton(show: Boolean) {
      mutableUiState.update { it.copy(showBack = show) }
   }

   fun setShowCrossButton(show: Boolean) {
      mutableUiState.update { it.copy(showCross = show) }
   }

   fun setShowSkipButton(show: Boolean) {
      mutableUiState.update { it.copy(showSkip = show) }
   }

   private fun loadFeatureItems() {
      mutableUiState.update {
         // Null entries from the provider are dropped.
         it.copy(features = featureItemsProvider.getItems().filterNotNull())
      }
   }

   private fun observePurchaseState() {
      // Each emission replaces only the subscription slot of the state. For Subscribed, only the
      // first subscriptionInfo entry is mapped, with the product cached under PURCHASE_PRODUCT,
      // which is null when nothing is stored.
      subscriptionRepository.observeSubscription().onEach { result ->
         val dataState = when (result) {
            // Both NotSubscribed and Loading map to loading = true, so neither case yields data or
            // an error.
            SubscriptionResult.NotSubscribed,
            SubscriptionResult.Loading -> DataState(loading = true)

            is SubscriptionResult.Failed -> DataState(error = true)
            is SubscriptionResult.Subscribed -> DataState(
               data = subscriptionMapper.toActiveSubscriptionItem(
                  result.subscriptionInfo.first(),
                  storage.loadOrNull("PURCHASE_PRODUCT", SubscriptionCacheProduct::class.java)
               )
            )
         }
         mutableUiState.update { it.copy(subscription = dataState) }
      }.launchIn(viewModelScope)
   }

   /**
    * Formats the value from getLastSyncTime in the formatter's short form without a space; runs at
    * init and on every resume.
    */
   private fun refreshStorageUsage() {
      mutableUiState.update {
         it.copy(
            totalPurchasedStorage = bytesFormatter.format(
               purchasedStorage.getLastSyncTime(),
               isShort = true,
               withSpace = false
            )
         )
      }
   }

   private fun trackCancellation() {
      val state = uiState.value.subscription.data

      // A trial logs a plan-type event and, when an entry is active at index 0 to 2, a trial-day
      // event.
      if (state is SubscriptionState.Trial) {
         val trialState = uiState.value.subscription.data as SubscriptionState.Trial
         // Track subscription cancellation event
         val subscriptionCancelEvent =
            when (trialState.subscriptionDetail.type) {
               is Option.OptionThree -> "weekly_subscription_canceled"
               is Option.OptionTwo -> "monthly_subscription_canceled"
               is Option.OptionOne -> "none"
               is Option.OptionFour -> "annual_subscription_canceled"
            }
         eventLogger.track(subscriptionCancelEvent)
         // Track in-trial cancellation event
         val activeTrial = trialState.trialContent.indexOfFirst { it.active }
         // An index of -1, or of 3 and above, gives null, so no trial-day event is logged.
         val inTrialCancelEvent = when (activeTrial) {
            0 -> when (trialState.subscriptionDetail.type) {
               is Option.OptionThree -> "weekly_subs_canceled_in_trial_day_one"
               is Option.OptionTwo -> "monthly_subs_canceled_in_trial_day_one"
               is Option.OptionOne -> TODO()
               is Option.OptionFour -> "annual_subs_canceled_in_trial_day_one"
            }

            1 -> when (trialState.subscriptionDetail.type) {
               is Option.OptionThree -> "weekly_subs_canceled_in_trial_day_two"
               is Option.OptionTwo -> "monthly_subs_canceled_in_trial_day_two"
               is Option.OptionOne -> TODO()
               is Option.OptionFour -> "annual_subs_canceled_in_trial_day_two"
            }

            2 -> when (trialState.subscriptionDetail.type) {
               is Option.OptionThree -> "weekly_subs_canceled_in_trial_day_three"
               is Option.OptionTwo -> "monthly_subs_canceled_in_trial_day_three"
               is Option.OptionOne -> TODO()
               is Option.OptionFour -> "annual_subs_canceled_in_trial_day_three"
            }

            else -> null
         }
         inTrialCancelEvent?.let { eventLogger.track(it) }
      }
      // The two types are distinct, so at most one of these branches runs.
      if (state is SubscriptionState.ActiveSubscription) {
         val activeState = uiState.value.subscription.data as SubscriptionState.ActiveSubscription
         // Track subscription cancellation event
         val subscriptionCancelEvent =
            when (activeState.subscriptionDetail.type) {
               is Option.OptionThree -> "weekly_subscription_canceled"
               is Option.OptionTwo -> "monthly_subscription_canceled"
               is Option.OptionOne -> TODO()
               is Option.OptionFour -> "annual_subscription_canceled"
            }
         // A non-trial subscription logs only the plan-type event.
         eventLogger.track(subscriptionCancelEvent)
      }
   }

   /**
    * Fires only while this observer is added to a lifecycle; it re-reads the byte value after the
    * screen comes back.
    */
   override fun onResume(owner: LifecycleOwner) {
      super.onResume(owner)
      refreshStorageUsage()
   }
}
