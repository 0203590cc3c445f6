/*
 * Maps billing results into subscription statuses and the active-subscription screen state.
 * toSubscriptionItem converts a SubscriptionResult, using only the first subscription it holds.
 * toActiveSubscriptionItem builds the plan detail from string resources and the cached product. It
 * then chooses between a trial screen with day-based content and a plain active screen, using the
 * stored session value and the current time.
 */
package app.subscription.mapper

import android.content.Context
import app.billing.BillingErrorCode
import app.billing.Option
import app.billing.SubscriptionInfo
import app.billing.SubscriptionResult
import app.items.ItemSource
import app.items.TrialFlow
import app.storage3.SyncStateStore
import app.subscription.price.formatPrice
import app.subscription3.SubscriptionDetail
import com.zalrozo.beam.subscription.ui.common.model.SubscriptionCacheProduct
import com.zalrozo.beam.subscription.ui.screen.active.SubscriptionState
import billing3.FailureReason
import billing3.Subscription
import billing3.SubscriptionState as SubscriptionStatus
import datetime.DateTimeProvider
import app.resources3.StringResourceIds
import java.util.Calendar
import java.util.Date

class SubscriptionStateMapperImpl(
    private val context: Context,
    private val dateTimeProvider: DateTimeProvider,
    private val purchasedStorage: SyncStateStore,
    private val trialFlowListProvider: ItemSource
) : SubscriptionMapper {
    override fun toSubscriptionItem(
        subscription: SubscriptionResult,
        product: SubscriptionCacheProduct?
    ): SubscriptionStatus? {
        // Loading becomes Idle and NotSubscribed becomes null, so a null return means no
        // subscription. For Subscribed only the first SubscriptionInfo is used, and first() throws
        // NoSuchElementException when the list is empty.
        return when (subscription) {
            SubscriptionResult.Loading -> SubscriptionStatus.Idle
            is SubscriptionResult.Failed -> subscription.subscriptionFailedReason.toFailureResult()
            is SubscriptionResult.Subscribed -> subscription.subscriptionInfo.first()
                .toSuccessResult(product)

            SubscriptionResult.NotSubscribed -> null
        }
    }

    override fun toActiveSubscriptionItem(
        subscriptionInfo: SubscriptionInfo,
        product: SubscriptionCacheProduct?
    ): SubscriptionState {
        // getPlanTitle throws for OptionOne, so building the detail fails for that plan type. The
        // price fields are null when no cached product is passed.
        val subscriptionDetail = SubscriptionDetail(
            id = subscriptionInfo.id,
            title = subscriptionInfo.type.getPlanTitle(),
            description = subscriptionInfo.type.getRenewalNote(),
            type = subscriptionInfo.type,
            autoRenewable = subscriptionInfo.autoRenewing,
            price = product?.price?.formattedPrice,
            offer = product?.discount?.toString(),
            priceWithoutOffer = product?.discount?.let {
                // This runs only when the product has a non-null discount, so the ?: 0 fallback
                // never applies; formatPrice receives the price together with that discount.
                product?.let {
                    it.price.formatPrice(it.discount ?: 0)
                }
            }
        )
        val sessionId = purchasedStorage.sessionId
        // The trial screen is chosen only when the product is marked as a trial and the stored
        // sessionId, compared as a millisecond time, lies after now. Otherwise, including when
        // product is null, the plain active state is returned.
        return if (product?.trial == true && sessionId > dateTimeProvider.currentTimeMillis()) {
            // The shortest window is checked first. For a purchase at hour 0 with now at hour 30,
            // the one-day check fails (24 < 30) but the two-day check passes (48 >= 30), giving
            // SECOND. Swapping the two checks would give SECOND during the first day too, and
            // anything past 48 hours gives THIRD.
            val trialFilter = when {
                isDateAfterDays(subscriptionInfo.purchaseTime, 1) -> TrialFlow.ItemFilter.FIRST
                isDateAfterDays(subscriptionInfo.purchaseTime, 2) -> TrialFlow.ItemFilter.SECOND
                else -> TrialFlow.ItemFilter.THIRD
            }
            val trialItemList = trialFlowListProvider.getFiltered(trialFilter)
            SubscriptionState.Trial(
                trialContent = trialItemList,
                subscriptionDetail = subscriptionDetail
            )
        } else {
            SubscriptionState.ActiveSubscription(
                subscriptionDetail = subscriptionDetail
            )
        }
    }

    /**
     * Returns true while date plus the given days has not yet passed. Days are added by calendar
     * day in the default time zone, so a day that crosses a daylight-saving change is 23 or 25
     * hours long.
     */
    private fun isDateAfterDays(date: Long, days: Int): Boolean {
        val calendar: Calendar = Calendar.getInstance()
        calendar.time = Date(date)
        calendar.add(Calendar.DAY_OF_MONTH, days)
        return calendar.time.time >= dateTimeProvider.currentTimeMillis()
    }

    /**
     * The option itself is not inspected, so every plan gets the same note: the two strings joined
     * by one space.
     */
    private fun Option.getRenewalNote(): String {
        return context.getString(
            StringResourceIds.cancel_anytime
        ) + " " + context.getString(StringResourceIds.auto_renewable)
    }

    private fun Option.getPlanTitle(): String {
        return when (this) {
            is Option.OptionOne -> error("Error: Subscription type not handled")
            is Option.OptionTwo -> context.getString(StringResourceIds.monthly_premium)
            is Option.OptionThree -> context.getString(StringResourceIds.weekly_premium)
            is Option.OptionFour -> context.getString(StringResourceIds.annual_premium)
        }
    }

    private fun SubscriptionInfo.toSuccessResult(product: SubscriptionCacheProduct?): SubscriptionStatus.Subscribed {
        return SubscriptionStatus.Subscribed(
            subscription = Subscription(
                id = id,
                acknowledged = acknowledged,
                autoRenewing = autoRenewing,
                purchaseToken = purchaseToken,
                purchaseTime = purchaseTime,
                type = type,
                purchaseState = purchaseState,
                formattedPrice = product?.price?.formattedPrice,
                discount = product?.discount
            )
        )
    }

    /**
     * Each error code maps to the reason with the same name, and the exhaustive when stops
     * compilation if a BillingErrorCode is added without a case.
     */
    private fun BillingErrorCode.toFailureResult(): SubscriptionStatus.Failed {
        return SubscriptionStatus.Failed(
            subscriptionFailedReason = when (this) {
                BillingErrorCode.FEATURE_NOT_SUPPORTED -> FailureReason.FEATURE_NOT_SUPPORTED
                BillingErrorCode.USER_CANCELED -> FailureReason.USER_CANCELED
                BillingErrorCode.STATE_NOT_PURCHASED -> FailureReason.STATE_NOT_PURCHASED
                BillingErrorCode.UNABLE_TO_ACKNOWLEDGE -> FailureReason.UNABLE_TO_ACKNOWLEDGE
                BillingErrorCode.UNKNOWN -> FailureReason.UNKNOWN
                BillingErrorCode.USER_NOT_SIGNED_IN -> FailureReason.USER_NOT_SIGNED_IN
            }
        )
    }
}
