/*
 * Sorts SETTINGS ahead of every other permission type and leaves the rest tied, so a stable sort
 * keeps their order.
 */
package com.zalrozo.beam.share.presentation.connection.sender

import com.zalrozo.permission.api.model.PermissionType

internal class PermissionSettingsFirstComparator : Comparator<PermissionType> {
    override fun compare(o1: PermissionType?, o2: PermissionType?) =
        compareValues(o2 == PermissionType.SETTINGS, o1 == PermissionType.SETTINGS)
}
