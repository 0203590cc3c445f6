/*
 * Builds the app's navigation graph by mapping each typed route to its screen. AppNavHost takes
 * the controller, the start route and shared dependencies from its caller and passes them to the
 * screens, which move between routes through the controller's navigate and navigateUp. The
 * settings and permission routes also exchange a List<PermissionType> result. The permission route
 * sends it with resultBackNavigator, and the settings route receives it through
 * permissionResultRecipient, which uses the same route and result types.
 */
package com.zalrozo.beam.dashboard.activities.home

import app.source.FullScreenAdDisplayer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.toRoute
import com.zalrozo.beam.dashboard.ui.setting.SettingScreen
import com.zalrozo.permission.api.model.PermissionType
import app.config3.AppConfiguration
import home.DashboardHomeScreen
import settings.menu.MenuScreen
import permission2.permissionsScreen as PermissionScreen
import app.permission.PermissionScreenProvider
import app.navigation.result.PermissionResultRecipient
import app.navigation.result.resultBackNavigator
import app.navigation.result.resultRecipient
import window.WindowSize

@Composable
fun AppNavHost(
    modifier: Modifier = Modifier,
    navController: NavHostController,
    startDestination: Destination,
    windowSize: WindowSize,
    fullScreenAdDisplayer: FullScreenAdDisplayer,
    permissionScreenProvider: PermissionScreenProvider,
    applicationConfiguration: AppConfiguration,
    onClick: (String, String) -> Unit,
    onClickWithAction: (String, String) -> Unit,
    onMenuClick: (String) -> Unit,
    showSubscriptionScreen: () -> Unit
){
    NavHost(
        navController = navController,
        startDestination = startDestination,
        modifier = modifier
    ) {
        // Home receives navController::navigate so it can open other routes, such as settings,
        // without holding the controller itself.
        composable<TopLevelDestination.Home> {
            DashboardHomeScreen(
                windowSize = windowSize,
                fullScreenAdDisplayer = fullScreenAdDisplayer,
                onClick = onClick,
                onClickWithAction = onClickWithAction,
                navigateTo = navController::navigate,
                showSubscriptionScreen = showSubscriptionScreen
            )
        }

        composable<TopLevelDestination.Account> { }

        composable<TopLevelDestination.Menu>{
            MenuScreen(
                windowSize = windowSize,
                applicationConfiguration = applicationConfiguration,
                onClickAction = onMenuClick
            )
        }

        // The recipient is built from this settings back stack entry, so a result sent when the
        // permission screen returns is delivered to this entry.
        composable<Destination.SettingsDestination> {
            SettingScreen(
                windowSize = windowSize,
                navigateBack = navController::navigateUp,
                navigateTo = navController::navigate,
                permissionResultRecipient = it.permissionResultRecipient()
            )
        }

        // The navigator is tied to the permission route's own entry, and its type arguments match
        // those in permissionResultRecipient so that the sending and receiving sides pair up.
        composable<Destination.PermissionDestination> { navBackStackEntry ->
            val resultBackNavigator = resultBackNavigator<Destination.PermissionDestination, List<PermissionType>>(
                navController,
                navBackStackEntry
            )
            // Reads the typed route arguments back from the entry.
            val destination = navBackStackEntry.toRoute<Destination.PermissionDestination>()
            // The lists become arrays because this screen takes arrays, and a null
            // optionalPermissions is passed on as null.
            PermissionScreen(
                destination.permissions.toTypedArray(),
                destination.optionalPermissions?.toTypedArray(),
                destination.source,
                resultBackNavigator,
                permissionScreenProvider
            )
        }
    }
}

/**
 * Keeps the route and result types in one place for every screen that expects a result from the
 * permission route.
 */
@Composable
fun NavBackStackEntry.permissionResultRecipient(): PermissionResultRecipient {
    return resultRecipient<Destination.PermissionDestination, List<PermissionType>>()
}
