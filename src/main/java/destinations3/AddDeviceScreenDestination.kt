/*
 * Registers the add-device screen as a navigation destination with one argument, an
 * AddDeviceNavArgs value under the key "addDeviceNavArgs". createRoute writes that value into the
 * route path. On arrival it is read back from a Bundle or a SavedStateHandle, and both readers
 * throw if it is missing. Content passes the arguments, the resolved window size and the nav
 * controller to AddDeviceScreen.
 */
package destinations3

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.navArgument
import app.navigation6.Labeled
import app.navigation6.Transition
import app.navigation.route.navRoute
import app.nav.common.FastAnimatedTransition
import app.fensaro.AddDeviceNavType2
import app.ui.components3.WindowSize
import com.zalrozo.backup.restore.ui.ui.add_device.AddDeviceNavArgs
import com.zalrozo.backup.restore.ui.ui.add_device.AddDeviceScreen
import destinations2.TypedDestination
import scope.DestinationScope

object AddDeviceScreenDestination : TypedDestination {
    override val baseRoute: String = "add_device_screen"
    /**
     * The placeholder name has to match the key in arguments and in both readers; otherwise the
     * value is never found and the readers throw.
     */
    override val route: String = baseRoute + "/{addDeviceNavArgs}"
    override val routeType: Transition = FastAnimatedTransition.INSTANCE
    override val arguments
        get() = listOf(
            navArgument("addDeviceNavArgs") {
                configureNavArgument(this)
            }
        )

    private fun configureNavArgument(
        navArgument: NavArgumentBuilder,
    ) {
        // The same addDeviceArgType serializes the value in createRoute and decodes it in both
        // readers, so the three must stay in step.
        navArgument.type = addDeviceArgType
    }

    @Composable
    override fun DestinationScope.Content() {
        val navArgs = requireArgs<NavArgs>()
        val windowSize: WindowSize = asDependencyContainer().resolve(WindowSize::class)
        AddDeviceScreen(
            windowSize,
            navArgs.addDeviceNavArgs,
            scope.navController
        )
    }

    data class NavArgs(val addDeviceNavArgs: AddDeviceNavArgs)

    override fun getArgumentsFromBundle(bundle: Bundle): NavArgs {
        val addDeviceNavArgs = addDeviceArgType.get(bundle, "addDeviceNavArgs")
            ?: throw RuntimeException("'addDeviceNavArgs' argument is mandatory, but was not present!")
        return NavArgs(addDeviceNavArgs)
    }

    fun fromSavedState(savedStateHandle: SavedStateHandle): NavArgs {
        val addDeviceNavArgs = addDeviceArgType.get(savedStateHandle, "addDeviceNavArgs")
            ?: throw RuntimeException("'addDeviceNavArgs' argument is mandatory, but was not present!")
        return NavArgs(addDeviceNavArgs)
    }

    /**
     * Fills the single placeholder in route: the result is "add_device_screen/" followed by the
     * serialized arguments, which addDeviceArgType must be able to decode later.
     */
    fun createRoute(addDeviceNavArgs: AddDeviceNavArgs): Labeled {
        return navRoute(
            baseRoute +
              "/" +
              addDeviceArgType.serializeValue(addDeviceNavArgs)
        )
    }
}
