package destinations3

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgumentBuilder
import app.navigation.scope.DependencyContainer as DependencyContainerImpl
import androidx.navigation.navArgument
import app.navigation5.NavBackStackEntry as ScreenScope
import app.navigation6.Labeled
import app.navigation6.Transition
import app.navigation.route.navRoute
import app.nav.common.FastAnimatedTransition
import app.fensaro.AddDeviceNavType2
import app.ui.components3.WindowSize
import com.zalrozo.backup.restore.ui.ui.add_device.AddDeviceNavArgs
import com.zalrozo.backup.restore.ui.ui.add_device.AddDeviceScreen

object AddDeviceScreenDestination : StateOwner {
    override val route: String = "add_device_screen"
    /**
     * The placeholder name must match the argument declared below and the key both argsFrom
     * overloads read. Otherwise the value is never found and argsFrom throws.
     */
    override val label: String = route + "/{addDeviceNavArgs}"
    override val transition: Transition = FastAnimatedTransition
    override val arguments
        get() = listOf(
            navArgument("addDeviceNavArgs") {
                configureNavArgument(this)
            }
        )

    private fun configureNavArgument(
        navArgument: NavArgumentBuilder,
    ) {
        navArgument.type = AddDeviceNavType2.type
    }

    @Composable
    override fun ScreenScope.show() {
        val scopeHolder = rememberScopeHolder()
        val navArgsValue = navArgs()
        // This cast holds only if argsFrom produced this destination's NavArgs. Any other type
        // throws ClassCastException here.
        val currentDestinationNavArgs = navArgsValue as NavArgs
        val addDeviceNavArgs: AddDeviceNavArgs = currentDestinationNavArgs.addDeviceNavArgs
        val windowSize: WindowSize = (scopeHolder as DependencyContainerImpl).resolve(WindowSize::class, false)
        AddDeviceScreen(
            windowSize,
            addDeviceNavArgs,
            uiState()
        )
    }

    data class NavArgs(val addDeviceNavArgs: AddDeviceNavArgs)

    /**
     * The argument is mandatory. A null result from the type fails fast instead of opening the
     * screen without input.
     */
    override fun argsFrom(bundle: Bundle?): NavArgs {
        val addDeviceNavArgs = AddDeviceNavType2.type.get(bundle, "addDeviceNavArgs")
            ?: throw RuntimeException("'addDeviceNavArgs' argument is mandatory, but was not present!")
        return NavArgs(addDeviceNavArgs)
    }

    fun argsFrom(savedStateHandle: SavedStateHandle): NavArgs {
        val addDeviceNavArgs = AddDeviceNavType2.type.get(savedStateHandle, "addDeviceNavArgs")
            ?: throw RuntimeException("'addDeviceNavArgs' argument is mandatory, but was not present!")
        return NavArgs(addDeviceNavArgs)
    }

    /**
     * Fills the one path segment that the label's placeholder stands for. It uses the same type
     * object that argsFrom reads the value back with.
     */
    fun createRoute(addDeviceNavArgs: AddDeviceNavArgs): Labeled {
        return navRoute(
            route +
              "/" +
              AddDeviceNavType2.type.serializeAsValue(addDeviceNavArgs)
        )
    }
}
