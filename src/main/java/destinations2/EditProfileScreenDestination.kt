package destinations2

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.zalrozo.beam.core.api.model.UserProfile
import com.zalrozo.profile.ui.ui.profile.edit.EditProfileScreen
import app.bundle.serializers.UserProfileHolder
import app.ui.components3.WindowSize

/**
 * Its only argument is a whole UserProfile, serialized into one path segment.
 */
object EditProfileScreenDestination : TypedDestination {
    override val route: String
        get() = "edit_profile_screen"
    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("userProfile") { type = UserProfileHolder.userProfile },
        )
    /**
     * The {userProfile} placeholder must match the argument name declared above.
     */
    override val routePattern: String
        get() = "$route/{userProfile}"
    @Composable
    override fun qb0.c_2.Content() {
        val hostViewModelStoreOwner = h()
        // This cast relies on e() returning this destination's own NavArgs.
        val navArgs = e() as NavArgs
        val userProfile = navArgs.userProfile
        EditProfileScreen(
            userProfile = userProfile,
            profileApi = g(),
            windowSize = (hostViewModelStoreOwner as ob0.c_2).f(WindowSize::class, false) as WindowSize,
            registrationViewModel = pb0.d_2.d(a(), PermissionScreenDestination::class.java, Boolean::class.javaObjectType),
        )
    }
    data class NavArgs(
        val userProfile: UserProfile,
    )
    /**
     * Throws when userProfile is absent, since there is no default profile.
     */
    override fun readArguments(bundle: Bundle?): NavArgs {
        return NavArgs(
            userProfile = UserProfileHolder.userProfile.k(bundle, "userProfile") ?: throw RuntimeException("'userProfile' argument is mandatory, but was not present!"),
        )
    }
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): NavArgs {
        return NavArgs(
            userProfile = UserProfileHolder.userProfile.m(savedStateHandle, "userProfile") ?: throw RuntimeException("'userProfile' argument is mandatory, but was not present!"),
        )
    }
    /**
     * The profile is serialized with the same holder that readArguments uses, so any change there
     * must stay in step.
     */
    fun createRoute(userProfile: UserProfile): rb0.f_2 {
        return rb0.i_2.a("$route/${UserProfileHolder.userProfile.p(userProfile)}")
    }
}
