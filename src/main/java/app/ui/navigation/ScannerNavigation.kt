/*
 * Builds the navigation graph for the scanner flow, mapping each Route type to a screen and giving
 * every screen the same window size, full-screen ad displayer and banner data. Screens never
 * receive the controller itself, only callbacks that wrap navigate, navigateUp and
 * navigateWithPop. The consent, simple data and vCard destinations also create a Hilt view model
 * and pass it with the shared ad event flow to bind. Permission outcomes travel through saved
 * state: the permission destination writes a Boolean under "permission_result" into the previous
 * back stack entry and pops itself, and the scanner destination reads that key from its own entry.
 */
package app.ui.navigation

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
import com.zalrozo.permission.api.model.PermissionType
import com.zalrozo.scanner.ui.ui.consent.ConsentVM
import com.zalrozo.scanner.ui.ui.consent.ScannerConsent
import com.zalrozo.scanner.ui.ui.history.HistoryScreen
import com.zalrozo.scanner.ui.ui.scanner.ScannerScreen
import com.zalrozo.scanner.ui.ui.simple.LinksViewModel
import com.zalrozo.scanner.ui.ui.simple.SimpleDataScreen
import com.zalrozo.scanner.ui.ui.vcard.VCardScreen
import ad.controller.MediaListFilterBar
import app.ads.events.bind
import app.ads.banner.BannerData
import app.source.FullScreenAdDisplayer
import hx.PermissionScreen
import provider.PermissionScreenProvider
import window.WindowSize
import kotlinx.coroutines.flow.Flow as f_2
import adevent.AdConfigurationEvent as AdEvent
import kotlin.reflect.typeOf

@Composable
fun ScannerNavigation(
    modifier: Modifier = Modifier,
    navController: NavHostController,
    startRoute: Route,
    fullScreenAdDisplayer: FullScreenAdDisplayer,
    permissionScreenProvider: PermissionScreenProvider,
    windowSize: WindowSize,
    adEvents: f_2<AdEvent>,
    bannerData: BannerData
) {
    // The start destination is a typed Route object rather than a string, so it must be one of the
    // Route types registered below.
    NavHost(
        navController = navController,
        startDestination = startRoute,
        modifier = modifier
    ) {
        // hiltViewModel scopes the view model to this back stack entry; bind is called from
        // composition, so it runs again whenever this destination recomposes.
        composable<Route.Consent> {
            val scanVM = hiltViewModel<ConsentVM>()
            bind(scanVM, adEvents)
            ScannerConsent(
                windowSize = windowSize,
                fullScreenAdDisplayer = fullScreenAdDisplayer,
                vm = scanVM,
                bannerData = bannerData,
                navigate = {
                    navController.navigate(it)
                },
                navigateWithPop = {
                    navController.navigateWithPop(it)
                }
            )
        }

        composable<Route.ScannerScreen> {
            // Null until a permission destination has written a result here, then true or false.
            // The value is not removed after reading, so it stays the same on later
            // recompositions.
            val isPermissionGranted = it.getPermissionResult()
            ScannerScreen(
                windowSize = windowSize,
                fullScreenAdDisplayer = fullScreenAdDisplayer,
                cameraPermissionGranted = isPermissionGranted,
                bannerData = bannerData,
                navigateUp = {
                    navController.navigateUp()
                },
                navigate = {
                    navController.navigate(it)
                },
                navigateWithPop = {
                    navController.navigateWithPop(it)
                }
            )
        }

        composable<Route.HistoryScreen> {
            HistoryScreen(
                windowSize = windowSize,
                fullScreenAdDisplayer = fullScreenAdDisplayer,
                bannerData = bannerData,
                navigateUp = {
                    navController.navigateUp()
                },
                navigate = {
                    navController.navigate(it)
                },
                navigateWithPop = {
                    navController.navigateWithPop(it)
                }
            )
        }

        composable<Route.SimpleDataScreen> {
            val scanVM = hiltViewModel<LinksViewModel>()
            bind(scanVM, adEvents)
            SimpleDataScreen(
                windowSize = windowSize,
                model = scanVM,
                fullScreenAdDisplayer = fullScreenAdDisplayer,
                bannerData = bannerData,
                navigateUp = {
                    navController.navigateUp()
                },
                navigateWithPop = {
                    navController.navigateWithPop(it)
                },
                navigate = {
                    navController.navigate(it)
                },
            )
        }

        composable<Route.VCardScreen> {
            // This instance is created and bound to ad events here but is not handed to
            // VCardScreen.
            val scanVM = hiltViewModel<LinksViewModel>()
            bind(scanVM, adEvents)
            VCardScreen(
                windowSize = windowSize,
                fullScreenAdDisplayer = fullScreenAdDisplayer,
                bannerData = bannerData,
                navigateUp = {
                    navController.navigateUp()
                },
                navigateWithPop = {
                    navController.navigateWithPop(it)
                },
                navigate = {
                    navController.navigate(it)
                },
            )
        }

        // Typed routes need a NavType for every non-primitive field; the list of permission types
        // uses a custom type and a single permission type uses the enum type.
        composable<Route.Permission>(
            typeMap = mapOf(
                typeOf<List<PermissionType>>() to PermissionListNavType.permissionListNavType,
                typeOf<PermissionType>() to NavType.EnumType(PermissionType::class.java)
            )
        ) {
            // Decodes the arguments back into the route object, relying on the same type map as
            // above.
            val route = it.toRoute<Route.Permission>()
            // The result callback writes first and pops second; after the pop,
            // previousBackStackEntry would point at a different entry.
            PermissionScreen(
                requiredPermissionTypeArray = route.requiredPermissionTypeArray,
                optionalPermissionTypes = route.otherPermissionTypeArray,
                screenProvider = permissionScreenProvider,
                permissionsResult = {
                    navController.putPermissionResult(it)
                    navController.popBackStack()
                },
                bannerData = bannerData
            )
        }
        // The content lambda comes from NavigationContent, so this destination gets none of the
        // ad, banner or window arguments.
        composable<Route.Subscription>(content = NavigationContent.contentLambda)
    }
}

private fun NavBackStackEntry.getPermissionResult(): Boolean? {
    // The key must match the one written in putPermissionResult, or the scanner always sees null.
    return savedStateHandle.get<Boolean>("permission_result")
}

// Pops the current destination first, so the new screen takes its place
private fun NavController.navigateWithPop(route: Any) {
    // Order matters: navigating first and popping afterwards would remove the newly opened screen
    // instead of the old one.
    popBackStack()
    navigate(route)
}

// Hands the permission outcome back to the screen that asked for it
private fun NavController.putPermissionResult(result: Boolean) {
    // When the current entry is the only one on the stack there is no previous entry, and the
    // result is dropped without error.
    previousBackStackEntry?.savedStateHandle?.set("permission_result", result)
}
