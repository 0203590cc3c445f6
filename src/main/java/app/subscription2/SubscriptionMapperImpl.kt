package app.subscription2

import android.content.Context
import app.billing.BillingErrorCode
import app.billing.Option
import app.billing.SubscriptionInfo
import app.billing.SubscriptionResult
import app.listing2.ItemProvider
import app.listing2.TrialPeriod
import app.resources3.R
import app.storage3.SyncStateStore
import app.subscription.active.SubscriptionDetail
import billing3.FailureReason
import billing3.Subscription
import billing3.SubscriptionState
import com.zalrozo.beam.subscription.ui.common.model.SubscriptionCacheProduct
import com.zalrozo.beam.subscription.ui.legacy.screen.active.SubscriptionState as LegacySubscriptionState
import datetime.DateTimeProvider
import com.zalrozo.beam.subscription.ui.screen.active.SubscriptionState as ActiveState
import app.subscription.price.formatPrice
import java.util.Calendar
import java.util.Date

class SubscriptionMapperImpl(
    private val context: Context,
    private val dateTimeProvider: DateTimeProvider,
    private val purchasedStorage: SyncStateStore,
    private val subscriptionTrialFlowListProvider: ItemProvider,
) : SubscriptionFlows, app.subscription.mapper.SubscriptionMapper {

    override fun toSubscriptionItem(plan: SubscriptionResult, purchase: SubscriptionCacheProduct?): SubscriptionState? =
        buildPurchaseFlow(plan, purchase)

    /** The legacy screen's state in the types of the active-subscription screen. */
    override fun toActiveSubscriptionItem(plan: SubscriptionInfo, purchase: SubscriptionCacheProduct?): ActiveState {
        val legacy = buildLegacyScreen(plan, purchase)
        val detail = with(legacy.subscriptionDetail) {
            app.subscription3.SubscriptionDetail(id, title, description, type, autoRenewable, price, offer, priceWithoutOffer)
        }
        return when (legacy) {
            is LegacySubscriptionState.Trial -> ActiveState.Trial(legacy.trialContent.map {
                com.zalrozo.beam.subscription.ui.views.TrialViewContainer.Trial(it.title, it.description, it.image, it.active)
            }, detail)
            is LegacySubscriptionState.ActiveSubscription -> ActiveState.ActiveSubscription(detail)
        }
    }

    /**
     * This function maps the outcome of the subscription process to an appropriate state representation.
     *
     * @param subscription The result of the subscription request, which can be NotSubscribed, Loading, Failed, or Subscribed.
     * @param product The cached product of the subscription, which can be null if not available.
     *
     * @return A `SubscriptionState?` representing the current state of the subscription.
     * - If the subscription result is NotSubscribed, it returns null.
     * - If the subscription result is Loading, it returns an Idle state.
     * - If the subscription result is Failed, it constructs an error state based on the failure reason.
     * - If the subscription result is Subscribed, it constructs a success state from the first subscription.
     */
    override fun buildPurchaseFlow(
        subscription: SubscriptionResult,
        product: SubscriptionCacheProduct?
    ): SubscriptionState? {
        // Exhaustive over SubscriptionResult. For Subscribed, only the first subscriptionInfo
        // entry is mapped, and an empty list throws from first().
        return when (subscription) {
            SubscriptionResult.NotSubscribed -> null
            SubscriptionResult.Loading -> SubscriptionState.Idle
            is SubscriptionResult.Failed -> buildErrorResult(errorCode = subscription.subscriptionFailedReason)
            is SubscriptionResult.Subscribed -> buildSuccessResult(
                subscriptionInfo = subscription.subscriptionInfo.first(),
                product
            )
        }
    }

    /**
     * With no cached product, price and discount stay null.
     */
    private fun buildSuccessResult(
        subscriptionInfo: SubscriptionInfo,
        product: SubscriptionCacheProduct?
    ) = SubscriptionState.Subscribed(
        subscription = Subscription(
            id = subscriptionInfo.id,
            acknowledged = subscriptionInfo.acknowledged,
            autoRenewing = subscriptionInfo.autoRenewing,
            purchaseToken = subscriptionInfo.purchaseToken,
            purchaseTime = subscriptionInfo.purchaseTime,
            type = subscriptionInfo.type,
            purchaseState = subscriptionInfo.purchaseState,
            formattedPrice = product?.price?.formattedPrice,
            discount = product?.discount
        )
    )

    /**
     * One-to-one mapping. The when is used as a value, so a new BillingErrorCode constant must be
     * given a FailureReason here.
     */
    private fun buildErrorResult(errorCode: BillingErrorCode): SubscriptionState.Failed {
        return SubscriptionState.Failed(
            subscriptionFailedReason = when (errorCode) {
                BillingErrorCode.FEATURE_NOT_SUPPORTED -> FailureReason.FEATURE_NOT_SUPPORTED
                BillingErrorCode.USER_CANCELED -> FailureReason.USER_CANCELED
                BillingErrorCode.STATE_NOT_PURCHASED -> FailureReason.STATE_NOT_PURCHASED
                BillingErrorCode.UNABLE_TO_ACKNOWLEDGE -> FailureReason.UNABLE_TO_ACKNOWLEDGE
                BillingErrorCode.USER_NOT_SIGNED_IN -> FailureReason.USER_NOT_SIGNED_IN
                BillingErrorCode.UNKNOWN -> FailureReason.UNKNOWN
            }
        )
    }

    /**
     * This function builds a legacy screen representation of the subscription state based on the provided subscription information.
     * It constructs the necessary details for display.
     *
     * @param subscriptionInfo The subscription information.
     * @param product The cached product of the subscription, which can be null.
     *
     * @return A `LegacySubscriptionState` representing the current state of the legacy subscription screen.
     * - If the product is a trial and the stored time is still ahead, it returns a Trial state with the appropriate trial flow items.
     * - Otherwise, it returns an ActiveSubscription state.
     */
    override fun buildLegacyScreen(
        subscriptionInfo: SubscriptionInfo,
        product: SubscriptionCacheProduct?
    ): LegacySubscriptionState {
        // getPlanName throws for OptionOne, so building the legacy screen for such a subscription
        // fails as a whole.
        val subscriptionType = subscriptionInfo.run {
            SubscriptionDetail(
                id = id,
                autoRenewable = autoRenewing,
                description = getCancelText(type),
                title = getPlanName(type),
                type = type,
                price = product?.price?.formattedPrice,
                offer = product?.discount?.toString(),
                priceWithoutOffer = if (product?.discount != null) {
                    // This branch runs only after discount was seen non-null, so the 0 fallback is
                    // not expected to apply.
                    product.price.formatPrice(product.discount ?: 0)
                } else {
                    null
                }
            )
        }
        // The stored value is compared against the current time; the Trial screen is shown only
        // while it is still later than now.
        val now = purchasedStorage.sessionId
        // A missing product or a non-trial product always yields ActiveSubscription, whatever the
        // stored time.
        return if (product != null && product.trial && now > dateTimeProvider.now()) {
            // The trial day is counted from purchaseTime. Purchased at T and now T+30h: T+24h has
            // passed, so not the first day.
            val isFirstDay =
                isWithinDays(subscriptionInfo.purchaseTime, 1)
            // In the same example, T+48h is still ahead, so this is SECOND. Past T+48h it falls
            // through to THIRD.
            val isSecondDay =
                !isFirstDay && isWithinDays(subscriptionInfo.purchaseTime, 2)
            val trialPeriod = if (isFirstDay) {
                TrialPeriod.FIRST
            } else if (isSecondDay) {
                TrialPeriod.SECOND
            } else {
                TrialPeriod.THIRD
            }
            LegacySubscriptionState.Trial(
                trialContent = subscriptionTrialFlowListProvider.getItemsBy(trialPeriod),
                subscriptionDetail = subscriptionType
            )
        } else {
            LegacySubscriptionState.ActiveSubscription(subscriptionDetail = subscriptionType)
        }
    }

    // True while the moment [days] days after [time] has not yet passed.
    private fun isWithinDays(time: Long, days: Int): Boolean {
        // Calendar uses the default time zone, so across a daylight-saving change an added day can
        // be 23 or 25 hours.
        val calendar = Calendar.getInstance()
        calendar.time = Date(time)
        calendar.add(Calendar.DATE, days)
        // Inclusive: a boundary exactly equal to now still counts as within the period.
        return calendar.time.time >= dateTimeProvider.now()
    }

    /**
     * This function returns the text to be displayed for the cancellation policy.
     * It constructs a string that includes the cancellation policy and that the subscription is auto-renewable.
     *
     * @param subscriptionType The type of subscription.
     *
     * @return A string containing the cancellation policy and auto-renewable status, the same for every subscription type.
     */
    private fun getCancelText(subscriptionType: Option): String {
        // The text is the same for every Option and joins the two resource strings with a single
        // space.
        return context.getString(R.string.cancel_anytime)
            .plus(" ")
            .plus(context.getString(R.string.auto_renewable))
    }

    /**
     * This function returns the name of the subscription plan based on the provided subscription type.
     * It maps the subscription type to a human-readable string representation.
     *
     * @param option The type of subscription.
     *
     * @return A string representing the name of the subscription plan.
     * - If the subscription type is OptionOne, it throws an IllegalStateException.
     * - For other subscription types, it returns the corresponding plan name.
     */
    private fun getPlanName(option: Option): String {
        // This is exhaustive over Option, so a new Option constant must be handled here too.
        return when(option){
            is Option.OptionThree -> context.getString(R.string.weekly_premium)
            is Option.OptionTwo -> context.getString(R.string.monthly_premium)
            is Option.OptionFour -> context.getString(R.string.annual_premium)
            is Option.OptionOne -> error("Error: Subscription type not handled")
        }
    }
}
