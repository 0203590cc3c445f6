/*
 * Describes the navigation destination for the verification screen, which takes an email string
 * and a ScreenType as two route path segments. createRoute encodes both values in that order, and
 * the arguments list assigns a nav type to each. Content pulls them back out through requireArgs
 * before calling VerificationScreen with navScope and a WindowSize from the dependency container.
 * NavArgs can also be rebuilt from a Bundle or a SavedStateHandle, and each path throws if either
 * value is absent.
 */
package destinations2

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.zalrozo.profile.ui.ui.verification.VerificationScreen
import app.bundle.serializers.SerializerRegistry
import app.verification.ScreenType
import window.WindowSize
import com.ramcosta.composedestinations.navargs.primitives.DestinationsStringNavType
import com.ramcosta.composedestinations.spec.Direction
import scope.DestinationScope

object VerificationScreenDestination : TypedDestination {
    override val baseRoute: String
        get() = "verification_screen"
    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("email") { type = DestinationsStringNavType },
            navArgument("verificationType") { type = SerializerRegistry.getItemSerializer() },
        )
    override val route: String
        get() = "$baseRoute/{email}/{verificationType}"
    @Composable
    override fun DestinationScope.Content() {
        val navArgs = requireArgs<NavArgs>()
        val email = navArgs.email
        val verificationType = navArgs.verificationType
        VerificationScreen(
            navigator = navScope,
            windowSize = asDependencyContainer().resolve(WindowSize::class),
            email = email,
            verificationType = verificationType,
        )
    }
    data class NavArgs(
        val email: String,
        val verificationType: ScreenType,
    )
    override fun getArgumentsFromBundle(bundle: Bundle): NavArgs {
        return NavArgs(
            email = DestinationsStringNavType.get(bundle, "email") ?: throw RuntimeException("'email' argument is mandatory, but was not present!"),
            verificationType = SerializerRegistry.getItemSerializer().safeGet(bundle, "verificationType") ?: throw RuntimeException("'verificationType' argument is mandatory, but was not present!"),
        )
    }
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): NavArgs {
        return NavArgs(
            email = DestinationsStringNavType.get(savedStateHandle, "email") ?: throw RuntimeException("'email' argument is mandatory, but was not present!"),
            verificationType = SerializerRegistry.getItemSerializer().get(savedStateHandle, "verificationType") ?: throw RuntimeException("'verificationType' argument is mandatory, but was not present!"),
        )
    }
    fun createRoute(email: String, verificationType: ScreenType): Direction {
        return Direction(
            "$baseRoute/${DestinationsStringNavType.serializeValue("email", email)}/${SerializerRegistry.getItemSerializer().serializeValue(verificationType)}"
        )
    }
}
