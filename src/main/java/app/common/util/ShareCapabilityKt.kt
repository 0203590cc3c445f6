/*
 * Maps a share capability to the string resource that names its kind of content.
 */
package app.common.util

import capabilities.Capability
import app.resources3.StringResourceIds

internal fun Capability.toContentRes(): Int {
    return when (this) {
        Capability.FILES -> StringResourceIds.content_files
        Capability.PICTURES -> StringResourceIds.content_picture
        Capability.VIDEOS -> StringResourceIds.content_video
        Capability.AUDIOS -> StringResourceIds.content_audios
        Capability.APPS -> StringResourceIds.content_apps
        // Any other capability throws IllegalStateException through error(), so callers must pass
        // only the five handled values.
        Capability.CONTACTS, Capability.CALENDERS, Capability.WHATSAPP, Capability.LINE,
        Capability.QR_CODES, Capability.SMS, Capability.MMS, Capability.MEMOS, Capability.SETTINGS,
        Capability.BOOKMARKS, Capability.CALL_LOGS, Capability.UNKNOWN -> error("$this unsupported capability for share module")
    }
}
