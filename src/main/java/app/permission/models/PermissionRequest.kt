/*
 * Models a request either as permission names asked together or as an intent with an optional
 * fallback intent.
 */
package app.permission.models

sealed interface PermissionRequest {

    sealed interface MultiplePermissionRequest : PermissionRequest {
        val permissions: List<String>
    }

    data class AskPermission(override val permissions: List<String>) : MultiplePermissionRequest {

        /**
         * Kotlin prefers the fixed-arity overloads for one or two names; the vararg one serves
         * other counts.
         */
        constructor(permission: String) : this(listOf(permission))

        constructor(vararg permissions: String) : this(permissions.toList())

        constructor(permission1: String, permission2: String) : this(listOf(permission1, permission2))

    }


    data class IntentRequest(val intent: android.content.Intent, val fallbackIntent: android.content.Intent?) : PermissionRequest {
        constructor(intent: android.content.Intent) : this(intent, null)
    }


}
