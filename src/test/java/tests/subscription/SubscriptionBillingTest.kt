package tests.subscription

import android.app.Activity
import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.ads.BillingFacadeImpl
import app.ads.ProductMapperImpl
import app.billing.BillingErrorCode
import app.billing.BillingErrorType
import app.billing.ProductQueryResult
import app.billing.PurchasingProduct
import app.billing.SubscriptionResult
import app.billing2.BillingControllerImpl
import app.billing2.TimberLogger
import app.billing3.BillingManager2
import app.billing3.PurchaseMapper2
import app.core.dispatch.DispatcherProvider
import kotlinx.coroutines.Dispatchers
import billing2.BillingClientLifecycle
import billing2.GooglePlayBillingDelegate
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SubscriptionBillingTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()

    private val dispatchers = object : DispatcherProvider {
        override fun getDefault() = Dispatchers.Default
        override fun getIo() = Dispatchers.IO
        override fun getMain() = Dispatchers.Main
    }

    private val repository = GooglePlayBillingDelegate(
        BillingControllerImpl(
            BillingFacadeImpl(BillingManager2(context, PurchaseMapper2(), TimberLogger(), dispatchers))
        )
    )

    @Test
    fun withoutStoreNoPlansAreOfferedAndPurchaseLeavesUserUnpaid() = runBlocking {
        repository.init()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(repository.observeProducts().first().isEmpty())
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        assertThrows(IllegalArgumentException::class.java) {
            repository.launchPurchaseFlow(activity, PurchasingProduct("monthly_subscription", "offer"))
        }
        val state = repository.observeState().first()
        assertTrue(state is SubscriptionResult.Failed && state.subscriptionFailedReason == BillingErrorCode.USER_NOT_SIGNED_IN)
        assertFalse(repository.isPremium())
    }

    @Test
    fun withoutStoreNoStoragePlansAreOffered() {
        val inApp = BillingClientLifecycle(context, TimberLogger(), ProductMapperImpl(), dispatchers)
        inApp.init()
        shadowOf(Looper.getMainLooper()).idle()

        val state = inApp.uiState.value
        assertTrue(state is ProductQueryResult.Failed && state.type == BillingErrorType.USER_NOT_SIGNED_IN)
    }
}
