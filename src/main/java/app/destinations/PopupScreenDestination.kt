package app.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import app.navargs.dialogConfigSerializer
import app.navigation.content.ScreenScope
import app.navigation.result.resultBackNavigator
import app.navigation6.Transition
import app.popup.popupScreen
import com.zalrozo.common.ui.dialog.compose.ComposeDialogConfiguration

/**
 * Popup screen whose whole dialog configuration travels in the single "dialog" path segment.
 */
object PopupScreenDestination : Screen<PopupScreenDestination.NavArgs> {

    const val NAME = "popup_screen"
    private val ROUTE_PATTERN = "${getRoute()}/{dialog}"
    /**
     * The animated default transition, returned by getTransition.
     */
    private val DEEP_LINKS = Transition.AnimatedTransition.DEFAULT

    override fun getRoute(): String = NAME

    override fun getRoutePattern(): String = ROUTE_PATTERN

    @Composable
    override fun ScreenScope<NavArgs>.Content() {
        val configuration = navArgs.dialog
        // The popup reports a Boolean result back to the previous screen.
        val resultNavigator = resultBackNavigator(
            destination,
            Boolean::class.javaObjectType,
            navController,
            navBackStackEntry
        )
        // The result navigator is typed with java.lang.Boolean (javaObjectType) rather than the
        // primitive boolean class, and the popup reports its Boolean result through it.
        popupScreen(resultNavigator, configuration)
    }

    override fun getTransition(): Transition = DEEP_LINKS

    override fun getArguments(): List<NamedNavArgument> {
        return listOf(
            navArgument("dialog") {
                type = dialogConfigSerializer()
            }
        )
    }

    /**
     * "dialog" has no default, so a missing value throws instead of yielding a popup without a
     * configuration.
     */
    override fun argsFrom(bundle: Bundle?): NavArgs {
        val configuration = dialogConfigSerializer().fromBundle(bundle, "dialog")
            ?: throw RuntimeException("'dialog' argument is mandatory, but was not present!")
        return NavArgs(configuration)
    }

    fun argsFromSavedState(savedStateHandle: SavedStateHandle): NavArgs {
        val configuration = dialogConfigSerializer().fromSavedStateHandle(savedStateHandle, "dialog")
            ?: throw RuntimeException("'dialog' argument is mandatory, but was not present!")
        return NavArgs(configuration)
    }

    data class NavArgs(val dialog: ComposeDialogConfiguration)
}
