/*
 * Defines a dialog destination that takes one string argument, the file path, and shows the file
 * information dialog for it. toRoute builds a concrete route by putting the serialized path after
 * the base route, which fills the single placeholder in ROUTE_PATTERN. The arguments list
 * registers that placeholder with the string nav type. restore and fromSavedStateHandle read the
 * path back from a Bundle or a SavedStateHandle. Content gets the arguments through requireArgs
 * and passes the path to the dialog, together with the navigation scope.
 */
package app.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.navArgument
import mediainfo.FileInformationDialog
import com.ramcosta.composedestinations.navargs.primitives.DestinationsStringNavType
import app.navigation6.Labeled
import scope.DestinationScope

object FileInformationDialogDestination: Screen<FileInformationDialogDestination.NavArgs> {
    const val ROUTE = "file_information_dialog"
    val ROUTE_PATTERN = "$ROUTE/{filePath}"

    override val baseRoute: String get() = ROUTE
    override val route: String get() = ROUTE_PATTERN
    override val isDialog: Boolean get() = true

    data class NavArgs(
        val filePath: String,
    )

    override val arguments: List<NamedNavArgument>
    get() = listOf(
        navArgument("filePath") { defineFilePathArg(this@navArgument) }
    )
    
    override fun restore(bundle: Bundle?): NavArgs {
        // filePath has no default, so a missing key throws instead of producing empty arguments.
        val filePath: String = DestinationsStringNavType.safeGet(bundle, "filePath") ?: throw RuntimeException("'filePath' argument is mandatory, but was not present!")
        return NavArgs(filePath = filePath)
    }
    
    /**
     * Does the same lookup as restore, but on a SavedStateHandle; both must use the key "filePath"
     * that the arguments list declares.
     */
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): NavArgs {
        val filePath: String = DestinationsStringNavType.get(savedStateHandle, "filePath") ?: throw RuntimeException("'filePath' argument is mandatory, but was not present!")
        return NavArgs(filePath = filePath)
    }
    
    fun toRoute(filePath: String): Labeled {
        // filePath must reach the route only through DestinationsStringNavType.q; raw '/' characters in it would not fit
        // the single {filePath} segment.
        return StorageRoute("$ROUTE/${DestinationsStringNavType.serializeValue("filePath", filePath)}")
    }
    
    
    
    private fun defineFilePathArg(builder: NavArgumentBuilder) {
        builder.apply {
            // No defaultValue is set, so a route must supply this path segment to match the
            // pattern.
            type = DestinationsStringNavType
        }
    }
    @Composable
    override fun DestinationScope.Content() {
        val args: NavArgs = requireArgs()
        FileInformationDialog(
            navScope,
            filePath = args.filePath
        )
    }
}
