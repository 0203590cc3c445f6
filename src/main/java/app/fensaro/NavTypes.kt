/*
 * Holds one shared navigation-argument converter per enum type used in routes. Permission types
 * are passed as a string list and rebuilt into a typed enum array.
 */
package app.fensaro

import app.navigation.types.EnumArrayNavType
import app.ui2.BackupMode
import app.ui2.BackupRecord
import app.ui2.RestoreSession
import com.zalrozo.beam.resources.model.AppType
import com.zalrozo.permission.api.model.PermissionType
import com.ramcosta.composedestinations.navargs.primitives.DestinationsEnumNavType
import navenums.EnumValueParser

object NavTypes {
    val appTypeSerializer = DestinationsEnumNavType(AppType::class.java)
    val backupRecordSerializer = DestinationsEnumNavType(BackupRecord::class.java)
    val restoreSessionSerializer = DestinationsEnumNavType(RestoreSession::class.java)
    val cloudProviderSerializer = DestinationsEnumNavType(BackupMode::class.java)
    /**
     * The cast succeeds at runtime because JVM arrays are covariant. Array<PermissionType> is
     * therefore accepted where Array<Enum<*>> is expected.
     */
    @Suppress("UNCHECKED_CAST")
    val permissionTypesSerializer = EnumArrayNavType { list -> list.toPermissionTypes() as Array<Enum<*>> }

    private fun List<String>.toPermissionTypes(): Array<PermissionType> {
        // Builds an array of the same length, parsing each string in list order. For example, two
        // names give two PermissionType values in that order.
        return Array(size) { index -> EnumValueParser.parse(PermissionType::class.java, get(index)) }
    }
}
