/*
 * Lists the app's serializable navigation destinations. Objects carry no arguments, while
 * Subscription and Permission carry fields that become navigation arguments.
 */
package app.navigation2

import com.zalrozo.permission.api.model.PermissionType
import kotlinx.serialization.Serializable

@Serializable
internal sealed interface Route {

    @Serializable
    data object NetworkInformation : Route

    @Serializable
    data object SpeedTest : Route

    @Serializable
    data object DataUsage : Route

    /**
     * Both flags default to false when omitted.
     */
    @Serializable
    data class Subscription(
        val backButton: Boolean = false,
        val skipButton: Boolean = false
    ) : Route

    /**
     * Its list fields are not built-in argument types, so registering this route needs a NavType
     * for them, such as permissionListNavType.
     */
    @Serializable
    data class Permission(
        val requiredPermissionTypeArray: List<PermissionType>,
        val otherPermissionTypeArray: List<PermissionType> = emptyList()
    ) : Route

    @Serializable
    data object Consent : Route

}
