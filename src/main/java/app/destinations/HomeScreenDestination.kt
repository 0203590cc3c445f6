/*
 * Describes the home screen as a navigation destination with one optional query argument,
 * navigationType, which defaults to HOME. createRoute builds the concrete route string. restore
 * and fromSavedStateHandle read the argument back into NavArgs from a Bundle or a
 * SavedStateHandle. Content takes those args and dependencies resolved by class and renders
 * HomeScreen.
 */
package app.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.navArgument
import app.ads.banner.BannerData
import app.events.AdEvents
import app.home.NavigationType
import app.navargs.navigationTypeNavType
import app.navigation6.Labeled
import scope.DestinationScope
import app.source.BannerAdDisplayer
import app.ui.components.WindowSize
import com.zalrozo.beam.melnolia.presentation.home.HomeScreen

object HomeScreenDestination : Screen<HomeScreenDestination.NavArgs> {
    override val baseRoute = "home_screen"
    /**
     * The argument is a query parameter rather than a path segment, which matches its optional
     * declaration in arguments. The placeholder name must match the key read in restore and
     * fromSavedStateHandle.
     */
    override val route = "$baseRoute?navigationType={navigationType}"

    data class NavArgs(
        val navigationType: NavigationType
    )

    @Suppress("UNCHECKED_CAST")
    override fun restore(bundle: Bundle?): NavArgs {
        /**
         * A missing value raises a RuntimeException instead of falling back to HOME, so the bundle
         * is expected to already carry the default declared in arguments.
         */
        return NavArgs(
            navigationType = navigationTypeNavType.safeGet(bundle, "navigationType")
                ?: throw RuntimeException("'navigationType' argument is not mandatory " +
                    "and not nullable but was not present!")
        )
    }

    @Suppress("UNCHECKED_CAST")
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): NavArgs {
        val navigationType: NavigationType? = navigationTypeNavType.get(
            savedStateHandle, "navigationType")
        if (navigationType == null) {
            throw RuntimeException("'navigationType' argument is not mandatory " +
                "and not nullable but was not present!")
        }
        return NavArgs(
            navigationType = navigationType
        )
    }

    @Suppress("SameParameterValue")
    fun createRoute(navigationType: NavigationType = NavigationType.HOME): Labeled {
        // For example, createRoute() with the default gives home_screen?navigationType= followed
        // by HOME in the form navigationTypeNavType serializes it, which restore later parses
        // back.
        val routeWithArguments = "$baseRoute?navigationType=${
            navigationTypeNavType.serializeAsValue(navigationType)
        }"
        return StorageRoute(routeWithArguments)
    }

    override val arguments = listOf(
        navArgument("navigationType") {
                type = navigationTypeNavType
                // This default lets a bare home_screen route with no query part still resolve
                // navigationType.
                defaultValue = NavigationType.HOME
            } // Optional argument
    )

    @Suppress("LocalVariableName")
    @Composable
    override fun DestinationScope.Content() {
        val scopeHolder = asDependencyContainer()
        // Only navigationType comes from the route; every other input to HomeScreen is looked up
        // by class from scopeHolder.
        val navigation = requireArgs<NavArgs>()

        val variable_navigationType: NavigationType = navigation.navigationType
        HomeScreen(
            navigator = destinationsNavigator,
            resultRecipient = rememberParams<PermissionScreenDestination, Boolean>(backStackEntry, PermissionScreenDestination),
            window = scopeHolder.resolve(WindowSize::class),
            mode = variable_navigationType,
            adEvents = scopeHolder.resolve(AdEvents::class),
            bannerData = scopeHolder.resolve(BannerData::class),
            bannerAdDisplayer = scopeHolder.resolve(BannerAdDisplayer::class)
        )
    }
}
