/*
 * Serializable navigation destination carrying a required list of permission types and an optional
 * second list that is empty when omitted.
 */
package app.navigation

import app.share.NavRoute
import com.zalrozo.permission.api.model.PermissionType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.zalrozo.beam.contactscleaner.ui.navigation.CCRoute.Permission")
data class PermissionRoute(
    val requiredPermissionTypeArray: List<PermissionType>,
    val otherPermissionTypeArray: List<PermissionType> = emptyList()
) : NavRoute {
    /**
     * Prints as Permission(...), without the Route suffix of the class name.
     */
    override fun toString(): String =
        "Permission(requiredPermissionTypeArray=$requiredPermissionTypeArray, otherPermissionTypeArray=$otherPermissionTypeArray)"
}
