/*
 * Builds the navigation graph for the clone flow. One NavHost starts at the caller's route and
 * registers typed route classes, passing each screen the shared window size, banner data, ad event
 * flow and full-screen ad displayer. The Permission destination sends a Boolean back to
 * TypeSelection. Both ends key that result on the CloneRoute.Permission class with
 * NavType.BoolType, so the two calls must stay in step. PendingTasks and InstallApplication can
 * also be opened from intent-action deep links, and each hands its Hilt view model and the ad
 * event flow to bind before drawing.
 */
package app.clone.navigation

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavDeepLinkDslBuilder
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.navDeepLink
import androidx.navigation.NavType
import adevent.AdConfigurationEvent
import app.navigation.result.ResultBackNavigator
import androidx.navigation.toRoute
import app.ads.banner.BannerData
import app.ads.events.bind
import app.navigation.result.PermissionResultRecipient
import app.navigation.result.resultBackNavigator
import app.navigation.result.resultRecipient
import app.source.FullScreenAdDisplayer
import com.zalrozo.beam.clone.presentation.pending.install_application.InstallApplicationScreen
import com.zalrozo.beam.clone.presentation.pending.install_application.InstallApplicationVM
import com.zalrozo.beam.clone.presentation.pending.tasks.PendingTasksScreen
import com.zalrozo.beam.clone.presentation.pending.tasks.PendingTasksVM
import com.zalrozo.beam.clone.presentation.typeselection.TypeSelectionScreen
import consent.ui.ConsentScreen
import kotlinx.coroutines.flow.Flow as f_2
import permission.PermissionsScreen
import app.permission.PermissionScreenProvider
import window.WindowSize

/**
 * Composable entry point that only wraps NavHost. The finish callback is forwarded so the
 * pending-tasks screen can close the host when its back stack has nothing below it.
 */
@Composable
fun CloneMainNavigation(
    modifier: Modifier = Modifier,
    navController: NavHostController,
    startRoute: CloneRoute,
    permissionScreenProvider: PermissionScreenProvider,
    fullScreenAdDisplayer: FullScreenAdDisplayer,
    windowSize: WindowSize,
    adEvents: f_2<AdConfigurationEvent>,
    bannerData: BannerData,
    finish: () -> Unit
) {
    NavHost(
        navController = navController,
        startDestination = startRoute,
        modifier = modifier
    ) {
        buildNavGraph(
            navController,
            windowSize,
            bannerData,
            permissionScreenProvider,
            adEvents,
            fullScreenAdDisplayer,
            finish
        )
    }
}

/**
 * Registers six destinations: Consent, TypeSelection, Permission, Subscription, PendingTasks and
 * InstallApplication. Each new route class needs its own composable entry here, or navigating to
 * it has no matching destination.
 */
private fun NavGraphBuilder.buildNavGraph(
    navController: NavHostController,
    windowSize: WindowSize,
    bannerData: BannerData,
    permissionScreenProvider: PermissionScreenProvider,
    adEvents: f_2<AdConfigurationEvent>,
    fullScreenAdDisplayer: FullScreenAdDisplayer,
    finish: () -> Unit
) {
    // Consent gets two callbacks. navigateWithPop pops the entry on top, which is Consent while it
    // is shown, so Back from the next screen skips Consent. Plain navigate keeps Consent on the
    // stack.
    composable<CloneRoute.Consent> {
        ConsentScreen(
            windowSize = windowSize,
            bannerData = bannerData,
            navigateWithPop = { navController.navigateWithPop(it) },
            navigate = { navController.navigate(it) }
        )
    }

    // The recipient is read from TypeSelection's own back stack entry, which is where the
    // Permission screen's result navigator delivers its Boolean.
    composable<CloneRoute.TypeSelection> { backStackEntry ->
        val backStackResultRecipient = backStackEntry.permissionResultRecipient()

        TypeSelectionScreen(
            windowSize = windowSize,
            bannerData = bannerData,
            navigateToPermission = { navController.navigate(it) },
            backStackResultRecipient = backStackResultRecipient
        )
    }

    // The typeMap tells the route how to encode its list arguments. Without it, toRoute cannot
    // rebuild permissionTypeArray or otherPermissionTypeArray. The lists are turned into arrays
    // for the screen, and a null otherPermissionTypeArray stays null.
    composable<CloneRoute.Permission>(
        typeMap = ListNavTypes.permissionTypeMap,
        content = { navBackStackEntry ->
            val resultBackNavigator = resultBackNavigator(
                CloneRoute.Permission::class,
                NavType.BoolType,
                navController,
                navBackStackEntry
            ) as ResultBackNavigator<Boolean>
            val args = navBackStackEntry.toRoute<CloneRoute.Permission>()

            PermissionsScreen(
                permissionTypeArray = args.permissionTypeArray.toTypedArray(),
                types = args.otherPermissionTypeArray?.toTypedArray(),
                appType = args.appType,
                resultBackNavigator = resultBackNavigator,
                screenProvider = permissionScreenProvider,
                bannerData = bannerData
            )
        }
    )

    composable<CloneRoute.Subscription>(
        content = CloneMainNavigationSingletons.getContent()
    )

    // Deep link matched by intent action alone, with no URI pattern, so any intent carrying that
    // action opens PendingTasks.
    composable<CloneRoute.PendingTasks>(
        deepLinks = listOf(
            navDeepLink {
                pendingActionDeepLink()
            }
        )
    ) {
        val viewModel = hiltViewModel<PendingTasksVM>()
        bind(viewModel, adEvents)

        PendingTasksScreen(
            windowSize = windowSize,
            vm = viewModel,
            fullScreenAdDisplayer = fullScreenAdDisplayer,
            bannerData = bannerData,
            // Leaves the flow when there is nothing to go back to
            navigateUp = {
                if (navController.previousBackStackEntry == null) {
                    finish()
                } else {
                    navController.navigateUp()
                }
            },
            navigate = { navController.navigate(it) }
        )
    }

    // Unlike PendingTasks, navigateUp here is passed straight to the controller, with no finish
    // fallback when there is no previous entry.
    composable<CloneRoute.InstallApplication>(
        deepLinks = listOf(
            navDeepLink {
                pendingAppsDeepLink()
            }
        )
    ) {
        val viewModel = hiltViewModel<InstallApplicationVM>()
        bind(viewModel, adEvents)

        InstallApplicationScreen(
            windowSize = windowSize,
            navigateUp = { navController.navigateUp() },
            fullScreenAdDisplayer = fullScreenAdDisplayer,
            viewModel = viewModel,
            bannerData = bannerData,
            navigate = { navController.navigate(it) }
        )
    }
}

/**
 * This action string must match exactly the action set on intents meant to open PendingTasks.
 */
private fun NavDeepLinkDslBuilder.pendingActionDeepLink() {
    action = "com.zalrozo.clone.android.action.OPEN_PENDING_ACTION"
}

/**
 * This action string must match the intents meant to open InstallApplication, and it must differ
 * from the pending-action one so the two deep links stay apart.
 */
private fun NavDeepLinkDslBuilder.pendingAppsDeepLink() {
    action = "com.zalrozo.clone.android.action.OPEN_PENDING_APPS_ACTION"
}

/**
 * popBackStack() runs before navigate, so it acts on the back stack as it was before the new route
 * is pushed.
 */
fun NavController.navigateWithPop(route: Any) {
    popBackStack()
    navigate(route)
}

/**
 * Get result recipient of [PermissionResultRecipient] type.
 */
@Composable
fun NavBackStackEntry.permissionResultRecipient():
        PermissionResultRecipient =
    resultRecipient(
        this,
        CloneRoute.Permission::class,
        NavType.BoolType
    ) as PermissionResultRecipient
