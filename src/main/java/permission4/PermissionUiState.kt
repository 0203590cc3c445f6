/*
 * Holds three flags, defaulting to an enabled grant button and no grant-all clicks.
 */
package permission4

data class PermissionUiState(
    val isGrantButtonEnabled: Boolean = true,
    val isRequiredPermissionsGrantAllClicked: Boolean = false,
    val isOtherPermissionsGrantAllClicked: Boolean = false,
)
