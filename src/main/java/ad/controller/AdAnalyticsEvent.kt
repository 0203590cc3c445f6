package ad.controller

import app.ads2.AdModule
import app.ads2.AdType
import app.analytics2.AnalyticsTracker

/**
 * Reports the life of each ad (requested, loaded, load failed, displayed, clicked) as analytics
 * events. Every event carries the module, the format, the tag or placement, the network (or the
 * error message for a failed load) and a duration in milliseconds when one is known.
 */
class AdAnalyticsEvent(
    private val analyticsTracker: AnalyticsTracker
) {

    // Full-screen ads

    fun logShow(adModule: AdModule, adType: AdType, adTag: String?) =
        log(EVENT_REQUESTED, adModule, adType, adTag, null, null)

    fun logLoaded(adModule: AdModule, adType: AdType, adTag: String?, networkName: String?, loadMillis: Long?) =
        log(EVENT_LOADED, adModule, adType, adTag, networkName, loadMillis)

    fun logLoadFailed(adModule: AdModule, adType: AdType, adTag: String?, message: String?, seconds: Long?) =
        log(EVENT_LOAD_FAILED, adModule, adType, adTag, message, seconds)

    fun logDisplayed(adModule: AdModule, adType: AdType, adTag: String?, networkName: String?, displayMillis: Long?) =
        log(EVENT_DISPLAYED, adModule, adType, adTag, networkName, displayMillis)

    fun logClick(adModule: AdModule, adType: AdType, adTag: String?, networkName: String?, displayMillis: Long?) =
        log(EVENT_CLICKED, adModule, adType, adTag, networkName, displayMillis)

    // Native ads

    fun onAdRequested(adModule: AdModule, adType: AdType, adTag: String?) =
        log(EVENT_REQUESTED, adModule, adType, adTag, null, null)

    fun onAdLoaded(adModule: AdModule, adType: AdType, adTag: String?, networkName: String?, loadMillis: Long?) =
        log(EVENT_LOADED, adModule, adType, adTag, networkName, loadMillis)

    fun onAdLoadFailed(adModule: AdModule, adType: AdType, adTag: String?, message: String?, millis: Long?) =
        log(EVENT_LOAD_FAILED, adModule, adType, adTag, message, millis)

    fun onAdShown(adModule: AdModule, adType: AdType, adTag: String?, networkName: String?, displayMillis: Long?) =
        log(EVENT_DISPLAYED, adModule, adType, adTag, networkName, displayMillis)

    fun onAdClicked(adModule: AdModule, adType: AdType, adTag: String?, networkName: String?, millis: Long?) =
        log(EVENT_CLICKED, adModule, adType, adTag, networkName, millis)

    // Banners

    fun trackRequested(adModule: AdModule, adType: AdType, placement: String?) =
        log(EVENT_REQUESTED, adModule, adType, placement, null, null)

    fun trackLoaded(adModule: AdModule, adType: AdType, placement: String?, sourceName: String?, value: Long?) =
        log(EVENT_LOADED, adModule, adType, placement, sourceName, value)

    fun trackLoadFailed(adModule: AdModule, adType: AdType, placement: String?, sourceName: String?, value: Long?) =
        log(EVENT_LOAD_FAILED, adModule, adType, placement, sourceName, value)

    fun trackDisplayed(adModule: AdModule, adType: AdType, placement: String?, sourceName: String?, value: Long?) =
        log(EVENT_DISPLAYED, adModule, adType, placement, sourceName, value)

    fun trackClicked(adModule: AdModule, adType: AdType, placement: String?, sourceName: String?, value: Long?) =
        log(EVENT_CLICKED, adModule, adType, placement, sourceName, value)

    private fun log(
        event: String,
        adModule: AdModule,
        adType: AdType,
        tag: String?,
        source: String?,
        millis: Long?
    ) {
        val params = buildMap<String, Any> {
            put(PARAM_MODULE, adModule.name.lowercase())
            put(PARAM_TYPE, adType.name.lowercase())
            tag?.let { put(PARAM_TAG, it) }
            source?.let { put(PARAM_SOURCE, it) }
            millis?.let { put(PARAM_MILLIS, it) }
        }
        analyticsTracker.trackEvent(event, params)
    }

    companion object {
        private const val EVENT_REQUESTED = "ad_requested"
        private const val EVENT_LOADED = "ad_loaded"
        private const val EVENT_LOAD_FAILED = "ad_load_failed"
        private const val EVENT_DISPLAYED = "ad_displayed"
        private const val EVENT_CLICKED = "ad_clicked"

        private const val PARAM_MODULE = "module"
        private const val PARAM_TYPE = "type"
        private const val PARAM_TAG = "tag"
        private const val PARAM_SOURCE = "source"
        private const val PARAM_MILLIS = "millis"
    }
}
