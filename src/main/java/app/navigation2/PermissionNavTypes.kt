/*
 * Defines a navigation argument type that stores a List<PermissionType> as JSON text. Bundles hold
 * the raw JSON, while route strings hold a URI-encoded copy of it.
 */
package app.navigation2

import android.net.Uri
import android.os.Bundle
import androidx.navigation.NavType
import com.zalrozo.permission.api.model.PermissionType
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

internal object PermissionNavTypes {

    // Carries a list of permission types as a JSON string in navigation arguments.
    val permissionListNavType = object : NavType<List<PermissionType>>(isNullableAllowed = true) {
        // Returns null when the key is absent; decoding as a nullable list also lets a stored JSON
        // null come back as null.
        override fun get(bundle: Bundle, key: String): List<PermissionType>? =
            bundle.getString(key)?.let {
                Json.decodeFromString<List<PermissionType>?>(it)
            }

        // Undoes serializeAsValue by URI-decoding before parsing the JSON, so the two methods must
        // stay paired.
        override fun parseValue(value: String): List<PermissionType> =
            Json.decodeFromString<List<PermissionType>>(Uri.decode(value))

        // Stores plain JSON without URI encoding, matching what get reads back.
        override fun put(bundle: Bundle, key: String, value: List<PermissionType>) =
            bundle.putString(key, Json.encodeToString<List<PermissionType>>(value))

        override fun serializeAsValue(value: List<PermissionType>): String =
            Uri.encode(Json.encodeToString<List<PermissionType>>(value))
    }
}
