/*
 * Lays out screen content above an AppLovin MAX banner and drives that banner's loading, refresh
 * and analytics. ContentWithBannerAd gives the content the height left over and adds the banner
 * only when bannerData.showBannerAd is true. MaxBannerAdWithCustomRefresh builds one remembered
 * MaxAdView whose listener reports load, display, click and failure timings measured from the
 * latest request. Either the SDK's auto refresh runs, or, with a positive interval, a coroutine
 * reloads while the lifecycle is resumed. A lifecycle observer pauses and resumes auto refresh,
 * and the effect's disposable result removes that observer and destroys the view.
 */
package ad.controller

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import app.ads.banner.BannerData
import app.ads2.AdModule
import app.ads2.AdType
import app.ui.theme2.AppColors
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.applovin.sdk.AppLovinSdkUtils
import kotlin.time.TimeMark
import kotlin.time.TimeSource
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

@Composable
fun ContentWithBannerAd(
    modifier: Modifier = Modifier,
    bannerData: BannerData,
    content: @Composable BoxScope.() -> Unit
) {
    Column(
        modifier = modifier
    ) {

        // weight(1f) gives the content all height the banner does not take, which keeps the banner
        // pinned below it.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
        ) {
            content()
        }

        // When this is false the banner composable is never entered, so no view, listener or
        // refresh loop is created.
        if (bannerData.showBannerAd) {
            MaxBannerAdWithCustomRefresh(
                adAnalyticsEvent = bannerData.adAnalyticsEvent,
                adModule = bannerData.adModule,
                revenueListener = bannerData.revenueListener,
                adUnitId = bannerData.adUnitId,
                refreshIntervalMillis = bannerData.refreshIntervalMillis,
            )
        }
    }
}


@Composable
fun MaxBannerAdWithCustomRefresh(
    modifier: Modifier = Modifier,
    adAnalyticsEvent: AdAnalyticsEvent,
    adModule: AdModule,
    revenueListener: MaxAdRevenueListener,
    adUnitId: String,
    refreshIntervalMillis: Long = 0L
) {

    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // Checked once; a tablet gets the LEADER format and its 90dp slot, any other device the 50dp
    // BANNER.
    val isTablet = remember { AppLovinSdkUtils.isTablet(context) }
    val adFormat = remember {
        if (isTablet) MaxAdFormat.LEADER else MaxAdFormat.BANNER
    }
    var refreshFailed by remember { mutableStateOf(false) }

    // Plain locals shared by the ad listener and the refresh loop; not observed by Compose
    var startTime: TimeMark? = remember { null }
    var loadTime: TimeMark? = remember { null }
    // Delay from the last request to display; clicks report this same value, so it stays null
    // until a first display happens.
    var adDisplayedDuration: Long? = remember { null }


    // Remembered with no keys, so a later change of adUnitId, adFormat or interval does not
    // rebuild the view or its listener.
    val adView = remember {
        MaxAdView(adUnitId, adFormat).apply {

            setListener(object : MaxAdViewAdListener {

                override fun onAdLoaded(ad: MaxAd) {
                    // Null when no request mark has been set; for example, a load arriving 800 ms
                    // after the request reports 800.
                    val loadDuration = loadTime?.elapsedNow()?.inWholeMilliseconds
                    adAnalyticsEvent.trackLoaded(
                        adModule = adModule,
                        adType = AdType.BANNER,
                        placement = null,
                        sourceName = ad.networkName,
                        value = loadDuration,
                    )
                }

                override fun onAdDisplayed(ad: MaxAd) {
                    // Kept so that onAdClicked can report how long this ad took to appear.
                    adDisplayedDuration = startTime?.elapsedNow()?.inWholeMilliseconds
                        adAnalyticsEvent.trackDisplayed(
                            adModule = adModule,
                            adType = AdType.BANNER,
                            placement = null,
                            sourceName = ad.networkName,
                            value = adDisplayedDuration,
                        )
                }

                override fun onAdClicked(ad: MaxAd) {
                    adAnalyticsEvent.trackClicked(
                        adModule = adModule,
                        adType = AdType.BANNER,
                        placement = null,
                        sourceName = ad.networkName,
                        value = adDisplayedDuration,
                    )
                }


                override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                    adAnalyticsEvent.trackLoadFailed(
                        adModule = adModule,
                        adType = AdType.BANNER,
                        placement = null,
                        sourceName = error.message,
                        value = loadTime?.elapsedNow()?.inWholeMilliseconds,
                    )

                    // Stops the custom reload loop after its current delay and removes the
                    // AndroidView; nothing here sets it back to false.
                    refreshFailed = true
                }

                override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {}

                override fun onAdHidden(ad: MaxAd) {}

                override fun onAdCollapsed(ad: MaxAd) {}

                override fun onAdExpanded(ad: MaxAd) {}
            })

            setRevenueListener(revenueListener)

            // A custom interval replaces the SDK's own auto refresh
            if (refreshIntervalMillis > 0) {
                // In custom mode the first load comes from the LaunchedEffect below, not from
                // here.
                setExtraParameter("allow_pause_auto_refresh_immediately", "true")
                stopAutoRefresh()
            } else {
                // The marks are taken before loadAd so load and display timings start at this
                // request.
                loadTime = TimeSource.Monotonic.markNow()
                startTime = TimeSource.Monotonic.markNow()
                startAutoRefresh()
                loadAd()
                adAnalyticsEvent.trackRequested(
                    adModule = adModule,
                    adType = AdType.BANNER,
                    placement = null,
                )
            }
        }
    }

    // adFormat is remembered, so this effect starts once each time the composable enters
    // composition.
    LaunchedEffect(adFormat) {
        if (refreshIntervalMillis > 0) {
            // Reload on the custom interval while resumed, until a load fails
            lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // The body runs before the condition is checked; with an interval of 30000,
                // requests go out at 0 s, 30 s and 60 s while resumed.
                do {
                    adView.loadAd()
                    adAnalyticsEvent.trackRequested(
                        adModule = adModule,
                        adType = AdType.BANNER,
                        placement = null
                    )
                    loadTime = TimeSource.Monotonic.markNow()
                    startTime = TimeSource.Monotonic.markNow()
                    delay(refreshIntervalMillis)
                } while (isActive && !refreshFailed)
            }
        }
    }


    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> {
                    // In custom mode the SDK refresh stays stopped and only the coroutine reloads.
                    if (refreshIntervalMillis <= 0) {
                        adView.startAutoRefresh()
                    }
                }

                // Pausing stops SDK refresh in both modes.
                Lifecycle.Event.ON_PAUSE -> adView.stopAutoRefresh()
                else -> {}
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)

        // Returned as the effect's result, so leaving composition or a new lifecycleOwner
        // unregisters the observer and destroys the view.
        LifecycleDisposable(
            owner = lifecycleOwner,
            observer = observer,
            view = adView,
        )
    }

    // Padding sits inside the background and outside the fixed height, so a BANNER row is 58dp
    // tall (50 + 2 × 4) and a LEADER row 98dp.
    val adModifier = remember(adFormat) {
        when (adFormat) {
            MaxAdFormat.BANNER -> Modifier
                .background(Color(AppColors.color08.toULong()))
                .padding(vertical = 4.dp)
                .fillMaxWidth()
                .height(50.dp)

            MaxAdFormat.LEADER -> Modifier
                .background(Color(AppColors.color08.toULong()))
                .padding(vertical = 4.dp)
                .fillMaxWidth()
                .height(90.dp)

            else -> Modifier.fillMaxWidth()
        }
    }

    // The factory hands over the one remembered view, so every reload and refresh reuses it; the
    // area collapses once a load finds no fill.
    if (!refreshFailed) AndroidView(
        factory = { adView },
        modifier = adModifier
    )
}
