/*
 * Registers a popup destination that receives a ComposeDialogConfiguration under the key "dialog".
 * The value is decoded by a nav type held in ComposeDialogConfigHolder. The dialog is read back
 * from a Bundle or a SavedStateHandle, and both readers throw if it is absent. Content shows it
 * through PopupScreen together with a back navigator that carries a Boolean result.
 */
package destinations3

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.navArgument
import destinations2.TypedDestination
import scope.DestinationScope
import app.navigation6.Transition
import app.nav.common.FastAnimatedTransition
import app.nav.common.PopupScreen
import app.fensaro.ComposeDialogConfigType
import app.bundle.serializers.ComposeDialogConfigHolder
import com.zalrozo.common.ui.dialog.compose.ComposeDialogConfiguration

object PopupScreenDestination : TypedDestination {
    override val baseRoute: String = "popup_screen"
    /**
     * The route holds exactly one placeholder, so the serialized dialog must fit in a single path
     * segment.
     */
    override val route: String = baseRoute + "/{dialog}"
    override val routeType: Transition = FastAnimatedTransition.INSTANCE
    override val arguments
        get() = listOf(
            navArgument("dialog") {
                configureNavArgument(this)
            }
        )

    private fun configureNavArgument(
        navArgument: NavArgumentBuilder,
    ) {
        // The same holder nav type is used by both readers, so all three must refer to the one
        // instance.
        navArgument.type = ComposeDialogConfigHolder.composeDialogConfig
    }

    @Composable
    override fun DestinationScope.Content() {
        // Resolving the arguments fails if "dialog" is missing, because both readers throw instead
        // of returning null.
        val dialog: ComposeDialogConfiguration = requireArgs<NavArgs>().dialog
        // Navigator that returns a Boolean result to the previous screen
        val backNavigator = rememberBackNavigator<Boolean>()
        PopupScreen(
          backNavigator,
          dialog,
        )
    }

    data class NavArgs(val dialog: ComposeDialogConfiguration)

    override fun getArgumentsFromBundle(bundle: Bundle): NavArgs {
        val dialog = ComposeDialogConfigHolder.composeDialogConfig.get(bundle, "dialog")
            ?: throw RuntimeException("'dialog' argument is mandatory, but was not present!")
        return NavArgs(dialog)
    }

    override fun argsFrom(savedStateHandle: SavedStateHandle): NavArgs {
        val dialog = ComposeDialogConfigHolder.composeDialogConfig.get(savedStateHandle, "dialog")
            ?: throw RuntimeException("'dialog' argument is mandatory, but was not present!")
        return NavArgs(dialog)
    }
}
