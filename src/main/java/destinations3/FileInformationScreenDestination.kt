package destinations3

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.navArgument
import com.ramcosta.composedestinations.navargs.primitives.DestinationsStringNavType
import app.navigation5.NavBackStackEntry as ScreenScope
import app.navigation6.Labeled
import app.navigation6.Transition
import app.navigation.route.navRoute
import app.fileinfo.FileInformationScreen

object FileInformationScreenDestination : StateOwner {
    override val route: String = "file_information_screen"
    override val label: String = route + "/{filePath}"
    override val transition: Transition = Transition.AnimatedTransition.DEFAULT
    override val arguments
        get() = listOf(
            navArgument("filePath") {
                configureNavArgument(this)
            }
        )

    private fun configureNavArgument(
        navArgument: NavArgumentBuilder,
    ) {
        navArgument.type = DestinationsStringNavType
    }

    @Composable
    override fun ScreenScope.show() {
        val navArgsValue = navArgs()
        val currentDestinationNavArgs = navArgsValue as NavArgs
        val filePath: String = currentDestinationNavArgs.filePath
        FileInformationScreen(
            navScope(),
            filePath = filePath
        )
    }

    data class NavArgs(val filePath: String)

    /**
     * A missing path throws rather than opening the screen with no file. Only null is rejected, so
     * an empty string still passes.
     */
    override fun argsFrom(bundle: Bundle?): NavArgs {
        val filePath = DestinationsStringNavType.get(bundle, "filePath")
            ?: throw RuntimeException("'filePath' argument is mandatory, but was not present!")
        return NavArgs(filePath)
    }

    /**
     * Same mandatory check as the Bundle overload, so both entry points reject a missing path
     * alike.
     */
    fun argsFrom(savedStateHandle: SavedStateHandle): NavArgs {
        val filePath = DestinationsStringNavType.get(savedStateHandle, "filePath")
            ?: throw RuntimeException("'filePath' argument is mandatory, but was not present!")
        return NavArgs(filePath)
    }

    /**
     * The key passed here is the same "filePath" name used in the label and in argsFrom. The
     * serialized result becomes the segment after the route.
     */
    fun createRoute(filePath: String): Labeled {
        return navRoute(
            route +
              "/" +
              DestinationsStringNavType.serializeValue("filePath", filePath)
        )
    }
}
