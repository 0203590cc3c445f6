/*
 * Builds the navigation graph that switches between the consent, network information, speed test,
 * data usage, permission and subscription screens, handing each the same window size, banner data
 * and navigation callbacks. The permission flow sends its answer back through the saved state of
 * the entry below it, which the network information screen reads on its next composition. The
 * result must be written before the permission entry is popped.
 */
package app.navigation2

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.toRoute
import com.zalrozo.network.information.ui.ui.consent.ConsentVM
import com.zalrozo.network.information.ui.ui.consent.NetworkConsent
import com.zalrozo.network.information.ui.ui.networkinformation.NetworkInformation
import com.zalrozo.network.information.ui.ui.speedtest.SpeedTestVM
import com.zalrozo.network.information.ui.ui.speedtest.SpeedTestScreen
import com.zalrozo.permission.api.model.PermissionType
import app.ads.banner.BannerData
import app.ads.events.AdEvents
import adevent.AdConfigurationEvent
import kotlinx.coroutines.flow.Flow
import app.datausage.DataUsageScreen
import app.permission.PermissionScreen
import app.permission.provider.PermissionScreenProvider
import app.source.FullScreenAdDisplayer
import app.vm.observeEvents
import window.WindowSize
import kotlin.reflect.typeOf

@Composable
fun NetworkNavigation(
    modifier: Modifier = Modifier,
    navController: NavHostController,
    showConsent: Boolean,
    fullScreenAdDisplayer: FullScreenAdDisplayer,
    permissionScreenProvider: PermissionScreenProvider,
    windowSize: WindowSize,
    adEvents: Flow<AdConfigurationEvent>,
    bannerData: BannerData,
) {
    // The start destination is picked from showConsent: with false the graph opens at
    // NetworkInformation and Consent is never on the back stack.
    NavHost(
        navController = navController,
        startDestination = (if (showConsent) Route.Consent else Route.NetworkInformation),
        modifier = modifier,
        builder = {
            composable<Route.Consent> {
                // hiltViewModel resolves against the current back stack entry, so this view model
                // lives as long as the Consent entry does.
                val consentVM = hiltViewModel<ConsentVM>()
                // The view model is given the same ad configuration flow that the caller passed
                // into the graph.
                consentVM.observeEvents(adEvents)

                NetworkConsent(
                    windowSize = windowSize,
                    fullScreenAdDisplayer = fullScreenAdDisplayer,
                    vm = consentVM,
                    bannerData = bannerData,
                    navigate = { route ->
                        if (route is Route.NetworkInformation) {
                            // Consent is popped before moving on, so pressing back from
                            // NetworkInformation does not return to the consent screen.
                            navController.popBackStack()
                        }
                        navController.navigate(route)
                    },
                )
            }

            composable<Route.NetworkInformation> { navBackStackEntry ->
                val isPermissionAccepted = navBackStackEntry.readPermissionResult()

                // isPermissionAccepted stays null until a permission screen above this entry has
                // written a result.
                NetworkInformation(
                    windowSize = windowSize,
                    fullScreenAdDisplayer = fullScreenAdDisplayer,
                    isPermissionAccepted = isPermissionAccepted,
                    bannerData = bannerData,
                    navigate = { navController.navigate(it) },
                )
            }

            composable<Route.SpeedTest> {
                // Scoped to the SpeedTest entry, so leaving the screen with navigateUp discards
                // this view model.
                val speedTestVM = hiltViewModel<SpeedTestVM>()
                speedTestVM.observeEvents(adEvents)

                SpeedTestScreen(
                    fullScreenAdDisplayer = fullScreenAdDisplayer,
                    bannerData = bannerData,
                    windowSize = windowSize,
                    vm = speedTestVM,
                    navigateUp = { navController.navigateUp() },
                    navigate = { navController.navigate(it) },
                )
            }

            composable<Route.DataUsage> {
                DataUsageScreen(
                    windowSize = windowSize,
                    bannerData = bannerData,
                    navigateUp = { navController.navigateUp() },
                )
            }

            composable<Route.Permission>(
                typeMap = mapOf(
                    typeOf<List<PermissionType>>() to PermissionNavTypes.permissionListNavType,
                    typeOf<PermissionType>() to NavType.EnumType(PermissionType::class.java),
                ),
            ) {
                // Destructures the decoded route into required and other permission types;
                // decoding the list and enum arguments depends on the typeMap given above.
                val (requiredPermissionTypes, otherPermissionTypes) = it.toRoute<Route.Permission>()
                // In permissionsResult the result is written first, because once the entry is
                // popped previousBackStackEntry no longer points at the screen that asked.
                PermissionScreen(
                    requiredPermissionTypeArray = requiredPermissionTypes,
                    permissionTypes = otherPermissionTypes,
                    bannerData = bannerData,
                    screenProvider = permissionScreenProvider,
                    permissionsResult = {
                        navController.writePermissionResult(it)
                        navController.popBackStack()
                    },
                )
            }

            composable<Route.Subscription>(content = ComposableSingletons.Route)
        },
    )
}

/**
 * Returns null when nothing is stored under the key; the key must match the one used in
 * writePermissionResult.
 */
private fun NavBackStackEntry.readPermissionResult(): Boolean? =
    savedStateHandle.get<Boolean>("permission_result")

// Hands the permission result back to the screen below on the back stack.
private fun NavController.writePermissionResult(value: Boolean) {
    // When there is no previous entry, the safe calls skip the write and the result is dropped.
    previousBackStackEntry?.savedStateHandle?.set("permission_result", value)
}
