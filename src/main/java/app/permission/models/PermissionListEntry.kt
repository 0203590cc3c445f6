package app.permission.models

/**
 * One row of the permission list: a header or a permission item.
 */
sealed class PermissionListEntry
