package app.permission.models

/**
 * Sealed, so a when over it must handle both AskPermission and Intent.
 */
sealed interface PermissionRequest {

    data class AskPermission(val permissions: List<String>) : PermissionRequest {

        /**
         * A single string is wrapped in a one-element list; the call resolves here rather than to
         * the vararg form.
         */
        constructor(permission: String) : this(listOf(permission))

        constructor(vararg permissions: String) : this(permissions.toList())

    }


    /**
     * Fallback may be null when there is nothing to try after intent.
     */
    data class Intent(val intent: android.content.Intent, val fallback: android.content.Intent?) : PermissionRequest {
        constructor(intent: android.content.Intent) : this(intent, null)
    }


}
