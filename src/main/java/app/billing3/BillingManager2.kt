/*
 * Wraps the Play Billing client to load subscription product details, run purchase and upgrade
 * flows, and publish the results as state flows. init builds the client with this object as every
 * listener and connects. A successful setup loads details for the ids in subscriptionProductIds
 * and queries owned subscriptions. Purchases from onPurchasesUpdated and onQueryPurchasesResponse
 * are first passed through excludePurchasesWithProducts with inAppProductIds, then handlePurchases
 * maps the purchased ones, acknowledges the first if needed and writes subscriptionState. Upgrade
 * outcomes go to purchaseState, and purchaseInProgress picks which flow receives purchase errors;
 * the launch methods need productDetailsState loaded first.
 */
package app.billing3

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClient.ProductType
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryProductDetailsParams.Product
import com.android.billingclient.api.QueryPurchasesParams
import app.billing.BillingErrorCode
import app.billing.PurchasingProduct
import app.billing.SubscriptionInfo
import app.billing.SubscriptionResult
import app.billing2.Logger
import app.billing4.excludePurchasesWithProducts
import app.billing4.wrapInList
import app.dispatchers.DispatcherProvider
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlin.math.pow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Implements every client callback interface itself, so the same instance is handed to
 * setListener, startConnection, queryProductDetailsAsync and queryPurchasesAsync.
 */
class BillingManager2(
        private val applicationContext: Context,
        private val purchaseMapper: PurchaseMapper,
        private val logger: Logger,
        dispatchers: DispatcherProvider
) : BillingManager, PurchasesUpdatedListener, BillingClientStateListener, ProductDetailsResponseListener,
        PurchasesResponseListener {

    /**
     * Assigned only in init; any method that touches it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var billingClient: BillingClient
    /**
     * Written only by updateSubscribedFlag after an OK purchase update; isReady does not read it.
     */
    private var hasActivePurchase = false
    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the other state updates
     * started in this scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + dispatchers.default)
    /**
     * Main status flow exposed by queryPurchases; written by launchBillingFlow2, setup failures,
     * handlePurchases and purchase errors outside an upgrade.
     */
    private val subscriptionState = MutableStateFlow<SubscriptionResult>(SubscriptionResult.NotSubscribed)
    /**
     * Upgrade status flow exposed by queryPurchaseHistory; it returns to NotSubscribed after any
     * failed upgrade result.
     */
    private val purchaseState = MutableStateFlow<SubscriptionResult>(SubscriptionResult.NotSubscribed)
    /**
     * Stays empty until an OK onProductDetailsResponse; both parameter builders look products up
     * here.
     */
    private val productDetailsState = MutableStateFlow<List<ProductDetails>>(emptyList())
    /**
     * True from launchSubscriptionFlow until a result other than OK or ITEM_ALREADY_OWNED clears
     * it.
     */
    private val purchaseInProgress: AtomicBoolean = AtomicBoolean(false)

    override fun endConnection() {
        // Loading holds until the asynchronous query reaches handlePurchases, which replaces it
        // with Subscribed or Failed.
        subscriptionState.value = SubscriptionResult.Loading
        queryPurchases2()
    }

    override fun isReady(): Boolean = subscriptionState.value is SubscriptionResult.Subscribed

    override fun launchBillingFlow2(activity: Activity, purchasingProduct: PurchasingProduct) {
        // Runs on the caller's thread; buildPurchaseParams throws IllegalArgumentException here,
        // before any state changes, if the product id is not loaded.
        val billingResult = billingClient.launchBillingFlow(activity, buildPurchaseParams(purchasingProduct))

        scope.launch {
            when (billingResult.responseCode) {
                // OK only means the purchase screen was shown; the final outcome arrives later
                // through onPurchasesUpdated.
                BillingResponseCode.OK -> subscriptionState.value = SubscriptionResult.Loading

                BillingResponseCode.USER_CANCELED ->
                    subscriptionState.value =
                        SubscriptionResult.Failed(
                            BillingErrorCode.USER_CANCELED,
                            billingResult.debugMessage
                        )

                // The product is already owned, so owned subscriptions are re-queried to publish
                // them.
                BillingResponseCode.ITEM_ALREADY_OWNED -> queryPurchases2()

                BillingResponseCode.FEATURE_NOT_SUPPORTED ->
                    subscriptionState.value =
                        SubscriptionResult.Failed(
                            BillingErrorCode.FEATURE_NOT_SUPPORTED,
                            billingResult.debugMessage
                        )

                else -> {
                    // Every other response code collapses to UNKNOWN, keeping only the debug
                    // message.
                    subscriptionState.value =
                        SubscriptionResult.Failed(
                            BillingErrorCode.UNKNOWN,
                            billingResult.debugMessage
                        )
                }
            }
        }
    }

    override fun launchSubscriptionFlow(
            activity: Activity,
            oldPurchaseToken: String,
            purchasingProduct: PurchasingProduct
    ) {
        // Set before launching so that onPurchasesUpdated, which reports this flow's outcome,
        // writes its errors to purchaseState.
        purchaseInProgress.set(true)
        val billingResult = billingClient.launchBillingFlow(activity, buildUpgradeParams(oldPurchaseToken, purchasingProduct))

        scope.launch {
            when (billingResult.responseCode) {
                BillingResponseCode.OK -> purchaseState.value = SubscriptionResult.Loading
                BillingResponseCode.USER_CANCELED ->
                    purchaseState.value = SubscriptionResult.Failed(
                            BillingErrorCode.USER_CANCELED,
                            billingResult.debugMessage
                    )
                BillingResponseCode.ITEM_ALREADY_OWNED -> queryPurchases2()
                BillingResponseCode.FEATURE_NOT_SUPPORTED ->
                    purchaseState.value =
                            SubscriptionResult.Failed(
                                    BillingErrorCode.FEATURE_NOT_SUPPORTED,
                                    billingResult.debugMessage
                            )
                else -> purchaseState.value =
                        SubscriptionResult.Failed(
                                BillingErrorCode.UNKNOWN,
                                billingResult.debugMessage
                        )
            }
            // Runs after the when block in the same coroutine, so a Failed value written just
            // above is replaced at once by NotSubscribed and the flag is cleared for the next
            // attempt.
            if (billingResult.responseCode != BillingResponseCode.OK
                && billingResult.responseCode != BillingResponseCode.ITEM_ALREADY_OWNED) {
                purchaseInProgress.set(false)
                purchaseState.value = SubscriptionResult.NotSubscribed
            }
        }
    }

    override fun queryProductDetails(): Flow<List<ProductDetails>> {
        // Read-only view; collectors get the empty list until details load.
        return productDetailsState.asStateFlow()
    }

    override fun init() {
        // Registering this as listener routes every purchase result to onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(applicationContext)
            .setListener(this)
            .enablePendingPurchases()
            .build()

        if (!billingClient.isReady) {
            // Connecting is asynchronous; its result arrives in onBillingSetupFinished.
            billingClient.startConnection(this)
        }
    }

    override fun onBillingServiceDisconnected() {
        // Each disconnect schedules one reconnect after 5000 ms, with no limit on how many times
        // this repeats.
        scope.launch {
            delay(5000L)
            billingClient.startConnection(this@BillingManager2)
        }
    }

    /**
     * Any non-OK setup result is published as USER_NOT_SIGNED_IN, whatever the actual code was.
     */
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        if (billingResult.responseCode == BillingResponseCode.OK) {
            // Both requests are asynchronous; their results arrive in onProductDetailsResponse and
            // onQueryPurchasesResponse.
            queryProductDetails2()
            queryPurchases2()
        } else {
            subscriptionState.value =
                SubscriptionResult.Failed(
                    BillingErrorCode.USER_NOT_SIGNED_IN,
                    billingResult.debugMessage
                )
        }
    }

    override fun onProductDetailsResponse(
        billingResult: BillingResult,
        productDetailsList: MutableList<ProductDetails>
    ) {
        // A non-OK response leaves the previous list in place, which is still empty on the first
        // load.
        if (billingResult.responseCode == BillingResponseCode.OK) {
            scope.launch {
                productDetailsState.value = productDetailsList
            }
        }
    }

    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: List<Purchase>?
    ) {
        val responseCode = billingResult.responseCode
        val responseMessage = billingResult.debugMessage
        when (responseCode) {
            BillingResponseCode.OK -> {
                // A null purchases list is passed on and ends as Failed with UNKNOWN in
                // handlePurchases.
                handlePurchases( purchases?.excludePurchasesWithProducts(inAppProductIds))
                updateSubscribedFlag()
            }
            BillingResponseCode.ITEM_ALREADY_OWNED -> queryPurchases2()
            else -> {
                // Only USER_CANCELED keeps its meaning; every other error code becomes UNKNOWN.
                val billingErrorCode = if (responseCode == BillingResponseCode.USER_CANCELED)
                {
                    BillingErrorCode.USER_CANCELED
                } else {
                    BillingErrorCode.UNKNOWN
                }
                // Errors during an upgrade go to purchaseState; all others go to
                // subscriptionState.
                if (purchaseInProgress.get()) {
                    purchaseState.value =
                        SubscriptionResult.Failed(billingErrorCode, responseMessage)
                } else {
                    subscriptionState.value =
                        SubscriptionResult.Failed(billingErrorCode, responseMessage)
                }
            }
        }
        // Same reset as in launchSubscriptionFlow, so purchaseState is set back to NotSubscribed
        // even for errors that were written to subscriptionState.
        if (responseCode != BillingResponseCode.OK &&
            responseCode != BillingResponseCode.ITEM_ALREADY_OWNED) {
            purchaseInProgress.set(false)
            purchaseState.value = SubscriptionResult.NotSubscribed
        }
    }

    /**
     * The response code is not checked; a failed query with an empty list ends as Failed with
     * UNKNOWN in handlePurchases.
     */
    override fun onQueryPurchasesResponse(
        billingResult: BillingResult,
        purchasesList: MutableList<Purchase>
    ) {
        handlePurchases(
                purchasesList.excludePurchasesWithProducts(inAppProductIds)
        )
    }

    // Up to three attempts; retryable results wait with exponential backoff before the next one.
    private suspend fun acknowledgeWithRetry(purchaseToken: String): Boolean {
        // Built once and reused for every attempt.
        val params = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchaseToken).build()
        // Attempts are numbered 1 to 3.
        for (attempt in 1 until 4) {
            // Bridges the acknowledge callback into a suspension; the callback's response code is
            // wrapped in AcknowledgeResult.
            val responseCode = suspendCancellableCoroutine<AcknowledgeResult> { continuation ->
                billingClient.acknowledgePurchase(params) { result ->
                    continuation.resume(AcknowledgeResult(result.responseCode))
                }
            }
            when {
                // OK and ITEM_ALREADY_OWNED both count as acknowledged.
                responseCode.isOk() -> return true
                responseCode.isItemAlreadyOwned() -> return true
                responseCode.isUnrecoverable() -> {
                    // The wait is 500 × 2^attempt ms: 1000, 2000, then 4000 ms, the last coming
                    // after the third attempt, just before the throw.
                    val delayMillis = 500L * 2.0.pow(attempt).toLong()
                    delay(delayMillis)
                }
                // Either of these leaves the loop at once and reaches the throw below.
                responseCode.isTransient() -> break
                responseCode.isNonFatal() -> break
            }
        }
        // Reached whenever no attempt returned; handlePurchases catches this and publishes
        // UNABLE_TO_ACKNOWLEDGE.
        throw Exception("Failed to acknowledge the purchase!")
    }

    private fun buildPurchaseParams(purchasingProduct: PurchasingProduct): BillingFlowParams {
        // The purchasingProduct token is used as the offer token of the matched product.
        val productDetails = productDetailsState.value.firstOrNull {
            it.productId == purchasingProduct.productId
        } ?: throw IllegalArgumentException(
            "productDetails doesn't contain any product of this id ${purchasingProduct.productId}"
        )
        return BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(productDetails)
                    .setOfferToken(purchasingProduct.token)
                    .build()
                    .wrapInList()
            )
            .build()
    }

    private fun buildUpgradeParams(
        oldPurchaseToken: String,
        purchasingProduct: PurchasingProduct
    ): BillingFlowParams {
        // Same lookup as buildPurchaseParams, so it also throws if details have not loaded.
        val productDetails = productDetailsState.value.firstOrNull {
            it.productId == purchasingProduct.productId
        } ?: throw IllegalArgumentException(
            "productDetails doesn't contain any product of this id ${purchasingProduct.productId}"
        )
        // Replaces the subscription identified by oldPurchaseToken using the CHARGE_FULL_PRICE
        // replacement mode.
        return BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(
                listOf(
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetails)
                        .setOfferToken(purchasingProduct.token)
                        .build()
                )
            )
            .setSubscriptionUpdateParams(
                BillingFlowParams.SubscriptionUpdateParams
                    .newBuilder()
                    .setOldPurchaseToken(oldPurchaseToken)
                    .setSubscriptionReplacementMode(
                        BillingFlowParams.SubscriptionUpdateParams.ReplacementMode.CHARGE_FULL_PRICE
                    )
                    .build()
            )
            .build()
    }

    private fun updateSubscribedFlag() {
        // Reads subscriptionState when called, not the value that handlePurchases later writes
        // from its coroutine.
        hasActivePurchase = subscriptionState.value is SubscriptionResult.Subscribed
    }

    private fun handlePurchases(purchasesList: List<Purchase>?) {
        val subscriptionInfos = mutableListOf<SubscriptionInfo>()
        // Only PURCHASED entries are mapped; pending ones are skipped, and mapping runs on the
        // calling thread before the coroutine starts.
        purchasesList?.forEach { purchase ->
            if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                subscriptionInfos.add(purchaseMapper.map(purchase))
            }
        }
        scope.launch {
            if (subscriptionInfos.isEmpty()) {
                // One pending purchase gives STATE_NOT_PURCHASED; a null or empty list gives
                // UNKNOWN.
                val (billingErrorCode, debugMessage) = if (!purchasesList.isNullOrEmpty()) {
                    BillingErrorCode.STATE_NOT_PURCHASED to "purchase is not verified or not in valid state"
                } else {
                    BillingErrorCode.UNKNOWN to "purchasesList null or empty"
                }
                subscriptionState.value =
                    SubscriptionResult.Failed(billingErrorCode, debugMessage)
                return@launch
            }

            // Only the first mapped entry's acknowledged flag is checked, and only its token is
            // acknowledged below.
            if (subscriptionInfos.first().acknowledged) {
                subscriptionState.value = SubscriptionResult.Subscribed(subscriptionInfos)
                return@launch
            }

            // acknowledgeWithRetry either returns true or throws, so its return value is not
            // needed; any throw becomes UNABLE_TO_ACKNOWLEDGE after logging.
            subscriptionState.value = try {
                acknowledgeWithRetry(subscriptionInfos.first().purchaseToken)
                SubscriptionResult.Subscribed(subscriptionInfos)
            } catch (e: Throwable) {
                logger.logError(e)
                SubscriptionResult.Failed(
                    BillingErrorCode.UNABLE_TO_ACKNOWLEDGE,
                    "unable to acknowledge"
                )
            }
        }
    }

    override fun queryPurchases(): StateFlow<SubscriptionResult> {
        return subscriptionState.asStateFlow()
    }

    private fun queryProductDetails2() {
        // One SUBS product is built per id in subscriptionProductIds.
        val params = QueryProductDetailsParams.newBuilder().apply {
            val productList = mutableListOf<Product>()
            subscriptionProductIds.forEach { id ->
                val product = Product.newBuilder()
                    .setProductId(id)
                    .setProductType(ProductType.SUBS)
                    .build()
                productList.add(product)
            }
            setProductList(productList)
        }
        // The result arrives in onProductDetailsResponse.
        billingClient.queryProductDetailsAsync(params.build(), this)
    }

    private fun queryPurchases2() {
        if (!billingClient.isReady) {
            billingClient.startConnection(this)
        }
        // Only the SUBS type is queried; the result arrives in onQueryPurchasesResponse.
        billingClient.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder().setProductType(ProductType.SUBS).build(),
            this
        )
    }

    override fun queryPurchaseHistory(): StateFlow<SubscriptionResult> = purchaseState.asStateFlow()

    companion object {

        // Public list used to request subscription product details.
        val subscriptionProductIds = listOf(
            "monthly_subscription",
            "annual_subscription"
        )
        // Passed to excludePurchasesWithProducts on every purchase list before handlePurchases
        // sees it.
        private val inAppProductIds = listOf(
            "iap_storage_plan_1",
            "iap_storage_plan_2",
            "iap_storage_plan_3",
            "iap_storage_plan_4",
            "iap_storage_plan_5",
            "com.smarttransfer.onetimetransfer",
        )
    }
}
