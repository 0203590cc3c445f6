package app.source

import app.ads2.AdModule
import app.billing.SubscriptionResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import subscription.SubscriptionRepository

/**
 * The banner places' source: a banner may show while the user holds no subscription, and every
 * module leaves the refresh to the ad SDK (0 ms, no custom interval).
 */
class SubscriptionBannerSource(private val subscriptions: SubscriptionRepository) : BannerAdDisplayer {

    override fun getBannerVisibility(): Flow<Boolean> =
        subscriptions.observeState().map { it !is SubscriptionResult.Subscribed }.distinctUntilChanged()

    override fun getRefreshInterval(adModule: AdModule): Long = 0L
}
