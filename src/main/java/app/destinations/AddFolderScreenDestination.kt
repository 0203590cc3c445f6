/*
 * Declares the add-folder screen as a dialog destination whose single argument, an
 * addfolder.AddFolderNavArgs, travels inside the route string. createRoute serializes the value
 * into the {addFolderNavArgs} path slot through addFolderNavArgsNavType, and arguments registers
 * that same nav type under the same key so navigation can parse it back. restore (from a Bundle)
 * and fromSavedStateHandle rebuild NavArgs from that key. Content gets it through requireArgs and
 * passes it to AddFolderScreen together with the resolved WindowSize and the scope's nav
 * controller.
 */
package app.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.zalrozo.beam.melnolia.presentation.file_explorer.add_folder.AddFolderScreen
import app.navargs.AddFolderNavArgsSerializers.serializer as addFolderNavArgsNavType
import app.navigation6.Labeled
import ui.WindowSize
import scope.DestinationScope

object AddFolderScreenDestination : Screen<AddFolderScreenDestination.NavArgs> {
    override val baseRoute = "add_folder_screen"
    /**
     * The placeholder name must match the key used in arguments, restore and fromSavedStateHandle,
     * or the serialized value cannot be found under it.
     */
    override val route = "$baseRoute/{addFolderNavArgs}"
    override val isDialog = true

    @Composable
    override fun DestinationScope.Content() {
        val scopeHolder = asDependencyContainer()
        val navArgs = requireArgs<NavArgs>()
        AddFolderScreen(
            windowSize = scopeHolder.resolve(WindowSize::class),
            addFolderNavArgs = navArgs.addFolderNavArgs,
            navController = scope.navController
        )
    }

    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("addFolderNavArgs") {
                type = addFolderNavArgsNavType
            },
        )

    override fun restore(bundle: Bundle?): NavArgs {
        // No default value is declared for this argument, so a null result is treated as an error
        // and throws instead of producing NavArgs.
        val rawAddFolderNavArgs = addFolderNavArgsNavType.safeGet(bundle, "addFolderNavArgs") ?:
        throw RuntimeException("'addFolderNavArgs' argument is mandatory, but was not present!")
        return NavArgs(
            addFolderNavArgs = rawAddFolderNavArgs,
        )
    }

    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): NavArgs {
        val rawAddFolderNavArgs = addFolderNavArgsNavType.get(savedStateHandle, "addFolderNavArgs") ?:
        throw RuntimeException("'addFolderNavArgs' argument is mandatory, but was not present!")
        return NavArgs(
            addFolderNavArgs = rawAddFolderNavArgs,
        )
    }

    data class NavArgs(
        val addFolderNavArgs: addfolder.AddFolderNavArgs,
    )

    fun createRoute(addFolderNavArgs: addfolder.AddFolderNavArgs): Labeled {
        return StorageRoute("$baseRoute/${addFolderNavArgsNavType.serializeValue(addFolderNavArgs)}")
    }
}
