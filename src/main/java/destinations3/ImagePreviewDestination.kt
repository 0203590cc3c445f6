/*
 * Declares an image preview destination whose only argument is a string path, carried as one route
 * segment and typed with DestinationsStringNavType. The nested NavArgs holds that path, and both
 * argsFrom overloads rebuild it, throwing when it is absent. Content passes the path and the nav
 * controller straight to ImagePreview without building any dependencies.
 */
package destinations3

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.navArgument
import com.ramcosta.composedestinations.navargs.primitives.DestinationsStringNavType
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction
import preview.ImagePreview

object ImagePreviewDestination : ArgsDestination<ImagePreviewDestination.NavArgs> {
    data class NavArgs(
        val path: String
    )

    override val baseRoute: String = "image_preview"

    override val route = "$baseRoute/{path}"

    override val arguments
        get() = listOf(
            navArgument("path") {
                type = DestinationsStringNavType
            }
        )

    override fun argsFrom(bundle: Bundle?): NavArgs {
        return NavArgs(
            path = DestinationsStringNavType.safeGet(bundle, "path") ?: throw RuntimeException("'path' argument is mandatory, but was not present!")
        )
    }

    @Composable
    override fun DestinationScope<NavArgs>.Content() {
        ImagePreview(
            path = navArgs.path,
            navController = navController
        )
    }

    override fun argsFrom(savedStateHandle: SavedStateHandle): NavArgs {
        return NavArgs(
            path = DestinationsStringNavType.get(savedStateHandle, "path") ?: throw RuntimeException("'path' argument is mandatory, but was not present!")
        )
    }
    override fun invoke(navArgs: NavArgs): LabeledDirection = toRoute(navArgs.path)

    /**
     * The path goes through DestinationsStringNavType.serializeValue instead of being appended
     * raw, so that argsFrom, decoding with the same type, yields the original path.
     */
    fun toRoute(
        path: String
    ) = LabeledDirection("$baseRoute/${DestinationsStringNavType.serializeValue("path", path)}")
}
