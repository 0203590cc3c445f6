/*
 * Registers the file-information screen as a destination whose only argument is a plain string,
 * "filePath", handled by the library's string nav type. createRoute places the path into the
 * route. argsFrom and getArgumentsFromBundle read it back and throw if it is missing. Content
 * passes it to FileInformationScreen.
 */
package destinations3

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.navArgument
import com.ramcosta.composedestinations.navargs.primitives.DestinationsStringNavType
import destinations2.TypedDestination
import scope.DestinationScope
import app.navigation6.Labeled
import app.navigation6.Transition
import app.navigation.route.navRoute
import app.fileinfo.FileInformationScreen

object FileInformationScreenDestination : TypedDestination {
    override val baseRoute: String = "file_information_screen"
    override val route: String = baseRoute + "/{filePath}"
    override val routeType: Transition = Transition.AnimatedTransition.DEFAULT
    override val arguments
        get() = listOf(
            navArgument("filePath") {
                configureNavArgument(this)
            }
        )

    private fun configureNavArgument(
        navArgument: NavArgumentBuilder,
    ) {
        // Because the argument uses the library's string nav type, the path needs no custom
        // serializer.
        navArgument.type = DestinationsStringNavType
    }

    @Composable
    override fun DestinationScope.Content() {
        // requireArgs is asked for NavArgs, the type that getArgumentsFromBundle and argsFrom
        // return.
        val filePath: String = requireArgs<NavArgs>().filePath
        FileInformationScreen(
            navScope,
            filePath = filePath
        )
    }

    data class NavArgs(val filePath: String)

    override fun getArgumentsFromBundle(bundle: Bundle): NavArgs {
        val filePath = DestinationsStringNavType.get(bundle, "filePath")
            ?: throw RuntimeException("'filePath' argument is mandatory, but was not present!")
        return NavArgs(filePath)
    }

    /**
     * Reads the same "filePath" key as the Bundle reader, but from a SavedStateHandle.
     */
    override fun argsFrom(savedStateHandle: SavedStateHandle): NavArgs {
        val filePath = DestinationsStringNavType.get(savedStateHandle, "filePath")
            ?: throw RuntimeException("'filePath' argument is mandatory, but was not present!")
        return NavArgs(filePath)
    }

    /**
     * The path is passed through serializeValue before it is joined into the route. For example,
     * "notes" becomes "file_information_screen/notes".
     */
    fun createRoute(filePath: String): Labeled {
        return navRoute(
            baseRoute +
              "/" +
              DestinationsStringNavType.serializeValue("filePath", filePath)
        )
    }
}
