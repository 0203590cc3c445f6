/*
 * Hosts the root backup/restore navigation graph with horizontal slide transitions and supplies
 * shared objects to its destinations. An engine built with four 100 ms slide animations is passed
 * to DestinationsNavHost along with the caller's nav controller. The dependency builder makes the
 * window size and file sharer injectable into destinations.
 */
package app.backup.ui3

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import app.backup.navigation.NavGraphs
import app.permission.screen.PermissionScreenProvider
import app.share.FileSharer
import app.ui.components3.WindowSize
import com.ramcosta.composedestinations.DestinationsNavHost
import com.ramcosta.composedestinations.animations.defaults.RootNavGraphDefaultAnimations
import com.ramcosta.composedestinations.navigation.dependency
import com.ramcosta.composedestinations.rememberNavHostEngine
import destinations3.PermissionScreenDestination

@Composable
fun BackupRestoreNavigation(
    modifier: Modifier = Modifier,
    navController: NavHostController,
    permissionScreenProvider: PermissionScreenProvider,
    fileNavigator: FileSharer,
    windowSize: WindowSize,
) {
    // The four lambdas are, in order, the enter, exit, pop-enter and pop-exit transitions.
    val style = rememberNavHostEngine(
        rootDefaultAnimations = RootNavGraphDefaultAnimations(
            {
                // Going forward, the new screen slides in toward the start edge, matching the old
                // screen's exit toward the same edge.
                slideIntoContainer(
                    towards = AnimatedContentTransitionScope.SlideDirection.Start,
                    animationSpec = tween(100)
                )
            },
            {
                slideOutOfContainer(
                    towards = AnimatedContentTransitionScope.SlideDirection.Start,
                    animationSpec = tween(100)
                )
            },
            {
                // On back navigation the direction flips to End, so the returning screen and the
                // leaving one both move toward the end edge.
                slideIntoContainer(
                    towards = AnimatedContentTransitionScope.SlideDirection.End,
                    animationSpec = tween(100)
                )
            },
            {
                slideOutOfContainer(
                    towards = AnimatedContentTransitionScope.SlideDirection.End,
                    animationSpec = tween(100)
                )
            },
        ))

    DestinationsNavHost(
        navGraph = NavGraphs.root,
        modifier = modifier,
        engine = style,
        navController = navController,
        dependenciesContainerBuilder = {
            dependency(windowSize)
            dependency(fileNavigator)
            // Only the permission screen receives the provider.
            dependency(PermissionScreenDestination) { permissionScreenProvider }
        })
}
