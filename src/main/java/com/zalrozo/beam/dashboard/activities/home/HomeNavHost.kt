package com.zalrozo.beam.dashboard.activities.home

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.toRoute
import app.navigation.PermissionListNavType
import app.navigation.result.ResultBackNavigator
import app.navigation.result.ResultRecipient
import app.navigation.result.resultBackNavigator
import app.navigation.result.resultRecipient
import com.zalrozo.beam.resources.model.AppType
import com.zalrozo.permission.api.model.PermissionType
import kotlin.reflect.typeOf
import permission2.permissionsScreen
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
            SettingScreen(windowSize, navController::navigateUp, { navController.navigate(it) }, it.permissionResult())
        }
        composable<Destination.Settings> {
            SettingScreen(windowSize, navController::navigateUp, { navController.navigate(it) }, it.permissionResult())
        }
        composable<Destination.Permission>(typeMap = mapOf(
            typeOf<List<PermissionType>>() to PermissionListNavType.navType,
            typeOf<List<PermissionType>?>() to OptionalPermissions,
            typeOf<AppType>() to NavType.EnumType(AppType::class.java),
        )) { entry ->
            val route = entry.toRoute<Destination.Permission>()
            @Suppress("UNCHECKED_CAST")
            permissionsScreen(route.permissionTypeArray.toTypedArray(), route.otherPermissionTypeArray?.toTypedArray(), route.appType,
                resultBackNavigator(Destination.Permission::class, NavType.BoolType, navController, entry) as ResultBackNavigator<Boolean>,
                permissionScreenProvider)
        }
        composable<CalendarScreen.Profile> {
            MenuScreen(windowSize = windowSize, applicationConfiguration = applicationConfiguration) { item ->
                if (item is SettingItem.SettingsEntry) navController.navigate(Destination.Settings) else onMenuClick(item.toMenuItem())
            }
        }
    }
}

/** The permission route's optional second list, which may be left out. */
private object OptionalPermissions : NavType<List<PermissionType>?>(isNullableAllowed = true) {
    private val list = PermissionListNavType.navType
    override fun put(bundle: Bundle, key: String, value: List<PermissionType>?) =
        if (value == null) bundle.putString(key, null) else list.put(bundle, key, value)
    override fun get(bundle: Bundle, key: String): List<PermissionType>? = list[bundle, key]
    override fun parseValue(value: String): List<PermissionType>? = if (value == "null") null else list.parseValue(value)
    override fun serializeAsValue(value: List<PermissionType>?): String = value?.let(list::serializeAsValue) ?: "null"
}

/** The permission screen's answer (granted or not), for the settings that asked for it. */
@Suppress("UNCHECKED_CAST")
@Composable
private fun NavBackStackEntry.permissionResult() =
    resultRecipient(this, Destination.Permission::class, NavType.BoolType) as ResultRecipient<Boolean>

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
