/*
 * Hosts the root navigation graph for the profile flow, with slide animations and a start route
 * chosen from one boolean. One animated engine is remembered with 100 ms slides: forward
 * navigation slides toward the start edge, and back navigation slides toward the end edge. The
 * engine and the caller's controller go to DestinationsNavHost over the generated root graph. The
 * container builder supplies the window size to every destination, and supplies the permission
 * screen provider only where a destination's start route equals the permission screen's.
 */
package app.profile

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import com.google.accompanist.navigation.material.ExperimentalMaterialNavigationApi
import app.navigation.NavGraphs
import app.permission.PermissionScreenProvider
import app.ui.components3.WindowSize
import com.ramcosta.composedestinations.DestinationsNavHost
import com.ramcosta.composedestinations.animations.defaults.RootNavGraphDefaultAnimations
import com.ramcosta.composedestinations.animations.rememberAnimatedNavHostEngine
import com.ramcosta.composedestinations.navigation.dependency
import com.ramcosta.composedestinations.utils.startDestination
import destinations2.LoginScreenDestination
import destinations2.PermissionScreenDestination
import destinations2.ProfileScreenDestination

@OptIn(ExperimentalAnimationApi::class, ExperimentalMaterialNavigationApi::class)
@Composable
internal fun ProfileNavigation(
    modifier: Modifier = Modifier,
    navController: NavHostController,
    permissionScreenProvider: PermissionScreenProvider,
    windowSize: WindowSize,
    permissionsGranted: Boolean,
) {
    // The engine is remembered, so it keeps the same animations across recompositions. Each pop
    // transition uses the opposite direction from its push, so going back visually reverses going
    // forward.
    val engine = rememberAnimatedNavHostEngine(
        rootDefaultAnimations = RootNavGraphDefaultAnimations(
            enterTransition = {
                slideIntoContainer(
                    AnimatedContentTransitionScope.SlideDirection.Start,
                    animationSpec = tween(100),
                )
            },
            exitTransition = {
                slideOutOfContainer(
                    AnimatedContentTransitionScope.SlideDirection.Start,
                    animationSpec = tween(100),
                )
            },
            popEnterTransition = {
                slideIntoContainer(
                    AnimatedContentTransitionScope.SlideDirection.End,
                    animationSpec = tween(100),
                )
            },
            popExitTransition = {
                slideOutOfContainer(
                    AnimatedContentTransitionScope.SlideDirection.End,
                    animationSpec = tween(100),
                )
            },
        ),
    )

    // If permissionsGranted is true, the host starts at ProfileScreenDestination, and otherwise at
    // LoginScreenDestination. The builder lambda runs with a destination in scope, so the route
    // comparison decides per screen whether the provider is injected.
    DestinationsNavHost(
        navGraph = NavGraphs.root,
        modifier = modifier,
        startRoute =
        if (permissionsGranted) ProfileScreenDestination
        else LoginScreenDestination,
        engine = engine,
        navController = navController,
        dependenciesContainerBuilder = {
        dependency(windowSize)
        // Only the permission screen needs the provider
        if (destination.startDestination.route == PermissionScreenDestination.startDestination.route)
            dependency(permissionScreenProvider)
    })
}
