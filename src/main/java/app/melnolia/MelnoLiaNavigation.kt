/*
 * Sets up the app's navigation host over the graph from WorldRegistry, picks the start route from
 * isPreview, and fills the dependency container that generated destination calls draw from. The ad
 * event flow, banner data, ad displayers, permission provider and window size are registered for
 * every destination. Several preview and detail destinations each get a Hilt view model looked up
 * from a parent destination's back stack entry. Home is wired by hand so it can receive the
 * consent screen's Boolean result and the initial tab.
 */
package app.melnolia

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import app.ads.banner.BannerData
import app.game.clutter.WorldRegistry
import com.zalrozo.beam.melnolia.presentation.all_media.media.AllMediaViewModel
import com.zalrozo.beam.melnolia.presentation.all_media.other.OtherMediaViewModel
import com.zalrozo.beam.melnolia.presentation.home.HomeScreen
import com.zalrozo.beam.melnolia.presentation.locked.LockViewModel
import com.zalrozo.beam.melnolia.presentation.media_groups.MediaGroupsVM
import com.zalrozo.beam.melnolia.presentation.media_list.MediaListVM
import com.zalrozo.beam.melnolia.presentation.messages.MessagesViewModel
import com.zalrozo.beam.melnolia.presentation.trashed.TrashViewModel
import com.ramcosta.composedestinations.DestinationsNavHost
import com.ramcosta.composedestinations.animations.rememberAnimatedNavHostEngine
import com.ramcosta.composedestinations.manualcomposablecalls.composable
import com.ramcosta.composedestinations.navigation.dependency
import com.ramcosta.composedestinations.scope.resultRecipient
import app.destinations.AllMediaListPreviewDestination
import app.destinations.AllMediaScreenDestination
import app.destinations.AudiosMediaListPreviewDestination
import app.destinations.ConsentScreenDestination
import app.destinations.HomeScreenDestination
import app.destinations.LockScreenDestination
import app.destinations.LockedListPreviewDestination
import app.destinations.MediaGroupScreenDestination
import app.destinations.MediaGroupsPreviewDestination
import app.destinations.MediaListPreviewDestination
import app.destinations.MediaListScreenDestination
import app.destinations.MessagesListPreviewDestination
import app.destinations.MessagesScreenDestination
import app.destinations.OtherMediaScreenDestination
import app.destinations.PermissionScreenDestination
import app.destinations.SpecificMediaGroupScreenDestination
import app.destinations.TrashListPreviewDestination
import app.destinations.TrashMediaListScreenDestination
import home.StartDestination as HomeTab
import kotlinx.coroutines.flow.Flow as f_2
import app.permission.PermissionScreenProvider
import androidx.navigation.NavHostController as m_2
import app.source.BannerAdDisplayer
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

    // Remembered so the same animated engine survives recomposition; the host uses it for animated
    // transitions between destinations.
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

            // Each screen below shares the view model scoped to its parent destination's back stack entry.
            dependency(MediaGroupsPreviewDestination) {
                // The lookup is keyed on the current entry, so it reruns only when this
                // destination's entry changes. getBackStackEntry throws IllegalArgumentException
                // when no entry with that route is on the back stack, so MediaGroupsPreview must
                // only be reached while MediaGroupScreen is still on the stack.
                val parentEntry = remember(navBackStackEntry) {
                    navController.getBackStackEntry(MediaGroupScreenDestination.route)
                }
                // Passing the parent entry as owner ties the view model's lifetime to that entry:
                // it outlives this preview being popped and is cleared only when the parent entry
                // leaves the back stack.
                hiltViewModel<MediaGroupsVM>(parentEntry)
            }

            dependency(MediaListPreviewDestination) {
                // Same pattern: MediaListScreen must be on the back stack beneath this preview.
                val parentEntry = remember(navBackStackEntry) {
                    navController.getBackStackEntry(MediaListScreenDestination.route)
                }
                hiltViewModel<MediaListVM>(parentEntry)
            }

            dependency(LockedListPreviewDestination) {
                // LockedListPreview depends on LockScreen's entry; reaching it with LockScreen
                // popped makes the lookup throw.
                val parentEntry = remember(navBackStackEntry) {
                    navController.getBackStackEntry(LockScreenDestination.route)
                }
                hiltViewModel<LockViewModel>(parentEntry)
            }

            dependency(TrashListPreviewDestination) {
                // TrashListPreview takes its TrashViewModel from the TrashMediaListScreen entry.
                val parentEntry = remember(navBackStackEntry) {
                    navController.getBackStackEntry(TrashMediaListScreenDestination.route)
                }
                hiltViewModel<TrashViewModel>(parentEntry)
            }

            dependency(SpecificMediaGroupScreenDestination) {
                // Uses the same parent route and view model type as MediaGroupsPreview, so with
                // one MediaGroupScreen entry on the stack both destinations resolve to the same
                // MediaGroupsVM instance.
                val parentEntry = remember(navBackStackEntry) {
                    navController.getBackStackEntry(MediaGroupScreenDestination.route)
                }
                hiltViewModel<MediaGroupsVM>(parentEntry)
            }

            dependency(AllMediaListPreviewDestination) {
                // AllMediaListPreview reads AllMediaViewModel from the AllMediaScreen entry.
                val parentEntry = remember(navBackStackEntry) {
                    navController.getBackStackEntry(AllMediaScreenDestination.route)
                }
                hiltViewModel<AllMediaViewModel>(parentEntry)
            }

            dependency(AudiosMediaListPreviewDestination) {
                // The audio preview is paired with OtherMediaScreen, taking OtherMediaViewModel
                // from its entry rather than from an audio-specific screen.
                val parentEntry = remember(navBackStackEntry) {
                    navController.getBackStackEntry(OtherMediaScreenDestination.route)
                }
                hiltViewModel<OtherMediaViewModel>(parentEntry)
            }

            dependency(MessagesListPreviewDestination) {
                // MessagesListPreview needs MessagesScreen below it and gets its MessagesViewModel
                // from there.
                val parentEntry = remember(navBackStackEntry) {
                    navController.getBackStackEntry(MessagesScreenDestination.route)
                }
                hiltViewModel<MessagesViewModel>(parentEntry)
            }
        }
    ) {

        // Replaces the generated call for Home, so Home gets its arguments here rather than from
        // the container; the other destinations keep the generated calls backed by the container
        // above.
        composable(HomeScreenDestination) {

            // resultRecipient lets Home react to the Boolean the consent screen sends back when it
            // returns; mode carries homeTab, which is HOME unless the caller passes another tab.
            // window, adEvents and the banner objects are the same instances registered in the
            // container.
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
