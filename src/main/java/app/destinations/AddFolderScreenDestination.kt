package app.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.zalrozo.beam.melnolia.presentation.file_explorer.add_folder.AddFolderScreen
import navargs.addFolderNavArgsNavType
import app.ui.components3.WindowSize

object AddFolderScreenDestination : AppDestination<AddFolderScreenDestination.NavArgs> {
    override val route = "add_folder_screen"
    /**
     * The whole AddFolderNavArgs travels as one required path segment, so it has no default.
     */
    override val label = "$route/{addFolderNavArgs}"
    override val transition: rb0.c_2 = rb0.c_2.c_3

    @Composable
    override fun qb0.c_2<NavArgs>.show() {
        val scopeHolder = h() as ob0.c_2
        val navArgs = e()
        AddFolderScreen(
            windowSize = scopeHolder.f(WindowSize::class, false) as WindowSize,
            addFolderNavArgs = navArgs.addFolderNavArgs,
            fileInfoUiState = d()
        )
    }

    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("addFolderNavArgs") {
                type = addFolderNavArgsNavType
            },
        )

    /**
     * Throws when the bundle lacks addFolderNavArgs, because the screen cannot open without it.
     */
    override fun restore(bundle: Bundle?): NavArgs {
        val rawAddFolderNavArgs = addFolderNavArgsNavType.k(bundle, "addFolderNavArgs") ?:
        throw RuntimeException("'addFolderNavArgs' argument is mandatory, but was not present!")
        return NavArgs(
            addFolderNavArgs = rawAddFolderNavArgs,
        )
    }

    /**
     * Same rule as restore, but read from a SavedStateHandle. Change both together.
     */
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): NavArgs {
        val rawAddFolderNavArgs = addFolderNavArgsNavType.n(savedStateHandle, "addFolderNavArgs") ?:
        throw RuntimeException("'addFolderNavArgs' argument is mandatory, but was not present!")
        return NavArgs(
            addFolderNavArgs = rawAddFolderNavArgs,
        )
    }

    data class NavArgs(
        val addFolderNavArgs: addfolder.AddFolderNavArgs,
    )

    /**
     * addFolderNavArgsNavType encodes the value here, and the same type must decode it in restore
     * and fromSavedStateHandle, or reading it back fails.
     */
    fun createRoute(addFolderNavArgs: addfolder.AddFolderNavArgs): rb0.f_2 {
        return rb0.i_2.a("$route/${addFolderNavArgsNavType.q(addFolderNavArgs)}")
    }
}
