package app.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.navArgument
import app.ads.banner.BannerData
import app.ads.events.AdEvents
import home.StartDestination as NavigationType
import app.navargs.navigationTypeNavType
import app.navigation5.NavBackStackEntry
import app.navigation6.Labeled
import app.navigation.route.navRoute
import app.navigation.scope.DependencyContainer
import app.results.createParams
import app.source.ItemSource
import app.ui.components3.WindowSize
import com.zalrozo.beam.melnolia.presentation.home.HomeScreen

object HomeScreenDestination : Screen {
    override val route = "home_screen"
    /**
     * navigationType is the only argument and it is a query parameter, so the bare "home_screen"
     * route also matches.
     */
    override val routePattern = "$route?navigationType={navigationType}"

    data class NavArgs(
        val navigationType: NavigationType
    )

    @Suppress("UNCHECKED_CAST")
    override fun restore(bundle: Bundle?): NavArgs {
        return NavArgs(
            navigationType = (navigationTypeNavType.get(bundle, "navigationType") as NavigationType?)
                ?: throw RuntimeException("'navigationType' argument is not mandatory " +
                    "and not nullable but was not present!")
        )
    }

    @Suppress("UNCHECKED_CAST")
    override fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): NavArgs {
        val navigationType: NavigationType? = (navigationTypeNavType.get(
            savedStateHandle, "navigationType") as NavigationType?)
        // There is no fallback here. A handle without "navigationType" throws instead of using
        // HOME.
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
        // Example: createRoute() with no arguments gives "home_screen?navigationType=" +
        // serialized HOME.
        val routeWithArguments = "$route?navigationType=${
            navigationTypeNavType.serializeAsValue(navigationType)
        }"
        return navRoute(routeWithArguments)
    }

    override val arguments = listOf(
        navArgument("navigationType") {
                type = navigationTypeNavType
                // When the query is omitted, navigationType is HOME. So a handle built from this
                // route always holds a value.
                defaultValue = NavigationType.HOME
            } // Optional argument
    )

    @Suppress("LocalVariableName")
    @Composable
    override fun NavBackStackEntry.show() {
        val scopeHolder = scopeHolder
        // The cast throws ClassCastException if the entry's args are not this destination's
        // NavArgs.
        val navigation = args as NavArgs

        val variable_navigationType: NavigationType = navigation.navigationType
        HomeScreen(
            navScope = navScope,
            initialSelectedIds = bundle.createParams(
                    PermissionScreenDestination::class.java,
                    Boolean::class.java
                ),
            windowSize = (scopeHolder as DependencyContainer).resolve(WindowSize::class, false) as WindowSize,
            navigationType = variable_navigationType,
            adEvents = scopeHolder.resolve(AdEvents::class, false) as AdEvents,
            bannerData = scopeHolder.resolve(BannerData::class, false) as BannerData,
            itemSource = scopeHolder.resolve(ItemSource::class, false) as ItemSource
        )
    }
}
