/*
 * Describes a navigation destination for editing a user profile, with the profile encoded as a
 * single route path segment. createRoute serializes the profile into the path. When the
 * destination opens, Content reads the profile back through requireArgs and passes it to
 * EditProfileScreen, together with a WindowSize resolved from the dependency container and a
 * recipient for a Boolean result from PermissionScreenDestination.
 */
package destinations2

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.zalrozo.beam.core.api.model.UserProfile
import com.zalrozo.profile.ui.ui.profile.edit.EditProfileScreen
import app.bundle.serializers.UserProfileHolder
import window.WindowSize
import com.ramcosta.composedestinations.spec.Direction
import scope.DestinationScope

object EditProfileScreenDestination : TypedDestination {
    override val baseRoute: String
        get() = "edit_profile_screen"
    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("userProfile") { type = UserProfileHolder.userProfile },
        )
    override val route: String
        get() = "$baseRoute/{userProfile}"
    @Composable
    override fun DestinationScope.Content() {
        val navArgs = requireArgs<NavArgs>()
        val userProfile = navArgs.userProfile
        EditProfileScreen(
            userProfile = userProfile,
            navigator = destinationsNavigator,
            windowSize = asDependencyContainer().resolve(WindowSize::class),
            permissionResultRecipient = rememberParams<PermissionScreenDestination, Boolean>(backStackEntry, PermissionScreenDestination),
        )
    }
    data class NavArgs(
        val userProfile: UserProfile,
    )
    /**
     * Throws instead of returning a partial NavArgs when the profile is missing from the bundle.
     */
    override fun getArgumentsFromBundle(bundle: Bundle): NavArgs {
        return NavArgs(
            userProfile = UserProfileHolder.userProfile.get(bundle, "userProfile") ?: throw RuntimeException("'userProfile' argument is mandatory, but was not present!"),
        )
    }
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): NavArgs {
        return NavArgs(
            userProfile = UserProfileHolder.userProfile.get(savedStateHandle, "userProfile") ?: throw RuntimeException("'userProfile' argument is mandatory, but was not present!"),
        )
    }
    fun createRoute(userProfile: UserProfile): Direction {
        return Direction("$baseRoute/${UserProfileHolder.userProfile.serializeValue(userProfile)}")
    }
}
