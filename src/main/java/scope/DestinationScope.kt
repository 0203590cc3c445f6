package scope

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import app.navigation.scope.NavControllerScope
import app.navigation.scope.NavScope
import com.ramcosta.composedestinations.navigation.DestinationDependenciesContainer
import com.ramcosta.composedestinations.navigation.require
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.ramcosta.composedestinations.result.ResultBackNavigator
import com.ramcosta.composedestinations.result.ResultRecipient
import com.ramcosta.composedestinations.scope.resultRecipient
import com.ramcosta.composedestinations.scope.resultBackNavigator
import com.ramcosta.composedestinations.spec.DestinationSpec
import kotlin.reflect.KClass

/**
 * The scope a profile destination's content runs in: the navigation library's destination scope,
 * with the shortcuts the destinations read (dependencies, arguments, results and navigators).
 */
class DestinationScope(val scope: com.ramcosta.composedestinations.scope.DestinationScope<*>) {
    val backStackEntry: NavBackStackEntry get() = scope.navBackStackEntry
    val destinationsNavigator: DestinationsNavigator get() = scope.destinationsNavigator
    val navScope: NavScope get() = NavControllerScope(scope.navController, scope.navBackStackEntry)

    @Composable
    fun asDependencyContainer(): Dependencies = Dependencies(scope.buildDependencies())

    @Suppress("UNCHECKED_CAST")
    fun <T> requireArgs(): T = scope.navArgs as T

    @Composable
    inline fun <reified R> rememberBackNavigator(): ResultBackNavigator<R> = scope.resultBackNavigator()

    /** The results the given destination sends back to this entry. */
    @Suppress("UNUSED_PARAMETER")
    @Composable
    inline fun <reified D : DestinationSpec<*>, reified R> rememberParams(entry: NavBackStackEntry, destination: D): ResultRecipient<D, R> =
        scope.resultRecipient<D, R>()

    /** The objects the nav host hands to its destinations, looked up by type. */
    class Dependencies(val container: DestinationDependenciesContainer) {
        @Suppress("UNUSED_PARAMETER")
        inline fun <reified T : Any> resolve(type: KClass<T>): T = container.require()
    }
}
