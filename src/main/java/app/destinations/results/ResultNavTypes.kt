/*
 * Defines four navigation argument types that carry serializable app models between destinations
 * as JSON text, using kotlinx.serialization. Inside a Bundle, each value is stored as a raw JSON
 * string under the argument key. Inside a route string, it travels as URI-encoded JSON:
 * serializeAsValue encodes and parseValue decodes, so one is the inverse of the other. Of the four
 * types, only the dialog type accepts null.
 */
package app.destinations.results

import android.net.Uri
import android.os.Bundle
import androidx.navigation.NavType
import com.zalrozo.bookmarks.ui.ui.screens.add_link.AddLinkNavArgs
import com.zalrozo.bookmarks.ui.ui.screens.category_items.CategoryItemsTabletLandscapeResult
import com.zalrozo.bookmarks.ui.ui.screens.common.dialog.CustomDialogData
import com.zalrozo.bookmarks.ui.ui.screens.common.model.Category
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

internal object ResultNavTypes {

    /**
     * Nullable is allowed, so a route may omit this dialog argument or pass it as null.
     */
    val customDialogNavType = object : NavType<CustomDialogData>(isNullableAllowed = true) {
        // Returns null when the key is absent. Decoding as a nullable type also turns a stored
        // JSON "null" into null instead of failing.
        override fun get(bundle: Bundle, key: String): CustomDialogData? =
            bundle.getString(key)?.let { jsonString ->
                Json.decodeFromString<CustomDialogData?>(jsonString)
            }

        override fun put(bundle: Bundle, key: String, value: CustomDialogData) =
            bundle.putString(
                key,
                Json.encodeToString(value)
            )

        // Uri.decode must run before parsing, because serializeAsValue percent-encodes the JSON.
        // That encoding keeps characters such as '/', '?' or '&' from splitting the route.
        // Malformed JSON throws a kotlinx SerializationException.
        override fun parseValue(value: String): CustomDialogData =
            Json.decodeFromString<CustomDialogData>(Uri.decode(value))

        override fun serializeAsValue(value: CustomDialogData): String =
            Uri.encode(
                Json.encodeToString(value)
            )
    }

    /**
     * Not nullable, so navigation must always supply a value. The four overrides mirror the dialog
     * type exactly.
     */
    val addLinkNavType = object : NavType<AddLinkNavArgs>(isNullableAllowed = false) {
        override fun get(bundle: Bundle, key: String): AddLinkNavArgs? =
            bundle.getString(key)?.let { jsonString ->
                Json.decodeFromString<AddLinkNavArgs?>(jsonString)
            }

        override fun put(bundle: Bundle, key: String, value: AddLinkNavArgs) =
            bundle.putString(
                key,
                Json.encodeToString(value)
            )

        override fun parseValue(value: String): AddLinkNavArgs =
            Json.decodeFromString<AddLinkNavArgs>(Uri.decode(value))

        override fun serializeAsValue(value: AddLinkNavArgs): String =
            Uri.encode(
                Json.encodeToString(value)
            )
    }

    /**
     * Uses the same JSON-in-Bundle and URI-encoded-JSON-in-route scheme for a Category argument.
     */
    val categoryNavType = object : NavType<Category>(isNullableAllowed = false) {
        override fun get(bundle: Bundle, key: String): Category? =
            bundle.getString(key)?.let { jsonString ->
                Json.decodeFromString<Category?>(jsonString)
            }

        override fun put(bundle: Bundle, key: String, value: Category) =
            bundle.putString(
                key,
                Json.encodeToString(value)
            )

        override fun parseValue(value: String): Category =
            Json.decodeFromString<Category>(Uri.decode(value))

        override fun serializeAsValue(value: Category): String =
            Uri.encode(
                Json.encodeToString(value)
            )
    }

    val categoryItemsNavType = object : NavType<CategoryItemsTabletLandscapeResult>(isNullableAllowed = false) {
        override fun get(bundle: Bundle, key: String): CategoryItemsTabletLandscapeResult? =
            bundle.getString(key)?.let { jsonString ->
                Json.decodeFromString<CategoryItemsTabletLandscapeResult?>(jsonString)
            }

        override fun put(bundle: Bundle, key: String, value: CategoryItemsTabletLandscapeResult) =
            bundle.putString(
                key,
                Json.encodeToString(value)
            )

        override fun parseValue(value: String): CategoryItemsTabletLandscapeResult =
            Json.decodeFromString<CategoryItemsTabletLandscapeResult>(Uri.decode(value))

        override fun serializeAsValue(value: CategoryItemsTabletLandscapeResult): String =
            Uri.encode(
                Json.encodeToString(value)
            )
    }
}
