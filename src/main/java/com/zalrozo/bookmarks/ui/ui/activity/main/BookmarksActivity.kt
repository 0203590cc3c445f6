/*
 * Hosts the bookmark screens in Compose: OnContent creates the navigation controller, replays any
 * deep link that arrived before it existed, and passes navigation, banner settings, mappers and
 * the full-screen ad manager to BookmarkNavigation. The start screen is chosen from the
 * ViewModel's flag, Consent when it is true and Categories otherwise. onNewIntent and OnContent
 * share navHostController and pendingIntent, so a deep link is handled at once when the controller
 * exists and is otherwise queued until content is composed.
 */
package com.zalrozo.bookmarks.ui.ui.activity.main

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import app.ads.banner.BannerData
import app.ads2.AdModule
import app.categoryitems.CategoryItemMapper
import app.destinations.results.BookmarkNavigation
import app.destinations.results.BookmarkRoute
import app.share.ActivityNavigator
import app.source.FullScreenAdDisplayer
import ad.controller.FullScreenAdManager
import ad.controller.FullScreenAdStateProvider
import category.ui.CategoryUIItemMapper
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import app.ui.components3.rememberWindowSize

@AndroidEntryPoint
class BookmarksActivity: Hilt_BookmarksActivity() {

    /**
     * Holds at most one deep link; a second intent arriving before composition replaces the first.
     */
    private var pendingIntent: Intent? = null
    private var navHostController: NavHostController? = null
    private val viewModel by viewModels<BookmarkMainViewModel>()

    /**
     * Both properties expose the same injected fullScreenAdManager through different interfaces,
     * and lazy delays reading the lateinit field until first use instead of at construction, when
     * it is not yet set.
     */
    private val adManager: FullScreenAdDisplayer by lazy { fullScreenAdManager }
    private val adManagerFallback: FullScreenAdStateProvider by lazy { fullScreenAdManager }

    @Composable
    override fun OnContent(
        bundle: Bundle?,
        columnScope: ColumnScope
    ) {
        navHostController = rememberNavController()
        // Clearing after handling keeps a recomposition from replaying the same deep link.
        pendingIntent?.let {
            navHostController?.handleDeepLink(it)
            pendingIntent = null
        }
        // Starts as false, so no banner is shown until the visibility flow emits.
        val bannerEnabled by bannerAdDisplayer.getBannerVisibility().collectAsStateWithLifecycle(false)
        BookmarkNavigation(
            navController = navHostController ?: return,
            windowSize = rememberWindowSize(this),
            defaultStartDestination = if (viewModel.isBookmarksEnabled) BookmarkRoute.Consent else BookmarkRoute.Categories,
            adEvents = adManagerFallback.stateFlow,
            bannerData = BannerData(
                showBannerAd = bannerEnabled && shouldShowBanner,
                adAnalyticsEvent = adAnalyticsEvent,
                adModule = adPlacement,
                revenueListener = impressionEvent,
                adUnitId = adUnitId,
                refreshIntervalMillis = cacheDuration,
            ),
            screenNavigator = screenNavigator,
            categoryUIMapper = categoryUIMapper,
            categoryItemsMapper = categoryItemsMapper,
            fullScreenAdDisplayer = adManager
        )
    }

    override val adPlacement: AdModule get() = AdModule.BOOKMARK

    @Inject
    lateinit var categoryUIMapper: CategoryUIItemMapper

    @Inject
    lateinit var categoryItemsMapper: CategoryItemMapper

    @Inject
    lateinit var screenNavigator: ActivityNavigator

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The fallback runs only when the controller is null; a handled or unhandled deep link on
        // an existing controller is never queued.
        navHostController?.handleDeepLink(intent) ?: run {
            // Nav controller not created yet; the intent is handled once content is composed
            pendingIntent = intent
        }
    }

    /**
     * Single instance behind both adManager and adManagerFallback, so the ads shown and the ad
     * state flow passed to navigation come from the same manager.
     */
    @Inject
    lateinit var fullScreenAdManager: FullScreenAdManager
}
