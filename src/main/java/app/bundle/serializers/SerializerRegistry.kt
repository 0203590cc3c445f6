/*
 * Holds one shared instance of each navigation argument serializer. Two enum serializers cover
 * AppType and ScreenType. The third turns a list of strings into an array of PermissionType,
 * parsing the elements one by one, and is cast to the generic enum array that EnumArrayNavType
 * works with.
 */
package app.bundle.serializers

import app.navigation.types.EnumArrayNavType
import com.zalrozo.beam.resources.model.AppType
import com.zalrozo.permission.api.model.PermissionType
import app.verification.ScreenType
import com.ramcosta.composedestinations.navargs.primitives.DestinationsEnumNavType
import navenums.EnumValueParser

object SerializerRegistry {

    private val appTypeSerializer = DestinationsEnumNavType(AppType::class.java)
    private val itemSerializer =
        DestinationsEnumNavType(ScreenType::class.java)

    private val permissionTypesSerializer =
        EnumArrayNavType { input -> @Suppress("UNCHECKED_CAST") (input.toPermissionTypes() as Array<Enum<*>>) }

    internal fun getAppTypeSerializer() = appTypeSerializer
    internal fun getPermissionTypesSerializer() = permissionTypesSerializer
    internal fun getItemSerializer() = itemSerializer
}

private fun List<String>.toPermissionTypes(): Array<PermissionType> {
    // The array has exactly the list's size, and element i comes from string i, so order is kept;
    // an empty list gives an empty array.
    return Array(size) { EnumValueParser.parse(PermissionType::class.java, this[it]) }
}
