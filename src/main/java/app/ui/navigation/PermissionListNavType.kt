/*
 * A navigation argument type that carries a list of PermissionType as JSON, stored as a string in
 * Bundles and URI-encoded in routes.
 */
package app.ui.navigation

import android.net.Uri
import android.os.Bundle
import androidx.navigation.NavType
import com.zalrozo.permission.api.model.PermissionType
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

object PermissionListNavType {

    val permissionListNavType = object : NavType<List<PermissionType>>(isNullableAllowed = true) {
        override fun put(bundle: Bundle, key: String, value: List<PermissionType>) {
            bundle.putString(
                key,
                Json.encodeToString(value),
            )
        }
        // This must stay the inverse of parseValue: JSON is encoded first and then Uri.encode is
        // applied, while parsing runs Uri.decode before decoding the JSON.
        override fun serializeAsValue(value: List<PermissionType>) = Uri.encode(
            Json.encodeToString(value),
        )
        override fun get(bundle: Bundle, key: String): List<PermissionType>? {
            // A missing key yields null, which the type permits because it is declared nullable.
            val json = bundle.getString(key) ?: return null
            return Json.decodeFromString<List<PermissionType>?>(json)
        }
        override fun parseValue(value: String): List<PermissionType> = Json.decodeFromString(
            Uri.decode(value),
        )
    }
}
