/*
 * Wraps the Play Billing client for the in-app storage plan products and reports results as
 * PurchaseResult events and a ProductQueryResult state. init builds the client and connects. A
 * successful setup loads product details into uiState and productDetailsList, and then queries
 * purchases the user already owns. Purchases arrive from onPurchasesUpdated or from that query and
 * are split by state. Pending ones are reported, and purchased ones are consumed or acknowledged
 * depending on isUserInitiatedPurchase, which launchPurchaseFlow sets. init must run before any
 * member that touches billingClient, and launchPurchaseFlow needs product details already loaded.
 */
package billing2

import android.app.Activity
import android.content.Context
import app.billing.BillingErrorType
import app.billing.ProductQueryResult
import app.billing.PurchaseResult
import app.billing2.Logger
import app.ads.ListTransformer
import app.billing4.wrapInList
import app.billing4.excludePurchasesWithProducts
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryProductDetailsParams.Product
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.acknowledgePurchase
import com.android.billingclient.api.consumePurchase
import contract.BillingLifecycleContract
import dispatcher.DispatcherProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class BillingClientLifecycle(
    private val context: Context,
    private val logger: Logger,
    private val inAppMapper: ListTransformer,
    dispatchers: DispatcherProvider
) : BillingLifecycleContract,
    PurchasesUpdatedListener,
    BillingClientStateListener {
    /**
     * Assigned only in init; reading it earlier, even through isReady or isNotConnected, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var billingClient: BillingClient

    /**
     * A rendezvous Channel with the default capacity, so each send suspends until a collector of
     * events() receives it; receiveAsFlow hands each event to only one collector.
     */
    private val eventFlow = Channel<PurchaseResult>()
    /**
     * Starts as Loading, becomes Products after a successful details query, or becomes Failed when
     * billing setup fails.
     */
    override val uiState = MutableStateFlow<ProductQueryResult>(ProductQueryResult.Loading)
    /**
     * Holds the unfiltered ProductDetails from the last successful query, so
     * buildBillingFlowParams can look up any queried id; it stays empty until that query succeeds.
     */
    private val productDetailsList = MutableStateFlow<List<ProductDetails>>(listOf())
    /**
     * The SupervisorJob keeps one failing launched coroutine from cancelling the others in this
     * scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + dispatchers.default)
    /**
     * Chooses the path in processPurchases for unacknowledged purchases: true consumes, false
     * acknowledges. It starts true, so purchases found by the startup query are consumed unless a
     * purchase flow has set it to false.
     */
    private var isUserInitiatedPurchase = true

    companion object {
        /**
         * Queried as INAPP products once billing setup succeeds.
         */
        val inAppStoragePlanIds = listOf(
            "iap_storage_plan_1",
            "iap_storage_plan_2",
            "iap_storage_plan_3",
            "iap_storage_plan_4",
            "iap_storage_plan_5"
        )

        /**
         * Passed to excludePurchasesWithProducts before purchase lists are handled, both for query
         * results and for purchase updates.
         */
        val subscriptionIds = listOf(
            "monthly_subscription",
            "annual_subscription",
            "com.smarttransfer.onetimetransfer"
        )
    }

    /**
     * Builds one INAPP Product per entry of inAppStoragePlanIds, five with the current list, and
     * sends them in a single async query whose callback goes to onProductDetailsResponse.
     */
    private fun queryProductDetails() {
        val params = QueryProductDetailsParams.newBuilder()
        val productList = mutableListOf<Product>()
        for (id in inAppStoragePlanIds) {
            val product = Product.newBuilder()
                .setProductId(id)
                .setProductType(BillingClient.ProductType.INAPP)
                .build()
            productList.add(product)
        }

        params.setProductList(productList).let { productDetailsParams ->
            billingClient.queryProductDetailsAsync(productDetailsParams.build()) { billingResult, productDetails ->
                onProductDetailsResponse(billingResult, productDetails)
            }
        }
    }

    /**
     * On OK it stores the full list for purchase flows and publishes the inAppMapper.filter result
     * as Products. On any other code it only logs, so uiState keeps its previous value, Loading
     * after startup.
     */
    private fun onProductDetailsResponse(
        billingResult: BillingResult,
        productDetails: List<ProductDetails>
    ) {
        val responseCode = billingResult.responseCode
        val debugMessage = billingResult.debugMessage
        when (responseCode) {
            BillingResponseCode.OK -> {
                productDetailsList.value = productDetails
                uiState.value = ProductQueryResult.Products(inAppMapper.filter(productDetails))
            }
            else -> {
                logDebug("onProductDetailsResponse: $responseCode $debugMessage")
            }
        }
    }

    /**
     * Queries owned INAPP purchases. It runs after setup and again whenever a purchase flow or
     * update reports ITEM_ALREADY_OWNED.
     */
    private fun queryPurchases() {
        billingClient.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build()
        ) { billingResult, purchaseList -> onQueryPurchasesResponse(billingResult, purchaseList) }
    }

    /**
     * Launches in scope because handlePurchasesResult suspends; the list is converted back to a
     * mutable list to match that signature.
     */
    private fun onQueryPurchasesResponse(
        billingResult: BillingResult,
        purchaseList: MutableList<Purchase>
    ) = scope.launch {
        handlePurchasesResult(
            billingResult,
            purchaseList.excludePurchasesWithProducts(subscriptionIds).toMutableList()
        )
    }

    /**
     * Converts product ids through inAppMapper.toIds and posts one Purchase event for all of them.
     */
    private fun emitPurchasedProducts(productList: List<String>) =
        postEvent(PurchaseResult.Purchase(inAppTypes = inAppMapper.toIds(productList)))

    override fun events() = eventFlow.receiveAsFlow()

    override val isReady: Boolean
        get() = billingClient.isReady

    override fun disconnect() {}

    /**
     * Restores the default, so purchases handled afterwards are consumed until another flow passes
     * isConsumable false.
     */
    override fun clearPurchase() {
        isUserInitiatedPurchase = true
    }

    override val isNotConnected: Boolean
        get() = billingClient.connectionState != BillingClient.ConnectionState.CONNECTING

    /**
     * enablePendingPurchases allows PENDING purchases to be delivered. setListener(this) routes
     * purchase updates to onPurchasesUpdated, and startConnection reports back through
     * onBillingSetupFinished.
     */
    override fun init() {
        billingClient = BillingClient.newBuilder(context)
            .enablePendingPurchases()
            .setListener(this).build()
        billingClient.startConnection(this)
    }

    override fun onBillingServiceDisconnected() {}

    /**
     * Every non-OK setup code is reported as USER_NOT_SIGNED_IN, carrying the client's debug
     * message.
     */
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        when (billingResult.responseCode) {
            BillingResponseCode.OK -> {
                queryProductDetails()
                queryPurchases()
            }

            else -> {
                uiState.value =
                    ProductQueryResult.Failed(
                        type = BillingErrorType.USER_NOT_SIGNED_IN,
                        error = billingResult.debugMessage
                    )
            }
        }
    }

    /**
     * ITEM_ALREADY_OWNED triggers a fresh purchase query instead of using the list passed here.
     * For any other code, a null list gives GENERAL_ERROR. A non-null list goes to
     * handlePurchaseResult, which processes it only on OK; for example, USER_CANCELED with a
     * non-null list also ends as GENERAL_ERROR.
     */
    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: MutableList<Purchase>?
    ) {
        when (billingResult.responseCode) {
            BillingResponseCode.ITEM_ALREADY_OWNED -> {
                queryPurchases()
            }

            else -> {
                if (purchases == null) {
                    postEvent(
                        event = PurchaseResult.Failed(
                            type = BillingErrorType.GENERAL_ERROR,
                            message = billingResult.debugMessage
                        ))
                } else {
                    scope.launch {
                        handlePurchaseResult(billingResult, purchases)
                    }
                }
            }
        }
    }

    /**
     * Sets the consume-or-acknowledge flag before launching, so the purchase from this flow is
     * consumed when isConsumable is true and acknowledged otherwise. Idle is posted first to clear
     * any earlier outcome. If id is not among the loaded details, buildBillingFlowParams throws
     * here and no launch happens.
     */
    override fun launchPurchaseFlow(
        activity: Activity,
        id: String,
        isConsumable: Boolean
    ) {
        isUserInitiatedPurchase = isConsumable
        postEvent(PurchaseResult.Idle)
        val responseCode = billingClient.launchBillingFlow(
            activity,
            buildBillingFlowParams(id)
        )
        // Maps only the synchronous launch result; the purchase itself arrives later through
        // onPurchasesUpdated, which is why OK posts just Idle.
        scope.launch {
            when (responseCode.responseCode) {
                BillingResponseCode.FEATURE_NOT_SUPPORTED -> {
                    postEvent(
                        event = PurchaseResult.Failed(
                            type = BillingErrorType.FEATURE_NOT_SUPPORTED,
                            message = responseCode.debugMessage
                        )
                    )
                }

                BillingResponseCode.ITEM_ALREADY_OWNED -> {
                    queryPurchases()
                }

                BillingResponseCode.OK -> {
                    postEvent(
                        event = PurchaseResult.Idle
                    )
                }

                BillingResponseCode.USER_CANCELED -> {
                    postEvent(
                        event = PurchaseResult.Failed(
                            type = BillingErrorType.USER_CANCELED,
                            message = responseCode.debugMessage
                        ))
                }

                else -> {
                    postEvent(
                        event = PurchaseResult.Failed(
                            type = BillingErrorType.GENERAL_ERROR,
                            message = responseCode.debugMessage
                        ))
                }
            }
        }
    }

    /**
     * Uses the suspending acknowledgePurchase extension. On OK the purchase's products are
     * reported as purchased; otherwise FAILED_TO_ACKNOWLEDGE is posted with the client's message.
     */
    private suspend fun acknowledgePurchase(purchase: Purchase) {
        logDebug("acknowledgePurchase: purchase = $purchase")
        AcknowledgePurchaseParams
            .newBuilder()
            .setPurchaseToken(purchase.purchaseToken)
            .build().let { params ->
                val result = billingClient.acknowledgePurchase(params)
                when (result.responseCode) {
                    BillingResponseCode.OK -> {
                        /**
                         * Purchase acknowledged successfully.
                         */
                        emitPurchasedProducts(productList = purchase.products)
                    }
                    else -> {
                        postEvent(
                            event = PurchaseResult.Failed(
                                type = BillingErrorType.FAILED_TO_ACKNOWLEDGE,
                                message = result.debugMessage
                            )
                        )
                    }
                }
            }
    }

    /**
     * Takes the first ProductDetails whose productId equals id and throws IllegalArgumentException
     * when none matches. The single ProductDetailsParams is wrapped in a list because the builder
     * expects a list.
     */
    private fun buildBillingFlowParams(id: String): BillingFlowParams {
        val productDetails = productDetailsList.value.find {
            it.productId == id
        } ?: throw IllegalArgumentException(
            "productDetails doesn't contain any product of this id $id"
        )

        return BillingFlowParams.newBuilder().setProductDetailsParamsList(
            BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails)
                .build()
                .wrapInList()
        ).build()
    }

    /**
     * Consumes through the suspending extension and reads only its billingResult. A consume
     * failure is also reported with the FAILED_TO_ACKNOWLEDGE type.
     */
    private suspend fun consumePurchase(purchase: Purchase) {
        val params = ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
        val result = billingClient.consumePurchase(params).billingResult
        when (result.responseCode) {
            BillingResponseCode.OK -> {
                emitPurchasedProducts(productList = purchase.products)
            }
            else -> {
                postEvent(
                    event = PurchaseResult.Failed(
                        type = BillingErrorType.FAILED_TO_ACKNOWLEDGE,
                        message = result.debugMessage
                    )
                )
            }
        }
    }

    /**
     * Launches a new coroutine per event, so callers are not suspended by the rendezvous send
     * while no collector is receiving; it returns that Job.
     */
    private fun postEvent(event: PurchaseResult) = scope.launch {
        eventFlow.send(event)
    }

    private fun logDebug(message: String) = logger.log(message, "BillingClientLifecycle")

    /**
     * Shared by purchase updates and by the non-pending purchases from a query. Only OK reaches
     * processPurchases, after subscriptionIds are excluded; any other code becomes GENERAL_ERROR.
     */
    private suspend fun handlePurchaseResult(
        billingResult: BillingResult,
        purchases: MutableList<Purchase>?
    ) {
        when (billingResult.responseCode) {
            BillingResponseCode.OK -> {
                processPurchases(
                    purchases?.excludePurchasesWithProducts(subscriptionIds),
                    billingResult.debugMessage
                )
            }
            else -> {
                postEvent(
                    event = PurchaseResult.Failed(
                        type = BillingErrorType.GENERAL_ERROR,
                        message = billingResult.debugMessage
                    ))
            }
        }
    }

    /**
     * Handles purchase query results. Non-OK codes and empty or null lists are ignored silently.
     * Otherwise the list is split into PENDING and all other states. For example, one PENDING and
     * two PURCHASED purchases yield one Pending event for the first and a handlePurchaseResult
     * call with the other two.
     */
    private suspend fun handlePurchasesResult(
        billingResult: BillingResult,
        purchases: MutableList<Purchase>?
    ) {
        when (billingResult.responseCode) {
            BillingResponseCode.OK -> {
                // Returning here also smart-casts purchases to non-null for the forEach below.
                if (purchases.isNullOrEmpty()) return
                mutableListOf<Purchase>().run {
                    val pendingPurchaseList = this
                    mutableListOf<Purchase>().also { purchaseList ->
                        purchases.forEach { purchase ->
                            when (purchase.purchaseState) {
                                /**
                                 * Purchase still pending from user.
                                 */
                                Purchase.PurchaseState.PENDING -> pendingPurchaseList += purchase
                                else -> {
                                    // Non-pending states, including UNSPECIFIED_STATE, go on to
                                    // processPurchases, which reports the latter as invalid.
                                    purchaseList += purchase
                                }
                            }
                        }
                    }.also { purchaseList ->
                        if (pendingPurchaseList.isNotEmpty()) {
                            /**
                             * Post the pending products.
                             */
                            postEvent(
                                event = PurchaseResult.Pending(
                                    productIds = inAppMapper.toProductIds(pendingPurchaseList)
                                )
                            )
                        }

                        // Passes on the same OK billingResult, so handlePurchaseResult always
                        // routes this list to processPurchases.
                        if (purchaseList.isNotEmpty()) {
                            /**
                             * Purchase process complete.
                             * Consume product if and where applicable.
                             */
                            handlePurchaseResult(billingResult, purchaseList)
                        }
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * Walks the purchases in order and awaits each consume or acknowledge before moving to the
     * next. errorMessage is the billing result's debug message and is used only for purchases in
     * an unexpected state. Product ids of all PENDING purchases are collected and reported once,
     * after the loop.
     */
    private suspend fun processPurchases(
        purchases: List<Purchase>?,
        errorMessage: String
    ) {
        logDebug("processPurchases purchases = $purchases")
        if (purchases.isNullOrEmpty()) return
        mutableListOf<String>().also { pendingProducts ->
            purchases.forEach { purchase ->
                when (purchase.purchaseState) {
                    // A purchase can carry several products, so all of its ids are appended.
                    Purchase.PurchaseState.PENDING -> {
                        /**
                         * Collate the pending products together.
                         * Post the list of pending products.
                         */
                        pendingProducts += purchase.products
                    }

                    // Only PURCHASED purchases are served. Already-acknowledged ones are reported
                    // directly, without calling the client again.
                    Purchase.PurchaseState.PURCHASED -> {
                        // Unacknowledged purchases must be consumed or acknowledged before their
                        // products are reported, since both helpers emit the Purchase event only
                        // on OK.
                        if (!purchase.isAcknowledged) {
                            when (isUserInitiatedPurchase) {
                                true -> {
                                    /**
                                     * User initialized and consumable purchase
                                     * Consume the purchase to serve the product
                                     */
                                    consumePurchase(purchase = purchase)
                                }
                                else -> {
                                    /**
                                     * Acknowledge the purchase to serve the product
                                     */
                                    acknowledgePurchase(purchase = purchase)
                                }
                            }
                        } else {
                            /**
                             * Purchase acknowledged successfully.
                             * Serve the product
                             */
                            emitPurchasedProducts(productList = purchase. products)
                        }
                    }

                    else -> {
                        /**
                         * [Purchase.PurchaseState.UNSPECIFIED_STATE]
                         * Fail transaction with the given error message
                         */
                        postEvent(
                            event = PurchaseResult.Failed(
                                type = BillingErrorType.PURCHASE_STATE_INVALID,
                                message = errorMessage
                            )
                        )
                    }
                }
            }
        }.also { pendingProducts ->
            when (pendingProducts.isNotEmpty()) {
                // Pending ids from all purchases go out in one event; for example, two pending
                // purchases for products A and B give one Pending event built from toIds of A and
                // B.
                true -> {
                    /**
                     * Purchase still pending from user.
                     */
                    postEvent(
                        event = PurchaseResult.Pending(
                            productIds = inAppMapper.toIds(pendingProducts)
                        )
                    )
                }
                else -> {}
            }
        }
    }
}
