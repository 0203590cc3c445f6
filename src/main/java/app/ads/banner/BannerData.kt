/*
 * Groups one banner's display flag, collaborators, ad unit id and refresh interval into a single
 * immutable value that is compared field by field.
 */
package app.ads.banner

import ad.controller.AdAnalyticsEvent
import ad.controller.AdRevenueTracker
import app.ads2.AdModule

data class BannerData(
    val showBannerAd: Boolean,
    val adAnalyticsEvent: AdAnalyticsEvent,
    val adModule: AdModule,
    val revenueListener: AdRevenueTracker,
    val adUnitId: String,
    val refreshIntervalMillis: Long
)
