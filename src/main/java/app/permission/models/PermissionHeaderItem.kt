/*
 * Header row entry; grant-all defaults on, header type to REQUIRED.
 */
package app.permission.models

data class PermissionHeaderItem(
    val header: Int,
    val grantAllEnabled: Boolean = true,
    val headerType: HeaderType = HeaderType.REQUIRED
) : PermissionListEntry()
