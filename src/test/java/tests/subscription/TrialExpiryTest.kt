package tests.subscription

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.billing.Option
import app.billing.PurchaseState
import app.billing.SubscriptionInfo
import app.items.ItemSource
import app.items.TrialFlow
import app.storage3.SyncStateStore
import app.subscription.mapper.SubscriptionStateMapperImpl
import com.zalrozo.beam.subscription.ui.common.model.SubscriptionCacheProduct
import com.zalrozo.beam.subscription.ui.screen.active.SubscriptionState
import com.zalrozo.beam.subscription.ui.views.TrialViewContainer
import datetime.DateTimeProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TrialExpiryTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val now = 1_800_000_000_000L
    private val hour = 3_600_000L

    private val clock = object : DateTimeProvider {
        override fun now() = this@TrialExpiryTest.now
    }

    private fun store(trialEnd: Long) = object : SyncStateStore {
        override fun getLastSyncTime() = 0L
        override fun getSessionId() = trialEnd
        override fun shiftTimestamp(timestamp: Long) = timestamp
        override fun clearSession() {}
        override fun setDeviceName(deviceName: String) {}
        override fun setExpiry(expiry: Long) {}
        override fun setLastSyncTime(time: Long) {}
        override fun setRetryCount(id: Long, count: Int) {}
    }

    private val steps = object : ItemSource {
        override fun getAll(): List<Any?> = emptyList()
        override fun getFiltered(filter: TrialFlow.ItemFilter) =
            listOf(TrialViewContainer.Trial(filter.name, "", 0, true))
    }

    private fun info(purchasedHoursAgo: Long) = SubscriptionInfo(
        "monthly_subscription", true, true, "token", now - purchasedHoursAgo * hour, "{}",
        Option.OptionTwo.instance, PurchaseState.PURCHASED
    )

    private val trialProduct = SubscriptionCacheProduct(
        "monthly_subscription", true, null, SubscriptionCacheProduct.Price("USD", "$4.99", 4.99f), "offer"
    )

    private fun map(trialEnd: Long, purchasedHoursAgo: Long, product: SubscriptionCacheProduct = trialProduct) =
        SubscriptionStateMapperImpl(context, clock, store(trialEnd), steps)
            .toActiveSubscriptionItem(info(purchasedHoursAgo), product)

    @Test
    fun trialShowsItsDayUntilItEnds() {
        val state = map(trialEnd = now + 48 * hour, purchasedHoursAgo = 2) as SubscriptionState.Trial
        assertEquals("FIRST", state.trialContent.single().title)
        assertEquals("Monthly Premium", state.subscriptionDetail.title)
        assertEquals("Cancel anytime. Auto-renewable.", state.subscriptionDetail.description)
    }

    @Test
    fun trialDayCountsFromPurchaseTime() {
        val second = map(trialEnd = now + hour, purchasedHoursAgo = 30) as SubscriptionState.Trial
        val third = map(trialEnd = now + hour, purchasedHoursAgo = 50) as SubscriptionState.Trial
        assertEquals("SECOND", second.trialContent.single().title)
        assertEquals("THIRD", third.trialContent.single().title)
    }

    @Test
    fun expiredTrialOrPaidPlanShowsTheActiveSubscription() {
        assertTrue(map(trialEnd = now - 1, purchasedHoursAgo = 2) is SubscriptionState.ActiveSubscription)
        assertTrue(map(trialEnd = now + hour, purchasedHoursAgo = 2, trialProduct.copy(trial = false)) is SubscriptionState.ActiveSubscription)
    }
}
