/*
 * Describes the subscription-restore screen, whose four settings travel as optional query
 * parameters. The arguments list gives each one a default. buildRoute writes all four into a query
 * string, and invoke calls it with the fields of a NavArgs. The two argsFrom overloads read the
 * four values back into NavArgs from a Bundle or a SavedStateHandle. Content hands them to
 * SubscriptionRestoreContent. Names and defaults must agree across route, arguments, buildRoute
 * and both argsFrom methods.
 */
package destinations3

import app.account.ModuleType
import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.ramcosta.composedestinations.navargs.primitives.DestinationsBooleanNavType
import com.ramcosta.composedestinations.navargs.primitives.DestinationsStringNavType
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction
import subscription.SubscriptionRestoreContent

object SubscriptionRestoreScreenDestination : ArgsDestination<SubscriptionRestoreScreenDestination.NavArgs> {
    override val baseRoute = "subscription_restore_screen"

    /**
     * Every parameter sits in the query string, so the base route alone still matches and missing
     * values fall back to the defaults declared below.
     */
    override val route =
        "$baseRoute?skipButton={skipButton}&backButton={backButton}&showCrossIcon={showCrossIcon}&module={module}"

    /**
     * Defaults here must match the buildRoute parameter defaults; with no arguments, both paths
     * give skipButton false, backButton false, showCrossIcon true and the default module key.
     */
    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("skipButton") {
                type = DestinationsBooleanNavType
                defaultValue = false
            },
            navArgument("backButton") {
                type = DestinationsBooleanNavType
                defaultValue = false
            },
            navArgument("showCrossIcon") {
                type = DestinationsBooleanNavType
                // The only flag that defaults to true, so the cross icon shows unless a caller
                // turns it off.
                defaultValue = true
            },
            navArgument("module") {
                type = DestinationsStringNavType
                // module is carried as a plain string key, not as the ModuleType itself.
                defaultValue = ModuleType.DEFAULT.key
            }
        )

    /**
     * The field order matches the parameter order of buildRoute and SubscriptionRestoreContent,
     * which both take these values positionally.
     */
    data class NavArgs(
        val skipButton: Boolean,
        val backButton: Boolean,
        val showCrossIcon: Boolean,
        val module: String
    )

    override fun invoke(navArgs: NavArgs): LabeledDirection =
        with(navArgs) { buildRoute(skipButton, backButton, showCrossIcon, module) }

    // Defaults mirror the default values of the declared navigation arguments.
    fun buildRoute(
        skipButton: Boolean = false,
        backButton: Boolean = false,
        showCrossIcon: Boolean = true,
        module: String = ModuleType.DEFAULT.key,
    ): LabeledDirection {
        // All four parameters are always written, even at their defaults. For example,
        // buildRoute(skipButton = true) still emits backButton, showCrossIcon and module with
        // their default values after the true skipButton.
        return LabeledDirection(
            baseRoute +
                    "?skipButton=${DestinationsBooleanNavType.serializeValue(skipButton)}" +
                    "&backButton=${DestinationsBooleanNavType.serializeValue(backButton)}" +
                    "&showCrossIcon=${DestinationsBooleanNavType.serializeValue(showCrossIcon)}" +
                    "&module=${DestinationsStringNavType.serializeValue("module", module)}"
        )
    }

    /**
     * Every NavArgs field is non-null, so a key that yields no value raises a RuntimeException,
     * even though the argument has a declared default.
     */
    override fun argsFrom(bundle: Bundle?): NavArgs {
        return NavArgs(
            skipButton = DestinationsBooleanNavType.safeGet(bundle, "skipButton")
                ?: throw RuntimeException("'skipButton' argument is not mandatory and not nullable but was not present!"),
            backButton = DestinationsBooleanNavType.safeGet(bundle, "backButton")
                ?: throw RuntimeException("'backButton' argument is not mandatory and not nullable but was not present!"),
            showCrossIcon = DestinationsBooleanNavType.safeGet(bundle, "showCrossIcon")
                ?: throw RuntimeException("'showCrossIcon' argument is not mandatory and not nullable but was not present!"),
            module = DestinationsStringNavType.safeGet(bundle, "module")
                ?: throw RuntimeException("'module' argument is not mandatory and not nullable but was not present!"),
        )
    }

    /**
     * Same four keys and failure rule as the Bundle overload, read from a SavedStateHandle
     * instead.
     */
    override fun argsFrom(savedStateHandle: SavedStateHandle): NavArgs {
        return NavArgs(
            skipButton = DestinationsBooleanNavType.get(savedStateHandle, "skipButton")
                ?: throw RuntimeException("'skipButton' argument is not mandatory and not nullable but was not present!"),
            backButton = DestinationsBooleanNavType.get(savedStateHandle, "backButton")
                ?: throw RuntimeException("'backButton' argument is not mandatory and not nullable but was not present!"),
            showCrossIcon = DestinationsBooleanNavType.get(savedStateHandle, "showCrossIcon")
                ?: throw RuntimeException("'showCrossIcon' argument is not mandatory and not nullable but was not present!"),
            module = DestinationsStringNavType.get(savedStateHandle, "module")
                ?: throw RuntimeException("'module' argument is not mandatory and not nullable but was not present!"),
        )
    }

    @Composable
    override fun DestinationScope<NavArgs>.Content() {
        // navArgs comes from the destination scope, and its fields are passed positionally in
        // declaration order.
        val args = navArgs
        SubscriptionRestoreContent(
            args.skipButton,
            args.backButton,
            args.showCrossIcon,
            args.module,
        )
    }
}
