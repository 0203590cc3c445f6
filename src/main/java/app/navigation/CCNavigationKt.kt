/*
 * Builds the app's navigation host and registers one composable destination per typed route
 * object. CCNavigation picks the start route from showConsent and passes its dependencies to
 * buildNavGraph, which captures them in each destination's lambda along with the shared
 * NavHostController. Screens receive navigate and navigateUp callbacks instead of the controller
 * itself, and several get a Hilt view model that is wired to the shared adEvents flow. Permission
 * outcomes travel backwards: the permission destination writes a Boolean into the previous entry's
 * saved state under "permission_result" and pops, and the consent, contacts and backup-list
 * destinations read it from their own entry.
 */
package app.navigation

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.toRoute
import app.ads.banner.BannerData
import app.ads.collectAdEvents
import app.navigation.Consent as ConsentRoute
import app.navigation.Home as HomeRoute
import app.navigation.ManualCleanup as ManualCleanupRoute
import app.navigation.MergeContacts as VelriTiaRoute
import app.navigation.BackupRestore as BackupRestoreRoute
import app.navigation.Analyzing as ContactsFetcherScreen
import subscriptionui.SubscriptionScreen as SubscriptionScreenRoot
import app.ui.permission.PermissionScreen
import app.permission.PermissionScreenProvider
import app.share.ActivityNavigator
import app.source.FullScreenAdDisplayer
import app.window.WindowSize
import com.zalrozo.beam.contactscleaner.ui.backuprestore.backupmenu.BackupAndRestoreViewModel
import com.zalrozo.beam.contactscleaner.ui.backuprestore.restore.ShowBackupListViewModel
import com.zalrozo.beam.contactscleaner.ui.consent.ConsentViewModel
import com.zalrozo.beam.contactscleaner.ui.consent.ConsentScreen
import com.zalrozo.beam.contactscleaner.ui.main.MainViewModel
import com.zalrozo.beam.contactscleaner.ui.processing.ProcessingViewModel
import com.zalrozo.beam.contactscleaner.viewmodel.ContactsFetcherViewModel
import com.zalrozo.permission.api.model.PermissionType
import app.velritia.ui.MergeContactsScreenRoot
import app.incomplete.cleanup.IncompleteCleanupScreenRoot
import app.contacts3.SyncAccountScreenRoot
import app.cleanup.ui.ManualCleanupScreenRoot
import app.contacts2.ShowContactsScreenRoot
import app.contacts.home.MainScreenRoot
import ui.analyzing.AnalyzingScreenRoot
import app.backup.menu.BackupAndRestoreContactsScreenRoot
import app.backup.restore.RestoreBackupScreenRoot
import processing.ProcessingScreenRoot
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.typeOf

/**
 * With showConsent true the user lands on Consent, otherwise on Home; every other route is reached
 * through the navigate callbacks wired in buildNavGraph.
 */
@Composable
fun CCNavigation(
    modifier: Modifier = Modifier,
    navController: NavHostController,
    showConsent: Boolean,
    fullScreenAdDisplayer: FullScreenAdDisplayer,
    permissionScreenProvider: PermissionScreenProvider,
    windowSize: WindowSize,
    adEvents: Flow<*>,
    bannerData: BannerData,
    contactsFetcherViewModel: ContactsFetcherViewModel,
    screenNavigator: ActivityNavigator
) {
    NavHost(
        modifier = modifier,
        navController = navController,
        startDestination = if (showConsent) ConsentRoute else HomeRoute
    ) {
        // Passes the NavHost's own NavGraphBuilder receiver as builder, so every destination is
        // added to this host's graph.
        buildNavGraph(
            adEvents = adEvents,
            windowSize = windowSize,
            fullScreenAdDisplayer = fullScreenAdDisplayer,
            bannerData = bannerData,
            navController = navController,
            model = contactsFetcherViewModel,
            screenNavigator = screenNavigator,
            permissionScreenProvider = permissionScreenProvider,
            builder = this
        )
    }
}

/**
 * The same windowSize, bannerData and fullScreenAdDisplayer instances are shared by every screen
 * that takes them, and model is the one ContactsFetcherViewModel given to both Home and Analyzing.
 */
fun buildNavGraph(
    adEvents: Flow<*>,
    windowSize: WindowSize,
    fullScreenAdDisplayer: FullScreenAdDisplayer,
    bannerData: BannerData,
    navController: NavHostController,
    model: ContactsFetcherViewModel,
    screenNavigator: ActivityNavigator,
    permissionScreenProvider: PermissionScreenProvider,
    builder: NavGraphBuilder
) {
    // A view model from hiltViewModel inside a composable destination is scoped to that back stack
    // entry, so this one lives as long as the Consent entry stays on the stack.
    builder.composable<ConsentRoute> { entry ->
        val consentViewModel: ConsentViewModel = hiltViewModel()
        consentViewModel.collectAdEvents(adEvents)
        // Null until the permission destination has written a result into this entry, then true or
        // false as reported by PermissionScreen.
        val permissionResult = entry.getPermissionResult()
        ConsentScreen(
            windowSize = windowSize,
            fullScreenAdDisplayer = fullScreenAdDisplayer,
            model = consentViewModel,
            bannerData = bannerData,
            isResumed = permissionResult,
            navigate = { route ->
                // Consent'tan Home'a geçişte Consent'ı backstack'ten at
                if (route is HomeRoute) {
                    // Popping first means Consent is already gone when Home is pushed, so Back
                    // from Home does not return to it; any other route is pushed on top of Consent
                    // and keeps it underneath.
                    navController.popBackStack()
                }
                navController.navigate(route)
            },
        )
    }
    builder.composable<HomeRoute> { entry ->
        val mainViewModel: MainViewModel = hiltViewModel<MainViewModel>()
        mainViewModel.collectAdEvents(adEvents)
        // Home gets the activity-level model rather than a Hilt one, so Home and Analyzing share
        // one ContactsFetcherViewModel instance.
        MainScreenRoot(
            windowSize = windowSize,
            bannerData = bannerData,
            fullScreenAdDisplayer = fullScreenAdDisplayer,
            contactsFetcherViewModel = model,
            onNavigate = { route ->
                navController.navigate(route)
            }
        )
    }
    // isIntroFlow is the permission result stored on this entry, so it stays null unless a
    // permission screen opened from here has returned.
    builder.composable<ShowContactsRoute> { entry ->
        ShowContactsScreenRoot(
            windowSize = windowSize,
            bannerData = bannerData,
            screenNavigator = screenNavigator,
            navigate = { route ->
                navController.navigate(route)
            },
            navigateUp = { navController.navigateUp() },
            isIntroFlow = entry.getPermissionResult()
        )
    }
    // This and the next three destinations take no route arguments and only forward plain navigate
    // and navigateUp calls to the controller.
    builder.composable<ManualCleanupRoute> { entry ->
        ManualCleanupScreenRoot(
            windowSize = windowSize,
            bannerData = bannerData,
            navigate = { route ->
                navController.navigate(route)
            },
            navigateUp = { navController.navigateUp() }
        )
    }
    builder.composable<SyncAccountsRoute> { entry ->
        SyncAccountScreenRoot(
            windowSize = windowSize,
            bannerData = bannerData,
            navigate = { route ->
                navController.navigate(route)
            },
            navigateUp = { navController.navigateUp() }
        )
    }
    builder.composable<RemoveIncompleteRoute> { entry ->
        IncompleteCleanupScreenRoot(
            windowSize = windowSize,
            bannerData = bannerData,
            navigate = { route ->
                navController.navigate(route)
            },
            navigateUp = { navController.navigateUp() }
        )
    }
    builder.composable<VelriTiaRoute> { entry ->
        MergeContactsScreenRoot(
            windowSize = windowSize,
            bannerData = bannerData,
            navigate = { route ->
                navController.navigate(route)
            },
            navigateUp = { navController.navigateUp() }
        )
    }
    builder.composable<ProcessingRoute> { entry ->
        val processingRoute = entry.toRoute<ProcessingRoute>()
        val processingViewModel: ProcessingViewModel = hiltViewModel<ProcessingViewModel>()
        processingViewModel.collectAdEvents(adEvents)

        ProcessingScreenRoot(
            windowSize = windowSize,
            bannerData = bannerData,
            feature = processingRoute.feature,
            fullScreenAdDisplayer = fullScreenAdDisplayer,
            model = processingViewModel,
            navigate = { route ->
                navController.navigate(route)
            },
            navigateWithPop = { route ->
                // Navigate to the route, removing HomeRoute and everything above it from the back stack
                navController.navigate(route) {
                    // Pops back to the topmost Home entry and, being inclusive, removes it too;
                    // for example Home, ShowContacts, Processing becomes just the new route.
                    popUpTo<HomeRoute> {
                        inclusive = true
                    }
                }
            },
            navigateUp = {
                // Open ShowContactsRoute again, replacing the existing entry
                navController.navigate(ShowContactsRoute) {
                    // Inclusive removes the old ShowContacts entry together with Processing above
                    // it, so the stack ends with one fresh ShowContacts rather than two.
                    popUpTo<ShowContactsRoute> { inclusive = true }
                }
            }
        )
    }
    // Uses the shared model instead of hiltViewModel, so the view model is not created by or tied
    // to this entry and keeps its state after Analyzing is popped.
    builder.composable<ContactsFetcherScreen> { entry ->
        val contactsFetcherViewModel: ContactsFetcherViewModel =
            model
        AnalyzingScreenRoot(
            contactsFetcherViewModel = contactsFetcherViewModel,
            navigate = { route ->
                navController.navigate(route)
            },
            navigateUp = { navController.navigateUp() },
            windowSize = windowSize,
            bannerData = bannerData,
            navigateWithPop = { route ->
                navController.navigate(route) {
                    // Removes Analyzing itself when moving on, so Back from the next screen skips
                    // the analysis step; for example Home, Analyzing followed by X becomes Home,
                    // X.
                    popUpTo<ContactsFetcherScreen> {
                        inclusive = true
                    }
                }
            }
        )
    }
    builder.composable<BackupRestoreRoute> { entry ->
        val backupViewModel: BackupAndRestoreViewModel = hiltViewModel()
        backupViewModel.collectAdEvents(
            adEvents
        )
        BackupAndRestoreContactsScreenRoot(
            windowSize = windowSize,
            model = backupViewModel,
            navigate = { route ->
                navController.navigate(route)
            },
            navigateUp = { navController.navigateUp() },
            bannerData = bannerData,
            fullScreenAdDisplayer = fullScreenAdDisplayer
        )
    }
    builder.composable<ShowBackupsRoute> { entry ->
        val showBackupListViewModel: ShowBackupListViewModel = hiltViewModel()
        showBackupListViewModel.collectAdEvents(adEvents)
        // Here the stored permission result drives showBannerAd; while it is null no permission
        // result has come back to this entry.
        val permissionResult = entry.getPermissionResult()
        RestoreBackupScreenRoot(
            windowSize = windowSize,
            navigate = { route -> navController.navigate(route) },
            navigateUp = { navController.navigateUp() },
            model = showBackupListViewModel,
            bannerData = bannerData,
            fullScreenAdDisplayer = fullScreenAdDisplayer,
            showBannerAd = permissionResult,
        )
    }
    // The permission route carries a list of permissions and single enum values as arguments
    builder.composable<PermissionRoute>(
        typeMap = mapOf(
            typeOf<List<PermissionType>>() to PermissionListNavType.navType,
            typeOf<PermissionType>() to NavType.EnumType(PermissionType::class.java)
        )
    ) { entry ->
        val permissionRoute = entry.toRoute<PermissionRoute>()
        // The typeMap above is what lets toRoute decode the list and enum fields, so a new
        // custom-typed field in PermissionRoute needs its own entry there. In permissionsResult
        // the result is stored before popping; reversed, previousBackStackEntry would already
        // point one entry lower and the caller would never see the value.
        PermissionScreen(
            requiredPermissionTypeArray = permissionRoute.requiredPermissionTypeArray,
            optionalPermissionTypeArray = permissionRoute.otherPermissionTypeArray,
            screenProvider = permissionScreenProvider,
            permissionsResult = { granted ->
                navController.setPermissionResult(granted)
                navController.popBackStack()
            },
            bannerData = bannerData
        )
    }

    // Registered without arguments, callbacks or any of the shared dependencies.
    builder.composable<SubscriptionRoute> {
        SubscriptionScreenRoot()
    }
}

/**
 * Reads the key from this entry's own saved state; the value is null when the key was never set,
 * and the read is cast to Boolean.
 */
private fun NavBackStackEntry.getPermissionResult(): Boolean? {
    return savedStateHandle["permission_result"]
}

/**
 * Writes to the entry beneath the current one, which is the screen that opened the permission
 * destination; with no such entry the safe calls skip the write silently. The key must match the
 * one read by getPermissionResult.
 */
private fun NavController.setPermissionResult(value: Boolean) {
    previousBackStackEntry?.savedStateHandle?.set("permission_result", value)
}
