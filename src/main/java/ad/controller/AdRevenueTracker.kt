package ad.controller

import app.analytics2.AnalyticsTracker
import app.config3.AdImpression
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener

/**
 * Responsible for tracking revenue and ad impression
 * @property eventLogger for sending tracking data
 * @property adUnitEvent for logging
 */
class AdRevenueTracker(
    private val eventLogger: AnalyticsTracker,
    private val adUnitEvent: String
) : MaxAdRevenueListener {

    /**
     * Each paid impression becomes one AppLovin record in US dollars, handed to the logger
     * together with the ad unit event name fixed at construction.
     */
    override fun onAdRevenuePaid(maxAd: MaxAd) {
        val revenueData = createRevenueData(maxAd)
        eventLogger.setListener(revenueData)
        eventLogger.setScreen(adUnitEvent)
    }

    /**
     * Creates revenue data object from the ad's unit id, format, network and revenue
     */
    private fun createRevenueData(maxAd: MaxAd): AdImpression = AdImpression(
        platform = "appLovin",
        unitName = maxAd.adUnitId,
        format = maxAd.format.label,
        source = maxAd.networkName,
        value = maxAd.revenue,
        currency = "USD"
    )

    companion object
}
