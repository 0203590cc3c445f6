/*
 * Defines NavType objects that carry lists in navigation arguments as kotlinx JSON text: put and
 * get keep the JSON string in a Bundle, while serializeAsValue and parseValue URI-encode it for
 * route strings. permissionTypeMap maps both the non-null and the nullable List<PermissionType>
 * type to one nullable NavType, so either argument form resolves through it.
 */
package app.clone.navigation

import android.net.Uri
import android.os.Bundle
import androidx.navigation.NavType
import com.zalrozo.migration.internal.data.model.CapabilityInfo as NavListItem
import com.zalrozo.permission.api.model.PermissionType
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlin.reflect.typeOf

object ListNavTypes {

    // Navigation argument type that stores the list as JSON
    val listNavType: NavType<List<NavListItem>> =
        object : NavType<List<NavListItem>>(isNullableAllowed = false) {

            override fun put(bundle: Bundle, key: String, value: List<NavListItem>) {
                bundle.putString(
                    key,
                    Json.encodeToString(value)
                )
            }

            override fun serializeAsValue(value: List<NavListItem>): String {
                // URI encoding keeps JSON quotes and brackets from breaking the route; parseValue
                // must decode it again before parsing.
                return Uri.encode(Json.encodeToString(value))
            }

            override fun get(bundle: Bundle, key: String): List<NavListItem>? {
                // A missing key returns null instead of throwing.
                val stringValue = bundle.getString(key) ?: return null
                return Json.decodeFromString<List<NavListItem>?>(stringValue)
            }

            override fun parseValue(value: String): List<NavListItem> {
                // Example: an empty list travels as the encoded form of [] and parses back to an
                // empty list.
                val stringValue = Uri.decode(value)
                return Json.decodeFromString<List<NavListItem>>(stringValue)
            }
        }

    /** The Permission route's lists of permission types, as JSON; the second list of the route may be null. */
    val permissionListNavType: NavType<List<PermissionType>?> =
        object : NavType<List<PermissionType>?>(isNullableAllowed = true) {
            // A null list is stored as a null string, which get turns back into null.
            override fun put(bundle: Bundle, key: String, value: List<PermissionType>?) =
                bundle.putString(key, value?.let { Json.encodeToString(it) })

            // Null encodes as the JSON literal null, which the nullable decode in parseValue
            // returns as null.
            override fun serializeAsValue(value: List<PermissionType>?): String = Uri.encode(Json.encodeToString(value))

            override fun get(bundle: Bundle, key: String): List<PermissionType>? =
                bundle.getString(key)?.let { Json.decodeFromString<List<PermissionType>>(it) }

            override fun parseValue(value: String): List<PermissionType>? =
                Json.decodeFromString<List<PermissionType>?>(Uri.decode(value))
        }

    /** What the graphs register the Permission route with, for both of its lists. */
    val permissionTypeMap = mapOf(
        typeOf<List<PermissionType>>() to permissionListNavType,
        typeOf<List<PermissionType>?>() to permissionListNavType,
    )
}
