package batterymain

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import app.ads.banner.BannerData
import app.permission.PermissionScreenProvider
import app.source.FullScreenAdDisplayer
import app.source.BannerAdDisplayer
import app.ui.components3.WindowSize
import com.ramcosta.composedestinations.DestinationsNavHost
import com.ramcosta.composedestinations.navigation.dependency
import com.ramcosta.composedestinations.spec.DestinationSpec
import com.ramcosta.composedestinations.spec.NavGraphSpec
import com.ramcosta.composedestinations.spec.Route
import destinations.BatteryConsentDestination
import destinations.BatteryLifeDestination
import destinations.BatteryStatusDestination
import destinations.BatteryUsageDestination
import destinations.PermissionDestination
import destinations.SubscriptionScreenDestination

/** The battery screens' navigation graph. */
object BatteryNavGraph : NavGraphSpec {
    override val route: String = "battery"
    override val startRoute: Route = BatteryStatusDestination
    override val destinationsByRoute: Map<String, DestinationSpec<*>> = listOf<DestinationSpec<*>>(
        BatteryConsentDestination,
        BatteryStatusDestination,
        BatteryLifeDestination,
        BatteryUsageDestination,
        PermissionDestination,
        SubscriptionScreenDestination,
    ).associateBy { it.route }
    override val nestedNavGraphs: List<NavGraphSpec> = emptyList()
}

/**
 * The battery module: consent on its first use, else the battery status; every destination can
 * take the window size, the banner, the banner source, the permission screens and the ad displayer.
 */
@Composable
fun BatteryMainScreen(
    navigator: NavHostController,
    windowSize: WindowSize,
    permissionScreenProvider: PermissionScreenProvider,
    fullScreenAdDisplayer: FullScreenAdDisplayer,
    isBatteryFeatureEnabled: Boolean,
    bannerData: BannerData,
    bannerAdContainer: BannerAdDisplayer,
) {
    DestinationsNavHost(
        navGraph = BatteryNavGraph,
        navController = navigator,
        startRoute = if (isBatteryFeatureEnabled) BatteryConsentDestination else BatteryStatusDestination,
        dependenciesContainerBuilder = {
            dependency(windowSize)
            dependency(bannerData)
            dependency(bannerAdContainer)
            dependency(permissionScreenProvider)
            dependency(fullScreenAdDisplayer)
        }
    )
}
