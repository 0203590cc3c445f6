/*
 * Serializable navigation routes for the home screen, each implementing NavRoute so a route and
 * its arguments can be passed to navigation.
 */
package com.zalrozo.beam.dashboard.activities.home

import app.share.NavRoute
import com.zalrozo.beam.resources.model.AppType
import com.zalrozo.permission.api.model.PermissionType
import kotlinx.serialization.Serializable

sealed interface Destination : NavRoute {

    @Serializable
    data object Settings : Destination {
        override fun toString(): String {
            return "Settings"
        }
    }

    /**
     * When omitted, the second permission list defaults to null and the app type to CLONE.
     */
    @Serializable
    data class Permission(
        val permissionTypeArray: List<PermissionType>,
        val otherPermissionTypeArray: List<PermissionType>? = null,
        val appType: AppType = AppType.CLONE
    ) : Destination
}
