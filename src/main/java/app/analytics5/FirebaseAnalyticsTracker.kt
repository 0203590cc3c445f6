/*
 * Sends app analytics to Firebase Analytics and resolves Firebase Dynamic Links. Each event goes
 * through trackEvent, which turns a map into a Bundle, whether it is a screen view, an ad
 * impression or campaign details. Ad impressions whose source looks like AdMob are logged only
 * when a flag in shared preferences is true. That flag is read once and cached in cachedFlag.
 * Resolving a deep link also logs its UTM parameters as campaign details before the link is
 * returned.
 */
package app.analytics5

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.core.os.bundleOf
import app.analytics2.AnalyticsTracker
import app.config3.AdImpression
import app.bundle.remapBundleKeys
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.PendingDynamicLinkData
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

class FirebaseAnalyticsTracker(
    private val context: Context,
    private val firebaseAnalytics: FirebaseAnalytics,
    private val firebaseDynamicLinks: FirebaseDynamicLinks,
) : AnalyticsTracker {
    /**
     * Null until isTriggerEnabled first runs, then fixed for the life of this instance, so later
     * changes to the preference are not seen.
     */
    private var cachedFlag: Boolean? = null

    override fun setScreen(screenName: String) {
        trackEvent(
            FirebaseAnalytics.Event.SCREEN_VIEW,
            mapOf(
                FirebaseAnalytics.Param.SCREEN_NAME to screenName,
                FirebaseAnalytics.Param.SCREEN_CLASS to screenName
            )
        )
    }

    /**
     * Suspends until the getDynamicLink task finishes; a failed lookup resumes with null rather
     * than throwing.
     */
    override suspend fun handleDeepLink(intent: Intent): Uri? = suspendCancellableCoroutine {
        firebaseDynamicLinks.getDynamicLink(intent)
            .addOnSuccessListener { linkData -> it.resume(linkData.resolveLinkUri()) }
            .addOnFailureListener { _ -> it.resume(null) }
    }

    override fun setListener(adImpression: AdImpression) {
        val params = mapOf(
            FirebaseAnalytics.Param.AD_PLATFORM to adImpression.platform,
            FirebaseAnalytics.Param.AD_UNIT_NAME to adImpression.unitName,
            FirebaseAnalytics.Param.AD_FORMAT to adImpression.format,
            FirebaseAnalytics.Param.AD_SOURCE to adImpression.source,
            FirebaseAnalytics.Param.VALUE to adImpression.value,
            FirebaseAnalytics.Param.CURRENCY to adImpression.currency
        )

        // Impressions from other sources are always logged; AdMob ones are dropped unless the flag
        // is true.
        if (adImpression.source.isAdmobSource() && !isTriggerEnabled()) {
            return
        }

        trackEvent(FirebaseAnalytics.Event.AD_IMPRESSION, params)
    }

    private fun isTriggerEnabled(
        key: String = "triggerMaxAdImpressionForAdmob",
        defaultValue: Boolean = false
    ): Boolean {
        if (cachedFlag == null) {
            val rFlag = context.getSharedPreferences("zalrozo-beam", Context.MODE_PRIVATE)
                .getString(key, defaultValue.toString())
            // String.toBoolean is true only for "true" in any case, so a stored "TRUE" gives true
            // and "yes" or "1" gives false.
            cachedFlag = (rFlag ?: defaultValue.toString()).toBoolean()
        }
        return cachedFlag!!
    }

    private fun PendingDynamicLinkData?.resolveLinkUri(): Uri? {
        // The return inside runCatching leaves the whole function, so null is reached only if
        // reading the link throws; a null receiver yields null as well.
        runCatching {
            // A failure while tracking campaign details still returns the link.
            runCatching { this?.utmParameters?.trackCampaignDetails() }
            return this?.link
        }
        return null
    }

    private fun String.isAdmobSource(): Boolean {
        // Lowercasing and trimming make " Google AdMob Network " become "google admob network",
        // which contains "admob" and so counts as AdMob.
        val source = lowercase().trim()
        val sources = listOf(
            "admob", "google admob",
        )

        sources.forEach {
            if (source.startsWith(it) || source.contains(it)) {
                return true
            }
        }

        return false
    }

    private fun Bundle.trackCampaignDetails() {
        val params = remapBundleKeys(
            mapOf(
                "utm_source" to FirebaseAnalytics.Param.SOURCE,
                "utm_medium" to FirebaseAnalytics.Param.MEDIUM,
                "utm_campaign" to FirebaseAnalytics.Param.CAMPAIGN,
            )
        )
        // No campaign_details event is logged when the remapped result is empty.
        if (params.isNotEmpty()) trackEvent("campaign_details", params)
    }

    override fun trackEvent(event: String, parameters: Map<*, *>) {
        // Keys become strings through toString, and bundleOf throws IllegalArgumentException for a
        // value type a Bundle cannot hold.
        firebaseAnalytics.logEvent(event, bundleOf(*parameters.map { (key, value) -> key.toString() to value }.toTypedArray()))
    }
}
