/*
 * Declares the subscription destination, whose three arguments are optional query parameters with
 * defaults: skipButton false, backButton true, and module set to the storage module key. toRoute
 * always writes all three into the query string and uses the same defaults as the argument
 * definitions. A call with no parameters therefore gives skipButton=false, backButton=true and
 * module equal to ModuleType.STORAGE.key. restore and fromSavedStateHandle read the values back,
 * and Content passes them, along with the resolved banner dependencies, to SubscriptionScreen.
 */
package app.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.navArgument
import app.account.ModuleType
import app.ads.banner.BannerData
import app.game.clutter.SubscriptionScreen
import app.source.BannerAdDisplayer
import com.ramcosta.composedestinations.navargs.primitives.DestinationsBooleanNavType
import com.ramcosta.composedestinations.navargs.primitives.DestinationsStringNavType
import app.navigation6.Labeled
import scope.DestinationScope

object SubscriptionScreenDestination: Screen<SubscriptionScreenDestination.NavArgs> {
    const val ROUTE = "subscription_screen"
    /**
     * Query-style arguments, unlike the path segments of the other destinations, may be left out
     * of a route, and the navArgument defaults then fill them in.
     */
    val ROUTE_PATTERN = "$ROUTE?skipButton={skipButton}&backButton={backButton}&module={module}"

    override val baseRoute: String get() = ROUTE
    override val route: String get() = ROUTE_PATTERN

    data class NavArgs(
        val skipButton: Boolean,
        val backButton: Boolean,
        val module: String,
    )

    override val arguments: List<NamedNavArgument>
    get() = listOf(
        navArgument("skipButton") { defineSkipButtonArg(this@navArgument) },
        navArgument("backButton") { defineBackButtonArg(this@navArgument) },
        navArgument("module") { defineModuleArg(this@navArgument) }
    )
    
    override fun restore(bundle: Bundle?): NavArgs {
        // Each argument has a defaultValue, so Navigation supplies that default when the query
        // leaves the argument out. This throw is reached only if the key is still absent from the
        // bundle.
        val skipButton: Boolean = DestinationsBooleanNavType.safeGet(bundle, "skipButton") ?: throw RuntimeException("'skipButton' argument is not mandatory and not nullable but was not present!")
        val backButton: Boolean = DestinationsBooleanNavType.safeGet(bundle, "backButton") ?: throw RuntimeException("'backButton' argument is not mandatory and not nullable but was not present!")
        val module: String = DestinationsStringNavType.safeGet(bundle, "module") ?: throw RuntimeException("'module' argument is not mandatory and not nullable but was not present!")
        return NavArgs(skipButton = skipButton, backButton = backButton, module = module)
    }
    
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): NavArgs {
        val skipButton: Boolean = DestinationsBooleanNavType.get(savedStateHandle, "skipButton") ?: throw RuntimeException("'skipButton' argument is not mandatory and not nullable but was not present!")
        val backButton: Boolean = DestinationsBooleanNavType.get(savedStateHandle, "backButton") ?: throw RuntimeException("'backButton' argument is not mandatory and not nullable but was not present!")
        val module: String = DestinationsStringNavType.get(savedStateHandle, "module") ?: throw RuntimeException("'module' argument is not mandatory and not nullable but was not present!")
        return NavArgs(skipButton = skipButton, backButton = backButton, module = module)
    }
    
    /**
     * These defaults mirror the ones set in the define...Arg builders. If one side changes without
     * the other, a call to toRoute with no parameters will no longer match navigation to a route
     * that omits the query.
     */
    fun toRoute(skipButton: Boolean = false, backButton: Boolean = true, module: String = ModuleType.STORAGE.key,): Labeled {
        // Only module goes through DestinationsStringNavType.q, which is also given the argument name.
        return StorageRoute("$ROUTE?skipButton=${DestinationsBooleanNavType.serializeValue(skipButton)}&backButton=${DestinationsBooleanNavType.serializeValue(backButton)}&module=${DestinationsStringNavType.serializeValue("module", module)}")
    }
    
    
    
    private fun defineSkipButtonArg(builder: NavArgumentBuilder) {
        builder.apply {
            type = DestinationsBooleanNavType
            // Matches toRoute's default of false, so hiding the skip button is what a bare route
            // gets.
            defaultValue = false
        }
    }
    
    private fun defineBackButtonArg(builder: NavArgumentBuilder) {
        builder.apply {
            type = DestinationsBooleanNavType
            // Matches toRoute's default of true, so the back button shows unless a caller turns it
            // off.
            defaultValue = true
        }
    }
    
    private fun defineModuleArg(builder: NavArgumentBuilder) {
        builder.apply {
            type = DestinationsStringNavType
            // Same key as toRoute's module default, so both a bare route and a parameter-less
            // toRoute call end up on the storage module.
            defaultValue = ModuleType.STORAGE.key
        }
    }
    @Composable
    override fun DestinationScope.Content() {
        val args: NavArgs = requireArgs()
        // Screen dependencies are resolved from the destination scope's container
        val dependencyContainer = asDependencyContainer()
        // Arguments are passed by position, so their order must match SubscriptionScreen's
        // parameter order. Swapping the two Boolean flags would still compile but would invert the
        // buttons.
        SubscriptionScreen(
            args.skipButton,
            args.backButton,
            args.module,
            dependencyContainer.resolve(BannerAdDisplayer::class),
            dependencyContainer.resolve(BannerData::class)
        )
    }
}
