/*
 * Registers a popup shown as a dialog, described by a ComposeDialogConfiguration carried as its
 * single route argument. arguments, restore and argsFromSavedState all use the nav type held in
 * ComposeDialogConfigHolder under the key "dialog". Content decodes the configuration and passes
 * it to the popup, together with a back navigator typed for Boolean results.
 */
package app.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import app.navigation.content.ScreenScope
import app.navigation6.Transition
import app.bundle.serializers.ComposeDialogConfigHolder
import app.nav.common.PopupScreen as popupScreen
import scope.DestinationScope
import com.zalrozo.common.ui.dialog.compose.ComposeDialogConfiguration

object PopupScreenDestination : Screen<PopupScreenDestination.NavArgs> {

    const val NAME = "popup_screen"
    /**
     * The one placeholder, "dialog", must match the navArgument name and the keys read in restore
     * and argsFromSavedState.
     */
    private val ROUTE_PATTERN = "$NAME/{dialog}"
    /**
     * Shown as a dialog, as the animated default transition of the popup.
     */
    override val isDialog: Boolean get() = true

    override val baseRoute: String get() = NAME

    override val route: String get() = ROUTE_PATTERN

    @Composable
    override fun DestinationScope.Content() {
        val configuration = requireArgs<NavArgs>().dialog
        // The popup reports a Boolean result back to the previous screen.
        val resultNavigator = rememberBackNavigator<Boolean>()
        popupScreen(resultNavigator, configuration)
    }

    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("dialog") {
                // This nav type encodes and decodes the whole dialog configuration; the same
                // holder property is read in restore and argsFromSavedState.
                type = ComposeDialogConfigHolder.composeDialogConfig
            }
        )

    override fun restore(bundle: Bundle?): NavArgs {
        // The argument has no default value, so a missing configuration throws instead of showing
        // an empty popup.
        val configuration = ComposeDialogConfigHolder.composeDialogConfig.safeGet(bundle, "dialog")
            ?: throw RuntimeException("'dialog' argument is mandatory, but was not present!")
        return NavArgs(configuration)
    }

    /**
     * This follows the same rule as restore but reads from a SavedStateHandle.
     */
    fun argsFromSavedState(savedStateHandle: SavedStateHandle): NavArgs {
        val configuration = ComposeDialogConfigHolder.composeDialogConfig.get(savedStateHandle, "dialog")
            ?: throw RuntimeException("'dialog' argument is mandatory, but was not present!")
        return NavArgs(configuration)
    }

    /**
     * dialog is the only field, named to match the route key.
     */
    data class NavArgs(val dialog: ComposeDialogConfiguration)
}
