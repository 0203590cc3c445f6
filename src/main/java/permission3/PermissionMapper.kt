/*
 * Maps a capability and a read-or-write direction to the permission type that capability needs.
 * Storage-backed capabilities consult the OS version checker first; the other known capabilities
 * pick a read or a write permission; UNKNOWN throws.
 */
package permission3

import com.zalrozo.permission.api.model.PermissionType
import capabilities.Capability
import transfer.mapping.OsVersionChecker

class PermissionMapper(private val osVersionChecker: OsVersionChecker) {
    fun toPermissionType(capability: Capability, forReading: Boolean): PermissionType {
        return when (capability) {
            Capability.PICTURES, Capability.VIDEOS, Capability.WHATSAPP, Capability.MEMOS, Capability.LINE,
            Capability.FILES, Capability.APPS, Capability.AUDIOS -> {
                // When manage-storage is supported it wins over forReading, so reads and writes
                // both map to MANAGE_STORAGE.
                if (osVersionChecker.isManageStorageSupported()) PermissionType.MANAGE_STORAGE
                else if (forReading) PermissionType.READ_STORAGE
                else PermissionType.WRITE_STORAGE
            }
            Capability.CALENDERS -> if (forReading) PermissionType.READ_CALENDAR else PermissionType.WRITE_CALENDAR
            Capability.CONTACTS -> if (forReading) PermissionType.READ_CONTACT else PermissionType.WRITE_CONTACT
            Capability.CALL_LOGS -> if (forReading) PermissionType.READ_CALL_LOGS else PermissionType.WRITE_CALL_LOGS
            // Writing SMS or MMS maps to DEFAULT_SMS_APP rather than to a write permission.
            Capability.SMS, Capability.MMS ->
                if (forReading) PermissionType.READ_SMS_MMS else PermissionType.DEFAULT_SMS_APP
            Capability.SETTINGS -> PermissionType.SETTINGS
            Capability.BOOKMARKS, Capability.QR_CODES -> PermissionType.BOOKMARKS
            // UNKNOWN has no permission, so callers get an IllegalArgumentException that names its
            // key.
            Capability.UNKNOWN -> throw IllegalArgumentException("${capability.key} is unknown for permission")
        }
    }
}
