/*
 * Defines a popup route whose single path argument carries a ComposeDialogConfiguration, encoded
 * and decoded by ComposeDialogConfigHolder.composeDialogConfig, and shown with the default
 * animated transition. Content renders PopupScreen with that dialog and a back navigator that
 * returns a Boolean result.
 */
package destinations2

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.zalrozo.common.ui.dialog.compose.ComposeDialogConfiguration
import app.bundle.serializers.ComposeDialogConfigHolder
import app.profile.ui.PopupScreen
import scope.DestinationScope
import app.navigation6.Transition

object PopupScreenDestination : TypedDestination {
    override val baseRoute = "popup_screen"
    override val route = "$baseRoute/{dialog}"
    override val routeType: Transition = Transition.AnimatedTransition.DEFAULT
    data class NavArgs(val dialog: ComposeDialogConfiguration)
    override val arguments: List<NamedNavArgument>
        get() = listOf(navArgument("dialog") { type = ComposeDialogConfigHolder.composeDialogConfig })

    @Composable
    override fun DestinationScope.Content() {
        with(requireArgs<NavArgs>()) {
            val back = rememberBackNavigator<Boolean>()
            PopupScreen(back, dialog)
        }
    }

    override fun getArgumentsFromBundle(bundle: Bundle): NavArgs {
        // The dialog argument has no default, so a bundle without 'dialog' throws
        // RuntimeException.
        return NavArgs(
            dialog = ComposeDialogConfigHolder.composeDialogConfig.get(bundle, "dialog") ?: throw RuntimeException("'dialog' argument is mandatory, but was not present!")
        )
    }
}
