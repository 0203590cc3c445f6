/*
 * Hosts the home screen. It sets up edge-to-edge system bars and ad consent, then builds a Compose
 * scaffold with a three-tab bottom bar over HomeNavHost. Every tab tap, and the settings callback
 * given to the nav host, use the same navigate pattern: pop to the graph's start destination while
 * saving and restoring tab state. Whether the bar shows, which tab is selected and where the dot
 * sits are all read from the current back stack entry's destination hierarchy. The view model's
 * optedIn flow decides whether Settings gets a badge and whether opening Settings calls optOut
 * first.
 */
package com.zalrozo.beam.dashboard.activities.home

import android.content.Intent
import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarDefaults
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.zalrozo.beam.dashboard.activities.feedback.FeedbackActivity
import com.applovin.sdk.AppLovinSdk
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ad.controller.FullScreenAdManager
import app.analytics2.AnalyticsTracker
import common.rememberActivityController
import app.home2.HomeComposables.badgeContent as tabBadge
import app.config3.AppConfiguration
import app.home2.ConsentManager
import core.R
import app.util4.openDeeplink
import app.util4.openDeeplinkWithAction
import app.source.FullScreenAdDisplayer
import menu.MenuItem
import permissions.PermissionScreenProvider
import app.scanner2.ScannerHost
import strings.R as StringsR
import theme.AppTheme as BeamTheme
import theme.DarkScrim
import theme.LightScrim
import theme.ScreenBackground
import web.openWebPage

/**
 * Hilt injects the lateinit fields below. They must not be read before onCreate has run
 * super.onCreate.
 */
@AndroidEntryPoint
class HomeActivity : Hilt_HomeActivity() {

    // Injected dependencies
    @Inject
    lateinit var applicationConfiguration: AppConfiguration

    @Inject
    lateinit var appPreferences: ScannerHost

    @Inject
    lateinit var eventLogger: AnalyticsTracker

    @Inject
    lateinit var permissionScreenProvider: PermissionScreenProvider

    @Inject
    lateinit var fullScreenAdManager: FullScreenAdManager

    /**
     * Scoped to this activity, so the same view model and its optedIn state survive configuration
     * changes.
     */
    val homeViewModel: HomeViewModel by viewModels()
    /**
     * The same object as fullScreenAdManager, seen as a FullScreenAdDisplayer. The lazy delegate
     * defers reading the lateinit field until first use, which happens during composition, after
     * injection.
     */
    private val navBarController: FullScreenAdDisplayer by lazy { fullScreenAdManager }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must run before anything else, because the injected fields are only filled in by the
        // base class's onCreate.
        super.onCreate(savedInstanceState)

        // The dark-mode detector returns false for both bars, so they always take their light
        // style. The status bar stays transparent, and the navigation bar uses LightScrim.
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.auto(
                android.graphics.Color.TRANSPARENT,
                android.graphics.Color.TRANSPARENT
            ) { false },
            navigationBarStyle = SystemBarStyle.auto(LightScrim, DarkScrim) { false }
        )

        // The ads consent is gathered (or found not needed) before ads are requested.
        ConsentManager.getInstance(applicationContext).requestConsent(this) {}

        // The whole UI is the Compose tree built by NavigationBarExample.
        setContent {
            NavigationBarExample()
        }
    }

    /**
     * Builds the scaffold. It recomposes whenever optedIn or the back stack entry changes, and it
     * recomputes selection state from the entry each time.
     */
    @Composable
    fun NavigationBarExample(modifier: Modifier = Modifier) {
        // Collected only while the lifecycle is at least STARTED, so the flow is not read in the
        // background.
        val isProUser by homeViewModel.optedIn.collectAsStateWithLifecycle()

        // Remembered once, so the same three tab objects are reused across recompositions. They
        // serve only as route types for hasRoute and navigate.
        val tabs = remember {
            listOf(
                CalendarScreen.Home(),
                CalendarScreen.Settings(),
                CalendarScreen.Profile()
            )
        }

        val activityController = rememberActivityController(this)
        val navController = rememberNavController()
        val startDestination = CalendarScreen.Home()

        // Observed as state, so every navigation recomposes the bar visibility and the tab
        // selection below.
        val navBackStackEntry by navController.currentBackStackEntryAsState()
        // The bottom bar is only shown while one of the tabs is on screen
        val isCurrentRouteSelected = navBackStackEntry?.destination?.hierarchy?.any { destination ->
            tabs.any { destination.hasRoute(it::class) }
        } == true

        // The theme wraps the scaffold, so the bar and the nav host content both read its colors.
        BeamTheme {
            // The bottom bar slot is always present. AnimatedVisibility slides it in and out by
            // its full height, because the offset lambda returns the bar's own height.
            Scaffold(
                modifier = modifier,
                bottomBar = {
                    AnimatedVisibility(
                        visible = isCurrentRouteSelected,
                        enter = slideInVertically(initialOffsetY = { it }),
                        exit = slideOutVertically(targetOffsetY = { it })
                    ) {
                        // Explicit navigation-bar insets keep the items above the gesture area now
                        // that the app draws edge to edge.
                        NavigationBar(
                            containerColor = colorResource(R.color.white),
                            windowInsets = NavigationBarDefaults.windowInsets
                        ) {
                            // Tabs are drawn in list order: Home, Settings, Profile.
                            tabs.forEachIndexed { _, screen ->
                                val itemColors = NavigationBarItemDefaults.colors(
                                    selectedIconColor = colorResource(R.color.blue),
                                    unselectedIconColor = colorResource(R.color.color_gray_light),
                                    indicatorColor = Color.Transparent
                                )
                                // Matching by route class over the hierarchy means a tab stays
                                // selected even when the current destination is nested inside that
                                // tab's graph. This value goes to NavigationBarItem, while the
                                // icon recomputes its own copy.
                                val selected = navBackStackEntry?.destination?.hierarchy
                                    ?.any { it.hasRoute(screen::class) } == true
                                NavigationBarItem(
                                    selected = selected,
                                    onClick = {
                                        if (isProUser && screen is CalendarScreen.Settings) {
                                            // Tapping Settings while optedIn is true calls optOut
                                            // before navigating. When optedIn is false, the tap
                                            // only navigates.
                                            homeViewModel.optOut()
                                        }
                                        navController.navigate(screen) {
                                            // Popping back to the start destination keeps the back
                                            // stack from growing with each tab switch. saveState
                                            // keeps the tab being left so it can be restored
                                            // later.
                                            popUpTo(navController.graph.findStartDestination().id) {
                                                saveState = true
                                            }
                                            // Reselecting the current tab reuses the top entry
                                            // instead of pushing a second copy.
                                            launchSingleTop = true
                                            // Brings back the state saved for this tab when it was
                                            // last left, so its inner screens reappear as they
                                            // were.
                                            restoreState = true
                                        }
                                    },
                                    icon = {
                                        val iconSelected = navBackStackEntry?.destination?.hierarchy
                                            ?.any { it.hasRoute(screen::class) } == true
                                        Column(horizontalAlignment = Alignment.CenterHorizontally) {
                                            // Only Settings, and only while optedIn is true, is
                                            // wrapped in a badge. Every other case takes the plain
                                            // icon branch, which has the same painter, description
                                            // and tint.
                                            if (isProUser && screen is CalendarScreen.Settings) {
                                                BadgedBox(badge = tabBadge) {
                                                    Icon(
                                                        painter = painterResource(screen.icon),
                                                        contentDescription = stringResource(screen.title),
                                                        tint = if (iconSelected) {
                                                            colorResource(R.color.blue)
                                                        } else {
                                                            colorResource(R.color.color_gray_light)
                                                        }
                                                    )
                                                }
                                            } else {
                                                Icon(
                                                    painter = painterResource(screen.icon),
                                                    contentDescription = stringResource(screen.title),
                                                    tint = if (iconSelected) {
                                                        colorResource(R.color.blue)
                                                    } else {
                                                        colorResource(R.color.color_gray_light)
                                                    }
                                                )
                                            }
                                            // Dot under the selected tab; a spacer keeps the height otherwise
                                            if (iconSelected) {
                                                // The dot takes 10dp of padding plus 5dp of size,
                                                // 15dp in total. The 15dp spacer in the other branch
                                                // matches this, so icons keep the same height
                                                // whether selected or not.
                                                Box(
                                                    Modifier
                                                        .padding(top = 10.dp)
                                                        .size(5.dp)
                                                        .background(colorResource(R.color.blue), CircleShape)
                                                )
                                            } else {
                                                Spacer(Modifier.height(15.dp))
                                            }
                                        }
                                    },
                                    label = null,
                                    colors = itemColors
                                )
                            }
                        }
                    }
                },
                containerColor = ScreenBackground
            ) { innerPadding ->
                HomeNavHost(
                    Modifier
                        .fillMaxSize()
                        .padding(innerPadding)
                        .consumeWindowInsets(innerPadding)
                        .windowInsetsPadding(WindowInsets.safeDrawing.only(WindowInsetsSides.Horizontal)),
                    navController,
                    startDestination,
                    activityController,
                    navBarController,
                    permissionScreenProvider,
                    applicationConfiguration,
                    { deeplink, event -> handleMainDeeplink(deeplink, event) },
                    { deeplink, action -> handleDeeplinkWithAnalytics(deeplink, action) },
                    { handleMenuNavigation(it, navController) },
                    {
                        // Unlike a tab tap, this callback calls optOut without checking optedIn.
                        // It then opens Settings with the same pop, single-top and restore
                        // options.
                        homeViewModel.optOut()
                        navController.navigate(CalendarScreen.Settings()) {
                            popUpTo(navController.graph.findStartDestination().id) {
                                saveState = true
                            }
                            launchSingleTop = true
                            restoreState = true
                        }
                    }
                )
            }
        }
    }

    /* Navigation handlers */
    fun handleMenuNavigation(menuItem: MenuItem, navController: NavController) {
        // The when is exhaustive over MenuItem. NoAction deliberately does nothing.
        when (menuItem) {
            is MenuItem.Profile -> {
                openDeeplink("smarttransfer://module/profile")
            }

            is MenuItem.InAppScreen -> {
                // Stays inside this nav graph, unlike Profile, which leaves through a deeplink.
                navController.navigate(HomeRoute.InAppScreen)
            }

            is MenuItem.PrivacyPolicy -> {
                val title = getString(R.string.privacy_policy)
                // The URL comes from the injected configuration, and the localized title from
                // resources. openWebPage receives both.
                val url = applicationConfiguration.links
                    .privacyPolicy
                openWebPage(title, url)
            }

            is MenuItem.TermsAndConditions -> {
                val title = getString(R.string.terms_and_conditions)
                val url = applicationConfiguration.links
                    .termsAndConditions
                openWebPage(title, url)
            }

            is MenuItem.Faq -> {
                val title = getString(StringsR.string.faq)
                val url = applicationConfiguration.links
                    .faq
                openWebPage(title, url)
            }

            is MenuItem.Feedback -> {
                // Feedback runs in its own activity rather than as a destination in this nav
                // graph.
                startActivity(Intent(this, FeedbackActivity::class.java))
            }

            is MenuItem.MediationDebugger -> {
                // Opens the AppLovin mediation debugger screen from the SDK instance tied to this
                // context.
                AppLovinSdk.getInstance(this).showMediationDebugger()
            }

            is MenuItem.NoAction -> Unit
        }
    }

    /**
     * Used by the nav host for deeplinks that should be counted. The link opens first, and the
     * event is then logged under the source name.
     */
    fun handleMainDeeplink(deeplink: String, source: String) {
        openDeeplink(deeplink)
        // The event carries no parameters; only its name, the source string, is sent.
        eventLogger.trackEvent(source, emptyMap<String, Any>())
    }

    /**
     * Logs nothing itself. The action string goes to openDeeplinkWithAction together with the
     * link.
     */
    fun handleDeeplinkWithAnalytics(deeplink: String, action: String) {
        openDeeplinkWithAction(deeplink, action)
    }
}
