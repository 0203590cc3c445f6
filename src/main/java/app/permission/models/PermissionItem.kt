/*
 * One permission row: resource ids for title, icon and description, plus its status and
 * PermissionType.
 */
package app.permission.models

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.zalrozo.permission.api.model.PermissionType

data class PermissionItem(
    @StringRes
    val title: Int,
    @DrawableRes
    val iconId: Int,
    @StringRes
    val description: Int,
    val status: PermissionStatus,
    val permissionType: PermissionType
) : PermissionListEntry()
