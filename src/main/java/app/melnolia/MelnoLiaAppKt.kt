/*
 * Builds the app's root screen: a remembered scaffold state and the navigation controller go to
 * MelnoLiaScaffold, whose content slot hosts MelnoLiaNavigation; that same controller and every
 * remaining parameter are forwarded to the navigation unchanged.
 */
package app.melnolia

import androidx.compose.foundation.layout.padding
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ads.banner.BannerData
import app.components.MelnoLiaScaffold
import home.StartDestination as HomeRoute
import androidx.navigation.NavHostController as AppNavController
import app.permission.PermissionScreenProvider
import app.source.FullScreenAdDisplayer
import app.source.BannerAdDisplayer
import kotlinx.coroutines.flow.Flow
import adevent.AdConfigurationEvent as AdsEvent
import window.WindowSize

@Composable
fun MelnoLiaApp(
    permissionScreenProvider: PermissionScreenProvider,
    fullScreenAdDisplayer: FullScreenAdDisplayer,
    navHostController: AppNavController,
    window: WindowSize,
    showBanner: Boolean,
    startDestination: HomeRoute = HomeRoute.HOME,
    adEvents: Flow<AdsEvent>,
    bannerData: BannerData,
    bannerAdDisplayer: BannerAdDisplayer,
) {
    // Remembered so the scaffold's state survives recomposition instead of being recreated on each
    // pass.
    val scaffoldState = rememberScaffoldState()
    // The padding the scaffold supplies to its content is applied to the navigation's modifier, so
    // screens are inset by the space the scaffold reserves.
    MelnoLiaScaffold(
        navController = navHostController,
        scaffoldState = scaffoldState,
    ) { padding ->
        MelnoLiaNavigation(
            modifier = Modifier.padding(padding),
            navController = navHostController,
            permissionScreenProvider = permissionScreenProvider,
            fullScreenAdDisplayer = fullScreenAdDisplayer,
            window = window,
            isPreview = showBanner,
            homeTab = startDestination,
            adEvents = adEvents,
            bannerData = bannerData,
            bannerAdDisplayer = bannerAdDisplayer,
        )
    }
}
