package com.zalrozo.beam.dashboard.activities.home

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import app.config3.AppConfiguration
import app.dashboard.home.DashboardHomeScreen
import app.home.model.SettingItem
import app.permission.PermissionScreenProvider
import app.source.FullScreenAdDisplayer
import com.zalrozo.beam.dashboard.ui.setting.SettingScreen
import common.ActivityController
import menu.MenuItem
import settings.menu.MenuScreen

/**
 * Home's navigation: the three tabs (the dashboard, the settings and the menu), and the settings screen the menu opens. Dashboard tiles and
 * menu entries that leave home go back to the activity through [onClick], [onClickWithAction] and
 * [onMenuClick].
 */
@Composable
fun HomeNavHost(
    modifier: Modifier,
    navController: NavHostController,
    startDestination: CalendarScreen,
    activityController: ActivityController,
    fullScreenAdDisplayer: FullScreenAdDisplayer,
    permissionScreenProvider: PermissionScreenProvider,
    applicationConfiguration: AppConfiguration,
    onClick: (String, String) -> Unit,
    onClickWithAction: (String, String) -> Unit,
    onMenuClick: (MenuItem) -> Unit,
    showSubscriptionScreen: () -> Unit,
) {
    val windowSize = activityController.windowSize
    NavHost(navController = navController, startDestination = startDestination, modifier = modifier) {
        composable<CalendarScreen.Home> {
            DashboardHomeScreen(
                windowSize = windowSize,
                fullScreenAdDisplayer = fullScreenAdDisplayer,
                onClick = onClick,
                onClickWithAction = onClickWithAction,
                navigate = { navController.navigate(it) },
                showSubscriptionScreen = showSubscriptionScreen,
            )
        }
        composable<CalendarScreen.Settings> {
            SettingScreen(windowSize, navController::navigateUp, { navController.navigate(it) })
        }
        composable<Destination.Settings> {
            SettingScreen(windowSize, navController::navigateUp, { navController.navigate(it) })
        }
        composable<CalendarScreen.Profile> {
            MenuScreen(windowSize = windowSize, applicationConfiguration = applicationConfiguration) { item ->
                if (item is SettingItem.SettingsEntry) navController.navigate(Destination.Settings) else onMenuClick(item.toMenuItem())
            }
        }
    }
}

/** The menu entry a clicked item stands for. */
private fun SettingItem.toMenuItem(): MenuItem = when (this) {
    is SettingItem.ProfileItem -> MenuItem.Profile
    is SettingItem.FeedbackItem -> MenuItem.Feedback
    is SettingItem.PrivacyItem -> MenuItem.PrivacyPolicy
    is SettingItem.TermsItem -> MenuItem.TermsAndConditions
    is SettingItem.FaqItem -> MenuItem.Faq
    is SettingItem.TestMediationItem -> MenuItem.MediationDebugger
    else -> MenuItem.NoAction
}
