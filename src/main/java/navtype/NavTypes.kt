package navtype

import app.bundle.serializers.SerializerRegistry
import com.ramcosta.composedestinations.navargs.DestinationsNavType
import com.zalrozo.permission.api.model.PermissionType

/** The nav types of the battery destinations' arguments: the app's shared permission-array and app-type types. */
object NavTypes {
    @Suppress("UNCHECKED_CAST")
    fun permissionTypeArray() =
        SerializerRegistry.getPermissionTypesSerializer() as DestinationsNavType<Array<PermissionType>?>

    fun appType() = SerializerRegistry.getAppTypeSerializer()
}
