/*
 * Drives a subscription paywall screen: it loads plans from a repository, tracks which user action
 * (purchase, upgrade, restore) is pending, and turns billing results into UI state, analytics
 * events and stored purchase data. Products flow through handleProducts into the plan list and the
 * selected plan, and purchase results flow through handleEvent, which reads purchaseSource to
 * decide how to build and log the result. The field purchaseSource is shared mutable state: the
 * public action methods set it, handleEvent reads it and sets it back to SILENCE once a result is
 * final. Subclasses supply the plan transformation and the paywall type used in analytics.
 */
package app.subscription4

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalrozo.beam.subscription.ui.common.model.SubscriptionCacheProduct
import app.billing.PurchasingProduct
import app.billing.SubscriptionResult
import app.billing.BillingErrorCode
import app.billing.Option
import app.notification.NotificationPanel
import notification.CoreNotificationManager
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.getAndUpdate
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.account.DataState
import app.account.ModuleType
import app.ui.util.NotificationType
import billing3.SubscriptionListItem
import billing3.SubscriptionState
import app.reminder2.SubscriptionPrefs
import usage.AppUsageChecker
import app.subscription.mapper.SubscriptionMapper
import app.subscription.cache.SubscriptionCacheMapper
import nn.SubscriptionProductMapper
import cp.SubscriptionRepository
import app.storage3.KeyValueStore2
import app.storage3.SyncStateStore
import app.ui.config.SubscriptionProduct
import app.analytics3.AnalyticsTracker
import tracking.EventTracker
import app.billing.Product
import app.core.dispatch.DispatcherProvider

abstract class SubscriptionViewModel2(
    private val subscriptionRepository: SubscriptionRepository,
    private val subscriptionProductMapper: SubscriptionProductMapper,
    private val subscriptionCacheMapper: SubscriptionCacheMapper,
    private val subscriptionMapper: SubscriptionMapper,
    private val storage: KeyValueStore2,
    private val dispatcher: DispatcherProvider,
    private val eventLogger: EventTracker,
    private val purchasedStorage: SyncStateStore,
    private val appUsageChecker: AppUsageChecker,
    private val coreNotificationManager: CoreNotificationManager
) : ViewModel() {

    /**
     * A default Channel is rendezvous, so send suspends until a collector of getEvents receives
     * the request, and receiveAsFlow hands each request to only one collector.
     */
    private val mutableEvents: Channel<PurchasingProduct> = Channel()
    private val events: Flow<PurchasingProduct> = mutableEvents.receiveAsFlow()
    /**
     * Holds the action that the next billing result answers; handleEvent uses it to choose the
     * event name and the source of the cached product.
     */
    private var purchaseSource = PurchaseSource.SILENCE
    private var isTrial = false
    /**
     * Kept in display order and replaced in full on each product emission;
     * getSubscriptionCacheProduct looks purchased ids up here.
     */
    private val plans: MutableList<SubscriptionProduct> = mutableListOf()
    private val subscriptionViewStateFlow: MutableStateFlow<SubscriptionViewState> = MutableStateFlow(
        SubscriptionViewState()
    )
    private val loadingMutableFlow: MutableStateFlow<Boolean> = MutableStateFlow(false)
    private val loading: StateFlow<Boolean> = loadingMutableFlow.asStateFlow()
    private val mutableFeedback: Channel<PurchaseSource> = Channel()
    private val feedback: Flow<PurchaseSource> = mutableFeedback.receiveAsFlow()

    /**
     * Both calls only launch collectors in viewModelScope; if a purchase result arrives while
     * plans is still empty, getSubscriptionCacheProduct returns null instead of building a
     * product.
     */
    init {
        loadPlans()
        observeStates()
    }

    private fun getSubscriptionCacheProduct(
        subscriptionState: SubscriptionResult,
    ): SubscriptionCacheProduct? {
        // A stored product wins; otherwise a Subscribed result is matched by the id of its first
        // subscriptionInfo against plans, and the built product is stored so later calls reuse it.
        // The purchased id must be among plans.
        return storage.load("PURCHASE_PRODUCT", SubscriptionCacheProduct::class.java)
            ?: (subscriptionState as? SubscriptionResult.Subscribed)?.let { subscription ->
                val subscriptionInfo = subscription.subscriptionInfo.first()
                if (plans.isNotEmpty()) {
                    val purchasedPlan = plans.first { it.id == subscriptionInfo.id }
                    subscriptionCacheMapper.toCacheProduct(
                        subscriptionInfo,
                        false,
                        purchasedPlan,
                    ).also { storage.store("PURCHASE_PRODUCT", it) }
                }
                else null
            }
    }

    private fun buildPlanItems(
        selected: SubscriptionProduct?,
    ): List<SubscriptionListItem> =
        plans.map { SubscriptionListItem(item = it, selected = it.id == selected?.id) }

    /**
     * Only Subscribed states are logged, and RESTORE takes precedence over the trial flag, so a
     * restored trial logs as restored. OptionOne has no event name and raises an
     * IllegalStateException.
     */
    private fun logPurchaseResult(
        state: SubscriptionState,
    ) {
        if (state is SubscriptionState.Subscribed) {
            val subscription = state.subscription
            val eventName = when (subscription.type) {
                is Option.OptionOne -> error("Error: Subscription type not handled")
                is Option.OptionTwo -> when {
                    purchaseSource == PurchaseSource.RESTORE -> "monthly_subscription_restored"
                    isTrial -> "monthly_trial_subscription_started"
                    else -> "monthly_subscription_started"
                }
                is Option.OptionThree -> when {
                    purchaseSource == PurchaseSource.RESTORE -> "weekly_subscription_restored"
                    isTrial -> "weekly_trial_subscription_started"
                    else -> "weekly_subscription_started"
                }
                is Option.OptionFour -> when {
                    purchaseSource == PurchaseSource.RESTORE -> "annual_subscription_restored"
                    isTrial -> "annual_trial_subscription_started"
                    else -> "annual_subscription_started"
                }
            }

            eventLogger.trackEvent(eventName)
        }
    }

    /**
     * The state stream only drives the loading flag and failure feedback; the purchase result
     * stream is what updates the screen state through handleEvent.
     */
    private fun observeStates() {
        subscriptionRepository.getSubscriptionState()
            .onEach { event ->
                when (event) {
                    is SubscriptionResult.Failed -> {
                        loadingMutableFlow.value = false
                        // Because the channel is rendezvous, this send suspends the onEach until
                        // the feedback is received, delaying handling of later states.
                        mutableFeedback.send(purchaseSource)
                    }
                    SubscriptionResult.Loading -> loadingMutableFlow.value = true
                    SubscriptionResult.NotSubscribed -> loadingMutableFlow.value = false
                    is SubscriptionResult.Subscribed -> loadingMutableFlow.value = false
                }
            }
            .launchIn(viewModelScope)

        viewModelScope.launch {
            subscriptionRepository.getPurchaseResults().collect { event ->
                handleEvent(event)
            }
        }
    }

    private suspend fun handleEvent(subscriptionResultState: SubscriptionResult) {
        if (subscriptionResultState == SubscriptionResult.NotSubscribed) {
            return
        } else if (subscriptionResultState is SubscriptionResult.Failed) {
            // Only a not-signed-in failure replaces the source; any other failure keeps the
            // pending action so the feedback says which action failed.
            purchaseSource = if (subscriptionResultState.subscriptionFailedReason == BillingErrorCode.USER_NOT_SIGNED_IN) {
                PurchaseSource.USER_NOT_SIGNED_IN
            } else {
                purchaseSource
            }

            mutableFeedback.send(purchaseSource)

            // A failure is mapped with no cached product and returns before purchaseSource is
            // reset, so the same source stays pending.
            updateState(subscriptionMapper.toSubscriptionItem(subscriptionResultState, null))
            return
        } else if (subscriptionResultState is SubscriptionResult.Subscribed) {
            purchasedStorage.savePurchase(subscriptionResultState.subscriptionInfo.first().purchaseToken)
        }

        // A loading state without a pending user action leaves the screen untouched
        if (purchaseSource == PurchaseSource.SILENCE && subscriptionResultState == SubscriptionResult.Loading) return

        // A fresh purchase builds the product from the plan the user selected; every other source
        // falls back to the stored or derived product.
        var purchasedProduct: SubscriptionCacheProduct? = null
        if (purchaseSource == PurchaseSource.PURCHASE) {
            // startPurchase only sets PURCHASE after finding a selected product, which is what
            // this assertion relies on.
            val selectedProduct = subscriptionViewStateFlow.value.selectedSubscriptionProduct!!
            if (subscriptionResultState is SubscriptionResult.Subscribed) {
                val subscriptionInfo = subscriptionResultState.subscriptionInfo.first()
                purchasedProduct = subscriptionCacheMapper.toCacheProduct(
                    subscriptionInfo,
                    isTrial,
                    selectedProduct,
                )
                if (isTrial) {
                    purchasedStorage.saveTrial(subscriptionInfo.purchaseTime, 3)
                }
                // Overwrites any earlier stored product, so getSubscriptionCacheProduct returns
                // this purchase from now on.
                storage.store("PURCHASE_PRODUCT", purchasedProduct)
                logPurchasedEvent(subscriptionInfo.id)
                appUsageChecker.onPurchased(subscriptionInfo.purchaseTime)
                coreNotificationManager.scheduleNotification(true, NotificationType.SUBSCRIPTION)
            }
        } else {
            purchasedProduct = getSubscriptionCacheProduct(subscriptionResultState)
        }

        val subscriptionState = subscriptionMapper.toSubscriptionItem(
            subscriptionResultState,
            purchasedProduct
        )

        // updateState runs before the reset below, so the new view state carries the action that
        // produced it in actionType.
        updateState(subscriptionState)
        logPurchaseResult(subscriptionState)

        // An Idle result leaves the pending action in place, so a later final result is still
        // attributed to it.
        if (subscriptionState != SubscriptionState.Idle) purchaseSource = PurchaseSource.SILENCE
    }

    private fun loadPlans() {
        viewModelScope.launch {
            subscriptionRepository.getProducts().collect { products ->
                handleProducts(products)
            }
        }
    }

    private suspend fun handleProducts(
        productType: List<Product>,
    ) {
        val mapped = subscriptionProductMapper.map(productType)
        // Display order after the subclass transform: OptionFour, OptionTwo, OptionThree,
        // OptionOne; e.g. plans [OptionThree, OptionFour, OptionTwo] become [OptionFour,
        // OptionTwo, OptionThree].
        val sorted = transformPlans(mapped).sortedBy {
            when (it.type) {
                is Option.OptionFour -> 1
                is Option.OptionTwo -> 2
                is Option.OptionThree -> 3
                is Option.OptionOne -> 4
            }
        }
        plans.clear()
        plans.addAll(sorted)
        // Defaults the selection to the OptionFour plan, else the first plan; with no plans
        // selection becomes null, so startPurchase and startUpgrade return early.
        val selected = sorted.firstOrNull { it.type is Option.OptionFour } ?: sorted.firstOrNull()
        subscriptionViewStateFlow.update {
            it.copy(
                products = DataState(data = buildPlanItems(selected)),
                selectedSubscriptionProduct = selected
            )
        }
    }

    abstract fun transformPlans(products: List<SubscriptionProduct>): List<SubscriptionProduct>

    /**
     * Replaces only the subscription result and actionType, keeping the product list and the
     * selection.
     */
    private fun updateState(
        eventState: SubscriptionState,
    ) {
        subscriptionViewStateFlow.update {
            it.copy(
                subscription = DataState(data = eventState),
                actionType = purchaseSource
            )
        }
    }

    abstract fun getPaywallType(): ModuleType

    fun getEvents(): Flow<PurchasingProduct> {
        return events
    }

    fun getFeedback(): Flow<PurchaseSource> {
        return feedback
    }

    fun getLoading(): StateFlow<Boolean> {
        return loading
    }

    // A subclass may hold a uiState property of its own, whose getter takes the plain JVM name.
    @JvmName("getSubscriptionUiState")
    fun getUiState(): StateFlow<SubscriptionViewState> {
        // Exposes a read-only view of the same state flow, so callers cannot change the state
        // directly.
        return subscriptionViewStateFlow.asStateFlow()
    }


    /**
     * Called with the purchased plan id, which becomes both the event name suffix and the
     * purchased_plan value; module comes from the subclass.
     */
    fun logPurchasedEvent(
        url: String
    ) {
        eventLogger.trackEvent(
            "purchased_$url",
            mapOf(
                "purchased_plan" to url,
                "skip_count" to appUsageChecker.getSubscriptionSkipCount().toString(),
                "module" to getPaywallType().name
            )
        )
    }

    /**
     * Does nothing without a selected plan. The trial token is used only when a free trial is
     * asked for and the plan has one; otherwise the base plan token is sent.
     */
    fun startPurchase(
        isFreeTrial: Boolean
    ) {
        val plan = subscriptionViewStateFlow.value.selectedSubscriptionProduct ?: return

        eventLogger.trackEvent("${plan.id}_buy_clicked")
        isTrial = isFreeTrial
        // Must be set before the request goes out so handleEvent treats the result as a purchase
        // and builds the product from the selection.
        purchaseSource = PurchaseSource.PURCHASE

        // Launched because the rendezvous send suspends until the screen collects the request.
        viewModelScope.launch {
            mutableEvents.send(
                PurchasingProduct(
                    productId = plan.id,
                    token = (if (isFreeTrial) plan.trialPlan?.token else null)
                        ?: plan.basePlan.token,
                )
            )
        }
    }

    fun selectPlan(
        itemSelected: SubscriptionListItem,
    ) {
        // The returned old state is ignored; the list is rebuilt so only the item whose id matches
        // the chosen plan is marked selected.
        subscriptionViewStateFlow.getAndUpdate {
            it.copy(
                products = DataState(data = buildPlanItems(itemSelected.item)),
                selectedSubscriptionProduct = itemSelected.item
            )
        }

        eventLogger.trackEvent("${itemSelected.item.id}_plan_selected")
    }

    /**
     * Always sends the base plan token and leaves isTrial unchanged from any earlier purchase.
     */
    fun startUpgrade() {
        val selectedProduct = subscriptionViewStateFlow.value.selectedSubscriptionProduct ?: return

        eventLogger.trackEvent("${selectedProduct.id}_buy_clicked")
        purchaseSource = PurchaseSource.UPGRADE

        viewModelScope.launch {
            mutableEvents.send(
                PurchasingProduct(
                    productId = selectedProduct.id,
                    token = selectedProduct.basePlan.token
                )
            )
        }
    }

    fun clearPurchaseSource() {
        // A not-signed-in source survives a clear, so the next result is still reported with that
        // source.
        purchaseSource = when(purchaseSource) {
            PurchaseSource.SILENCE,
            PurchaseSource.PURCHASE,
            PurchaseSource.RESTORE,
            PurchaseSource.UPGRADE -> PurchaseSource.SILENCE
            PurchaseSource.USER_NOT_SIGNED_IN -> purchaseSource
        }
    }

    fun restorePurchases() {
        purchaseSource = PurchaseSource.RESTORE
        // Restore results come back through getPurchaseResults and are handled with purchaseSource
        // already set to RESTORE.
        viewModelScope.launch(dispatcher.io) {
            subscriptionRepository.restorePurchases()
        }
    }

    fun refreshAppUsage() {
        appUsageChecker.refresh()
    }

    companion object
}
