/*
 * Both Bundle storage and route strings hold the list as JSON text, and only the route form is
 * also URI-encoded.
 */
package app.navigation

import android.net.Uri
import android.os.Bundle
import androidx.navigation.NavType
import com.zalrozo.permission.api.model.PermissionType
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

object PermissionListNavType {
	// Navigation argument type that carries a permission list as JSON
	val navType: NavType<List<PermissionType>> = object : NavType<List<PermissionType>>(isNullableAllowed = true) {
		override fun get(bundle: Bundle, key: String): List<PermissionType>? {
			// An absent key yields null, which isNullableAllowed permits.
			val string = bundle.getString(key) ?: return null
			return Json.decodeFromString<List<PermissionType>?>(string)
		}

		override fun parseValue(value: String): List<PermissionType> {
			// Reverses serializeAsValue by URI-decoding first, then parsing the JSON.
			return Json.decodeFromString<List<PermissionType>>(Uri.decode(value))
		}

		override fun put(bundle: Bundle, key: String, value: List<PermissionType>) {
			bundle.putString(key, Json.encodeToString(value))
		}

		override fun serializeAsValue(value: List<PermissionType>): String {
			// URI-encoding stops JSON quotes, brackets and commas from breaking the route string.
			return Uri.encode(Json.encodeToString(value))
		}
	}
}
