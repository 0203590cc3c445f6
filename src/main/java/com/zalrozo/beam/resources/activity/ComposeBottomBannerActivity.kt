/*
 * Base Compose activity that holds injected ad, storage, experiment and analytics services,
 * decides whether a banner may show, and hosts each subclass's screen body. onCreate turns on
 * edge-to-edge drawing and sets a themed Scaffold whose inner weighted column calls the abstract
 * OnContent composable. Native ad loading and rendering both check consent through the lazily
 * fetched ConsentInformation before they reach the AdController. The values adUnitId,
 * shouldShowBanner and cacheDuration are computed on first read and then stay fixed, so they must
 * not be read before Hilt injects the fields in super.onCreate. onResume cancels a notification
 * whose id came in the launching intent.
 */
package com.zalrozo.beam.resources.activity

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.ViewGroup
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.core.app.NotificationManagerCompat
import app.ads2.AdModule
import app.analytics2.AnalyticsTracker
import app.config3.AppConfiguration
import app.source.BannerAdDisplayer
import app.storage3.KeyValueStore2
import app.ui.theme2.AppColors
import theme.AppTheme
import ad.controller.AdAnalyticsEvent
import ad.controller.AdController
import ad.controller.AdRevenueTracker
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform
import dagger.hilt.android.AndroidEntryPoint
import experiments.ExperimentKey
import experiments.Experiments
import javax.inject.Inject

@AndroidEntryPoint
abstract class ComposeBottomBannerActivity : Hilt_ComposeBottomBannerActivity() {

    @Inject
    lateinit var storage: KeyValueStore2

    @Inject
    lateinit var experiments: Experiments

    @Inject
    lateinit var bannerAdDisplayer: BannerAdDisplayer

    @Inject
    lateinit var nativeAdDisplayer: AdController

    @Inject
    lateinit var analyticsTracker: AppConfiguration

    @Inject
    lateinit var eventLogger: AnalyticsTracker

    @Inject
    lateinit var adAnalyticsEvent: AdAnalyticsEvent

    /**
     * This is fetched from the application context on first use, and every consent check below
     * reads its canRequestAds.
     */
    val consentInformation: ConsentInformation by lazy {
        UserMessagingPlatform.getConsentInformation(applicationContext)
    }

    /**
     * This is open so subclasses can change teardown, and by default it delegates to the
     * AdController's destroyAd.
     */
    open fun destroyBannerAd() {
        nativeAdDisplayer.destroyAd()
    }

    /**
     * This is created once per activity on first access, and it reports through eventLogger under
     * the event name "banner_ad_impression".
     */
    val impressionEvent: AdRevenueTracker by lazy {
        AdRevenueTracker(eventLogger, "banner_ad_impression")
    }

    /* ---------------- overridable hooks ---------------- */

    open val adPlacement: AdModule
        get() = AdModule.DEFAULT

    // ---------------- lazily computed state ----------------

    // Stored banner ad unit id, falling back to the default one when missing or blank
    val adUnitId: String by lazy {
        storage.loadOrNull("BANNER", String::class.java)?.ifBlank { null }
            ?: "YOUR_BANNER_AD_UNIT_ID"
    }

    // Landscape banners only with the experiment enabled or on large screens
    val shouldShowBanner: Boolean by lazy {
        // For example, with the experiment off on a normal-size phone in landscape, the else
        // branch returns false even with consent. A large tablet in landscape returns
        // canRequestAds() alone.
        resources.configuration.orientation.let { orientation ->
            when {
                experiments.isEnabled(ExperimentKey.ShowLandscapeBannerAds) ||
                        isLargeScreen(this) -> consentInformation.canRequestAds()
                else -> consentInformation.canRequestAds() && orientation == Configuration.ORIENTATION_PORTRAIT
            }
        }
    }
    val cacheDuration: Long by lazy {
        // This is read once for the current placement, so a subclass that overrides adPlacement
        // changes the interval.
        bannerAdDisplayer.getRefreshInterval(adPlacement)
    }

    fun isLargeScreen(context: Context): Boolean {
        val screenLayout = context.resources.configuration.screenLayout
        // The mask keeps only the size bits, so LARGE and XLARGE pass while SMALL and NORMAL fail.
        return (screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE
    }

    open fun loadNativeAd(adTag: String?) {
        // Without consent this is a no-op, so no request is made.
        if (consentInformation.canRequestAds()) {
            nativeAdDisplayer.loadAd(adPlacement, adTag)
        }
    }

    open fun renderNativeAd(adTag: String?, nativeAdLayout: ViewGroup) {
        // Without consent nothing is shown and the layout is left untouched.
        if (consentInformation.canRequestAds()) {
            nativeAdDisplayer.showAd(adPlacement, adTag, nativeAdLayout)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The status bar stays transparent. Because both detectDarkMode lambdas return false, the
        // light variant is always chosen, so the navigation bar uses overlayWhite.
        enableEdgeToEdge(
            SystemBarStyle.auto(Color.TRANSPARENT, Color.TRANSPARENT) { false },
            SystemBarStyle.auto(
                AppColors.overlayWhite, AppColors.scrimBlack
            ) { false },
        )
        setContent {
            AppTheme {
                Scaffold(
                    modifier = Modifier.fillMaxSize(),
                    containerColor = androidx.compose.ui.graphics.Color(AppColors.color06.toULong())
                ) { contentPadding: PaddingValues ->
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(contentPadding)
                            .consumeWindowInsets(contentPadding)
                            .windowInsetsPadding(
                                WindowInsets.safeDrawing.only(WindowInsetsSides.Horizontal)
                            )
                    ) {

                        // weight(1f) gives this column all the height left in the outer column.
                        Column(modifier = Modifier
                            .fillMaxHeight()
                            .weight(1f)) {
                            OnContent(savedInstanceState, this)
                        }
                    }
                }
            }
        }
    }

    /* ---------------- lifecycle ---------------- */

    override fun onResume() {
        super.onResume()

        (intent.getIntExtra("notification_id", -1)).takeIf { it != -1 }?.let { id ->
            val nm = NotificationManagerCompat.from(this)
            nm.cancel(id)
        }
    }

    /**
     * This is invoked inside the weighted inner column, and it receives that column's scope so
     * subclasses can use column-only modifiers.
     */
    @Composable
    abstract fun OnContent(
        savedInstanceState: Bundle?,
        columnScope: ColumnScope
    )
}
