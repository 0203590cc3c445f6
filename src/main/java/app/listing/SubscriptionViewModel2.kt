/*
 * Drives a subscription screen: it loads products, lets the user pick a plan and turns purchase
 * and upgrade taps into billing requests that a collector of purchaseRequests must carry out. The
 * repository feeds two streams. The subscription-state stream only toggles the loading flag and
 * re-sends the current action when it fails. The purchase-result stream caches the bought product,
 * updates uiState and logs analytics. purchaseState records which action is in flight, and it is
 * reset to SILENCE once a non-idle purchase flow has been applied. Subclasses supply only the
 * product filter.
 */
package app.listing

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.account.DataState
import app.analytics3.AnalyticsTracker
import app.billing.BillingErrorCode
import app.billing.Option
import app.billing.PurchasingProduct
import app.billing.SubscriptionResult
import app.core.dispatch.DispatcherProvider
import app.storage3.KeyValueStore2 as KeyValueStore
import app.subscription4.ActionType as ActionTypeLegacy
import app.storage3.SyncStateStore
import app.subscription.cache.SubscriptionCacheMapper
import app.subscription.mapper.SubscriptionProductMapper
import app.subscription.repository.SubscriptionRepository
import app.subscription2.SubscriptionFlows
import app.ui.config.SubscriptionProduct
import billing3.SubscriptionListItem
import billing3.SubscriptionState
import com.zalrozo.beam.subscription.ui.common.model.SubscriptionCacheProduct
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

abstract class SubscriptionViewModel2(
    private val subscriptionRepository: SubscriptionRepository,
    private val subscriptionProductMapper: SubscriptionProductMapper,
    private val subscriptionCacheMapper: SubscriptionCacheMapper,
    private val subscriptionMapperLegacy: SubscriptionFlows,
    private val storage: KeyValueStore,
    private val dispatcher: DispatcherProvider,
    private val eventLogger: AnalyticsTracker,
    private val purchasedStorage: SyncStateStore,
) : ViewModel() {

    /**
     * Read whenever a purchase result arrives, to decide whether to cache the selected plan and
     * which analytics event name to use. Every public action overwrites it, except that
     * clearPurchaseState keeps USER_NOT_SIGNED_IN.
     */
    private var purchaseState: ActionTypeLegacy = ActionTypeLegacy.SILENCE

    /**
     * Created with no capacity argument, so it is a rendezvous channel: send suspends until a
     * collector of purchaseRequests takes the item. With receiveAsFlow, each request goes to only
     * one collector.
     */
    private val purchaseEvents = Channel<PurchasingProduct>()
    val purchaseRequests = purchaseEvents.receiveAsFlow()

    /**
     * Replaced in place on every product emission; buildSubscriptionList and resolveCachedProduct
     * read it, so it must be refilled before the uiState update that uses it.
     */
    private val products: MutableList<SubscriptionProduct> = mutableListOf()

    private val uiState: MutableStateFlow<SubscriptionViewState> =
        MutableStateFlow(SubscriptionViewState())
    val uiStateFlow get() = uiState.asStateFlow()

    private val loadingState: MutableStateFlow<Boolean> =
        MutableStateFlow(false)
    val loadingStateFlow = loadingState.asStateFlow()

    private val stateEvents = Channel<ActionTypeLegacy>()
    val stateRequests = stateEvents.receiveAsFlow()

    /**
     * Set only by startPurchase and kept until the next call, so caching and analytics for later
     * results use the last purchase's choice.
     */
    private var isTrial = false

    /**
     * Both collectors run in viewModelScope from construction until the view model is cleared.
     */
    init {
        observeProducts()
        observeSubscriptionState()
    }

    /**
     * Rebuilds the whole list from the stored products so that only the item whose id matches is
     * marked selected.
     */
    fun selectPlan(item: SubscriptionListItem) {
        uiState.update {
            it.copy(
                products = DataState(data = buildSubscriptionList(item.item)),
                selectedSubscriptionProduct = item.item,
            )
        }
        eventLogger.logEvent("${item.item.id}_plan_selected")
    }

    /**
     * Does nothing when no plan is selected yet, for example before the first product emission.
     */
    fun startPurchase(isTrial: Boolean) {
        val product = uiState.value.selectedSubscriptionProduct ?: return
        eventLogger.logEvent("${product.id}_buy_clicked")
        this.isTrial = isTrial
        purchaseState = ActionTypeLegacy.PURCHASE
        viewModelScope.launch {
            // Example: isTrial true but the plan has no trialPlan gives null, so the base plan
            // token is sent instead.
            val trialToken = if (isTrial) product.trialPlan?.token else null
            val basePlanToken = trialToken ?: product.basePlan.token
            purchaseEvents.send(PurchasingProduct(product.id, basePlanToken))
        }
    }

    /**
     * Always requests the base plan and leaves isTrial as the last purchase set it.
     */
    fun startUpgrade() {
        val product = uiState.value.selectedSubscriptionProduct ?: return
        eventLogger.logEvent("${product.id}_buy_clicked")
        purchaseState = ActionTypeLegacy.UPGRADE
        viewModelScope.launch {
            purchaseEvents.send(PurchasingProduct(product.id, product.basePlan.token))
        }
    }

    /**
     * Sends no request on the channel; marking RESTORE makes later results use the "restored"
     * analytics names and the cached-product path.
     */
    fun restorePurchases() {
        purchaseState = ActionTypeLegacy.RESTORE
        viewModelScope.launch(dispatcher.io) {
            subscriptionRepository.restorePurchases()
        }
    }

    /**
     * A sign-in failure stays recorded until a new action overwrites it.
     */
    fun clearPurchaseState() {
        purchaseState =
            if (purchaseState == ActionTypeLegacy.USER_NOT_SIGNED_IN) purchaseState else ActionTypeLegacy.SILENCE
    }

    private fun observeProducts() {
        viewModelScope.launch {
            subscriptionRepository.observeProducts()
                .collect { networkProducts ->
                    val products = subscriptionProductMapper.mapProducts(networkProducts)
                        .filterProducts()
                    // Annual plans first, then monthly, then weekly, then anything else
                    val sortedProducts = products.sortedBy { product: SubscriptionProduct ->
                        when (product.type) {
                            is Option.OptionFour -> 1
                            is Option.OptionTwo -> 2
                            is Option.OptionThree -> 3
                            else -> 4
                        }
                    }
                    // Clearing and refilling before the update lets buildSubscriptionList map the
                    // newly sorted products.
                    this@SubscriptionViewModel2.products.clear()
                    this@SubscriptionViewModel2.products.addAll(sortedProducts)
                    // Defaults to the first annual plan, else the first product, or null for an
                    // empty list. Each emission therefore replaces any plan the user had chosen.
                    val selectedProduct =
                        sortedProducts.firstOrNull { it.type is Option.OptionFour } ?: sortedProducts.firstOrNull()
                    uiState.update {
                        it.copy(
                            products = DataState(data = buildSubscriptionList(selectedProduct)),
                            selectedSubscriptionProduct = selectedProduct,
                        )
                    }
                }
        }
    }

    private fun observeSubscriptionState() {
        subscriptionRepository.getSubscriptionState()
            .onEach { subscriptionState ->
                when (subscriptionState) {
                    SubscriptionResult.NotSubscribed,
                    is SubscriptionResult.Subscribed,
                    -> loadingState.value = false
                    is SubscriptionResult.Failed -> {
                        loadingState.value = false
                        // Re-sends the action that was running when the failure came; this
                        // suspends until stateRequests is collected.
                        stateEvents.send(purchaseState)
                    }

                    SubscriptionResult.Loading -> {
                        loadingState.value = true
                    }
                }
            }
            .launchIn(viewModelScope)
        viewModelScope.launch {
            subscriptionRepository.getPurchaseResults().collect { subscriptionState ->
                when (subscriptionState) {
                    // Not-subscribed purchase results are ignored entirely.
                    SubscriptionResult.NotSubscribed -> return@collect
                    is SubscriptionResult.Failed -> {
                        // Only a sign-in error changes the recorded action; any other failure
                        // keeps it, and the UI gets a flow built with no product.
                        purchaseState =
                            if (subscriptionState.subscriptionFailedReason == BillingErrorCode.USER_NOT_SIGNED_IN)
                                ActionTypeLegacy.USER_NOT_SIGNED_IN
                            else
                                purchaseState
                        stateEvents.send(purchaseState)
                        applyEvent(subscriptionMapperLegacy.buildPurchaseFlow(subscriptionState, null))
                    }

                    SubscriptionResult.Loading,
                    is SubscriptionResult.Subscribed,
                    -> {
                        val isSubscribed = subscriptionState is SubscriptionResult.Subscribed

                        if (isSubscribed) {
                            // Uses the first subscription's purchase token; subscriptionInfo is
                            // expected to be non-empty here.
                            purchasedStorage.setDeviceName(subscriptionState.subscriptionInfo.first().purchaseToken)
                        }

                        // A loading result is ignored unless an action is in progress
                        if (purchaseState != ActionTypeLegacy.SILENCE || subscriptionState !is SubscriptionResult.Loading) {

                            val product = when {
                                purchaseState == ActionTypeLegacy.PURCHASE -> {
                                    // During a purchase, a Subscribed result caches the selected
                                    // plan together with the trial flag, and a Loading result
                                    // passes a null product.
                                    uiState.value.selectedSubscriptionProduct!!.let { selectedPlan ->
                                        if (isSubscribed) {
                                            val productCache = subscriptionCacheMapper.toCacheProduct(
                                                subscriptionState.subscriptionInfo.first(),
                                                isTrial,
                                                selectedPlan,
                                            )
                                            if (isTrial) {
                                                purchasedStorage.setRetryCount(
                                                    subscriptionState.subscriptionInfo.first().purchaseTime,
                                                    3,
                                                )
                                            }
                                            storage.store(PURCHASE_PRODUCT_KEY, productCache)
                                            productCache
                                        } else {
                                            null
                                        }
                                    }
                                }

                                else -> {
                                    // Upgrade, restore and unprompted Subscribed results fall back
                                    // to the product stored under PURCHASE_PRODUCT_KEY.
                                    resolveCachedProduct(subscriptionState)
                                }
                            }
                            subscriptionMapperLegacy
                                .buildPurchaseFlow(subscriptionState, product)
                                .also {
                                    applyEvent(it)
                                    // Runs before the reset below, so both applyEvent and
                                    // analytics see the action that produced this result.
                                    analyticsSubscriptionResult(
                                        subscriptionState = it,
                                        actionType = purchaseState,
                                        isTrial = isTrial,
                                    )
                                    // An Idle flow keeps the action open so that later results are
                                    // still handled as part of it.
                                    if (it != SubscriptionState.Idle) purchaseState = ActionTypeLegacy.SILENCE
                                }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the stored product if one exists; with no stored product, a non-Subscribed state
     * gives null.
     */
    private fun resolveCachedProduct(subscriptionState: SubscriptionResult): SubscriptionCacheProduct? {
        val productCache = storage.loadOrNull(
            PURCHASE_PRODUCT_KEY,
            SubscriptionCacheProduct::class.java,
        )
        if (productCache != null || subscriptionState !is SubscriptionResult.Subscribed) return productCache
        val subscription = subscriptionState.subscriptionInfo.first()
        // Before the first product emission nothing can be matched, so null is returned and
        // nothing is stored.
        if (products.isEmpty()) return null
        // Expects a loaded product with the subscription's id; the rebuilt cache entry is marked
        // non-trial.
        val selectedProduct = products.first { it.id == subscription.id }
        val product = subscriptionCacheMapper.toCacheProduct(
            subscription,
            false,
            selectedProduct,
        )
        storage.store(PURCHASE_PRODUCT_KEY, product)
        return product
    }

    /**
     * Stores the current purchaseState next to the flow so the UI can tell which action produced
     * it.
     */
    private fun applyEvent(purchaseFlow: SubscriptionState) {
        uiState.update {
            it.copy(
                subscription = DataState(data = purchaseFlow),
                actionTypeLegacy = purchaseState
            )
        }
    }

    private fun analyticsSubscriptionResult(
        subscriptionState: SubscriptionState,
        actionType: ActionTypeLegacy,
        isTrial: Boolean
    ) {
        // Only successful subscriptions are logged; Idle, failed and other flows produce no event.
        if (subscriptionState !is SubscriptionState.Subscribed) return
        // Restore wins over trial. Example: an OptionTwo plan with isTrial true and action
        // PURCHASE logs "monthly_trial_subscription_started", while the same plan with RESTORE
        // logs "monthly_subscription_restored".
        val event = when (subscriptionState.subscription.type) {
            is Option.OptionOne -> error("Error: Subscription type not handled")
            is Option.OptionFour -> {
                when {
                    actionType == ActionTypeLegacy.RESTORE -> "annual_subscription_restored"
                    isTrial -> "annual_trial_subscription_started"
                    else -> "annual_subscription_started"
                }
            }

            is Option.OptionTwo -> {
                when {
                    actionType == ActionTypeLegacy.RESTORE -> "monthly_subscription_restored"
                    isTrial -> "monthly_trial_subscription_started"
                    else -> "monthly_subscription_started"
                }
            }

            is Option.OptionThree -> {
                when {
                    actionType == ActionTypeLegacy.RESTORE -> "weekly_subscription_restored"
                    isTrial -> "weekly_trial_subscription_started"
                    else -> "weekly_subscription_started"
                }
            }
        }
        eventLogger.logEvent(event)
    }

    /**
     * Selection is matched by id; a null selection leaves every item unselected.
     */
    private fun buildSubscriptionList(selectedProduct: SubscriptionProduct?): List<SubscriptionListItem> {
        return products.map { product ->
            SubscriptionListItem(
                item = product,
                selected = product.id == selectedProduct?.id,
            )
        }
    }

    /**
     * Applied to the mapped products before they are sorted and stored.
     */
    protected abstract fun List<SubscriptionProduct>.filterProducts(): List<SubscriptionProduct>

    companion object {
        // A single key, so each cached purchase overwrites the previous one.
        private const val PURCHASE_PRODUCT_KEY = "PURCHASE_PRODUCT"
    }
}
