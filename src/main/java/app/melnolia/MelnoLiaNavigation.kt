package app.melnolia

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import app.ads.banner.BannerData
import app.game.clutter.WorldRegistry
import com.zalrozo.beam.melnolia.presentation.home.HomeScreen
import com.ramcosta.composedestinations.DestinationsNavHost
import com.ramcosta.composedestinations.animations.rememberAnimatedNavHostEngine
import com.ramcosta.composedestinations.manualcomposablecalls.composable
import com.ramcosta.composedestinations.navigation.dependency
import com.ramcosta.composedestinations.scope.resultRecipient
import app.destinations.ConsentScreenDestination
import app.destinations.HomeScreenDestination
import app.destinations.MessagesListPreviewDestination
import app.destinations.MessagesScreenDestination
import com.zalrozo.beam.melnolia.presentation.messages.MessagesViewModel
import app.destinations.PermissionScreenDestination
import home.StartDestination as HomeTab
import kotlinx.coroutines.flow.Flow as f_2
import app.permission.PermissionScreenProvider
import androidx.navigation.NavHostController as m_2
import app.source.ItemSource as BannerAdDisplayer
import app.source.FullScreenAdDisplayer
import window.WindowSize

/**
 * Hosts the MelnoLia navigation graph; everything passed in is made available to its screens,
 * either through the dependency container or the manual Home call.
 */
@OptIn(com.google.accompanist.navigation.material.ExperimentalMaterialNavigationApi::class, androidx.compose.animation.ExperimentalAnimationApi::class)
@Composable
fun MelnoLiaNavigation(
    modifier: Modifier = Modifier,
    navController: m_2,
    permissionScreenProvider: PermissionScreenProvider,
    fullScreenAdDisplayer: FullScreenAdDisplayer,
    window: WindowSize,
    isPreview: Boolean,
    homeTab: HomeTab = HomeTab.HOME,
    adEvents: f_2<Any>,
    bannerData: BannerData,
    bannerAdDisplayer: BannerAdDisplayer,
) {

    // Remembered so the same engine, with its transition state, is kept across recompositions.
    val engine = rememberAnimatedNavHostEngine()

    // With isPreview set (consent not given yet), the graph starts on the consent screen instead of Home.
    DestinationsNavHost(
        navGraph = WorldRegistry.INSTANCE.getMelnoLiaWorld(),
        modifier = modifier,
        startRoute = if (isPreview) ConsentScreenDestination else HomeScreenDestination,
        engine = engine,
        navController = navController,
        dependenciesContainerBuilder = {

            dependency(adEvents)

            dependency(bannerAdDisplayer)
            dependency(bannerData)
            dependency(permissionScreenProvider)
            dependency(fullScreenAdDisplayer)
            dependency(window)

            dependency(MessagesListPreviewDestination) {
                val parentEntry = remember(navBackStackEntry) {
                    navController.getBackStackEntry(MessagesScreenDestination.route)
                }
                hiltViewModel<MessagesViewModel>(parentEntry)
            }
        }
    ) {

        // Home is registered by hand because it needs the consent screen's Boolean result
        // recipient and homeTab, neither of which the dependency container above supplies.
        composable(HomeScreenDestination) {

            HomeScreen(
                navigator = destinationsNavigator,
                resultRecipient = resultRecipient<ConsentScreenDestination, Boolean>(),
                window = window,
                mode = homeTab,
                adEvents = adEvents,
                bannerData = bannerData,
                bannerAdDisplayer = bannerAdDisplayer,
            )
        }
    }
}
