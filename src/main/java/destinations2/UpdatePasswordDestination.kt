package destinations2

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import app.ui.components3.WindowSize
import com.ramcosta.composedestinations.navargs.primitives.DestinationsStringNavType
import com.ramcosta.composedestinations.spec.Direction
import com.zalrozo.profile.ui.ui.forgot.password.UpdatePasswordScreen
import scope.DestinationScope

/** The new-password form, reached with the account's e-mail (slug) and the verified code (oobCode). */
object UpdatePasswordDestination : TypedDestination {
    override val baseRoute: String
        get() = "update_password_screen"
    override val route: String
        get() = "$baseRoute/{slug}/{oobCode}"
    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("slug") { type = DestinationsStringNavType },
            navArgument("oobCode") { type = DestinationsStringNavType },
        )

    @Composable
    override fun DestinationScope.Content() {
        UpdatePasswordScreen(navScope, asDependencyContainer().resolve(WindowSize::class))
    }

    data class NavArgs(
        val slug: String,
        val oobCode: String,
    )

    override fun getArgumentsFromBundle(bundle: Bundle): NavArgs {
        return NavArgs(
            slug = DestinationsStringNavType.get(bundle, "slug") ?: throw RuntimeException("'slug' argument is mandatory, but was not present!"),
            oobCode = DestinationsStringNavType.get(bundle, "oobCode") ?: throw RuntimeException("'oobCode' argument is mandatory, but was not present!"),
        )
    }

    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): NavArgs {
        return NavArgs(
            slug = DestinationsStringNavType.get(savedStateHandle, "slug") ?: throw RuntimeException("'slug' argument is mandatory, but was not present!"),
            oobCode = DestinationsStringNavType.get(savedStateHandle, "oobCode") ?: throw RuntimeException("'oobCode' argument is mandatory, but was not present!"),
        )
    }

    fun createRoute(email: String, activationCode: String): Direction {
        return Direction(
            "$baseRoute/${DestinationsStringNavType.serializeValue("slug", email)}/${DestinationsStringNavType.serializeValue("oobCode", activationCode)}"
        )
    }
}
