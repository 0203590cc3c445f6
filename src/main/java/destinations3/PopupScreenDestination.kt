package destinations3

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.navArgument
import app.navigation.result.rememberBackNavigator
import app.navigation5.NavBackStackEntry as ScreenScope
import app.navigation6.Transition
import app.nav.common.FastAnimatedTransition
import app.nav.common.PopupScreen
import app.fensaro.ComposeDialogConfigType
import com.zalrozo.common.ui.dialog.compose.ComposeDialogConfiguration

object PopupScreenDestination : StateOwner {
    override val route: String = "popup_screen"
    /**
     * "dialog" must agree across the label, the argument declaration and both argsFrom keys, since
     * each looks the value up by this name.
     */
    override val label: String = route + "/{dialog}"
    override val transition: Transition = FastAnimatedTransition
    override val arguments
        get() = listOf(
            navArgument("dialog") {
                configureNavArgument(this)
            }
        )

    private fun configureNavArgument(
        navArgument: NavArgumentBuilder,
    ) {
        navArgument.type = ComposeDialogConfigType.type
    }

    @Composable
    override fun ScreenScope.show() {
        val navArgsValue = navArgs()
        val currentDestinationNavArgs = navArgsValue as NavArgs
        val dialog: ComposeDialogConfiguration = currentDestinationNavArgs.dialog
        // Navigator that returns a Boolean result to the previous screen
        val backNavigator = rememberBackNavigator(
            destination(),
            Boolean::class.javaObjectType,
            uiState(),
            backStackEntry()
        )
        PopupScreen(
          backNavigator,
          dialog,
        )
    }

    data class NavArgs(val dialog: ComposeDialogConfiguration)

    /**
     * Throws RuntimeException when the configuration is absent, so PopupScreen never receives a
     * null dialog.
     */
    override fun argsFrom(bundle: Bundle?): NavArgs {
        val dialog = ComposeDialogConfigType.type.get(bundle, "dialog")
            ?: throw RuntimeException("'dialog' argument is mandatory, but was not present!")
        return NavArgs(dialog)
    }

    fun argsFrom(savedStateHandle: SavedStateHandle): NavArgs {
        val dialog = ComposeDialogConfigType.type.get(savedStateHandle, "dialog")
            ?: throw RuntimeException("'dialog' argument is mandatory, but was not present!")
        return NavArgs(dialog)
    }
}
