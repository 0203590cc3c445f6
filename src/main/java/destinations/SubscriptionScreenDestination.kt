/*
 * Defines the subscription screen destination, whose route has no path arguments and three query
 * parameters that all have defaults. buildRoute fills the same three query keys that route
 * declares. arguments supplies their Boolean and String nav types and defaults, and argsFrom reads
 * them back from the Bundle into NavArgs. Content passes these values to SubscriptionScreen,
 * together with two dependencies resolved from the container.
 */
package destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.ramcosta.composedestinations.navargs.primitives.DestinationsBooleanNavType
import com.ramcosta.composedestinations.navargs.primitives.DestinationsStringNavType
import com.ramcosta.composedestinations.navigation.require
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction
import app.account.ModuleType
import navigation.SubscriptionScreen

object SubscriptionScreenDestination : Destination2<SubscriptionScreenDestination.NavArgs> {
    override val baseRoute = "subscription_screen"
    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("skipButton") {
                type = DestinationsBooleanNavType
                // With these defaults, the skip button is off and the back button is on unless the
                // caller overrides them.
                defaultValue = false
            },
            navArgument("backButton") {
                type = DestinationsBooleanNavType
                defaultValue = true
            },
            navArgument("module") {
                type = DestinationsStringNavType
                // The module defaults to the key of the BATTERY entry.
                defaultValue = ModuleType.BATTERY.key
            }
        )

    /**
     * Every argument is an optional query parameter, so the bare baseRoute still matches and all
     * defaults apply.
     */
    override val route = "$baseRoute" +
            "?skipButton={skipButton}" +
            "&backButton={backButton}" +
            "&module={module}"

    fun buildRoute(
        skipButton: Boolean = false,
        backButton: Boolean = true,
        module: String = ModuleType.BATTERY.key
    ): Direction {
        return Direction(
            "$baseRoute" +
                    "?skipButton=${DestinationsBooleanNavType.serializeValue(skipButton)}" +
                    "&backButton=${DestinationsBooleanNavType.serializeValue(backButton)}" +
                    "&module=${DestinationsStringNavType.serializeValue("module", module)}"
        )
    }

    @Composable
    override fun DestinationScope<NavArgs>.Content() {
        val dependencyContainer = buildDependencies()
        val navArgs = this.navArgs
        val skipButton = navArgs.skipButton
        val backButton = navArgs.backButton
        val module = navArgs.module
        // skipButton feeds enabled, backButton feeds expanded and module feeds title. The screen's
        // parameter names differ from the route's argument names.
        SubscriptionScreen(
            enabled = skipButton,
            expanded = backButton,
            title = module,
            bannerData = dependencyContainer.require(),
            bannerAdDisplayer = dependencyContainer.require()
        )
    }

    override fun argsFrom(bundle: Bundle?): NavArgs {
        val skipButton = DestinationsBooleanNavType.safeGet(
            bundle,
            "skipButton"
        ) ?: throw RuntimeException("'skipButton' argument is not mandatory and not nullable but was not present!")
        val backButton = DestinationsBooleanNavType.safeGet(
            bundle,
            "backButton"
        ) ?: throw RuntimeException("'backButton' argument is not mandatory and not nullable but was not present!")
        val module = DestinationsStringNavType.safeGet(
            bundle,
            "module"
        ) ?: throw RuntimeException("'module' argument is not mandatory and not nullable but was not present!")

        return NavArgs(
            skipButton,
            backButton,
            module
        )
    }

    /**
     * All three values are non-null, which matches argsFrom throwing whenever one is missing.
     */
    data class NavArgs(
        val skipButton: Boolean,
        val backButton: Boolean,
        val module: String
    )
}
