/*
 * Maps each supported Capability to three display values: a ColorPalette value, a drawable id and
 * a string id. All three functions branch over the same sixteen cases, and anything else throws
 * IllegalStateException. A new capability must be added to all three, or any of them will throw
 * for it at runtime. For example, SMS gives colorOrangeLight, ic_sms and sms.
 */
package categoryicon

import capabilities.Capability
import app.resources4.DrawableRes
import app.ui.theme.ColorPalette
import icons.R.drawable as DrawableKeys
import app.resources3.StringResourceIds

/**
 * Returns a ColorPalette value, not a separate id. Some cases share a value: LINE, MEMOS and
 * SETTINGS all give colorTealMuted, and BOOKMARKS and QR_CODES both give colorOrange.
 */
fun Capability.toCategoryId(): Long {
    return when (this) {
        app.capability.Capability.CONTACTS -> ColorPalette.colorPeachSoft
        app.capability.Capability.CALL_LOGS -> ColorPalette.colorSteelSoft
        app.capability.Capability.SMS -> ColorPalette.colorOrangeLight
        app.capability.Capability.MMS -> ColorPalette.colorPeachWarm
        app.capability.Capability.PICTURES -> ColorPalette.colorTealSoft
        app.capability.Capability.VIDEOS -> ColorPalette.colorSteelLight
        app.capability.Capability.AUDIOS -> ColorPalette.colorPeachLight
        app.capability.Capability.APPS -> ColorPalette.colorOrangeDeep
        app.capability.Capability.WHATSAPP -> ColorPalette.colorTealBright
        app.capability.Capability.LINE -> ColorPalette.colorTealMuted
        app.capability.Capability.MEMOS -> ColorPalette.colorTealMuted
        app.capability.Capability.CALENDERS -> ColorPalette.colorSteelBlue
        app.capability.Capability.SETTINGS -> ColorPalette.colorTealMuted
        app.capability.Capability.BOOKMARKS -> ColorPalette.colorOrange
        app.capability.Capability.QR_CODES -> ColorPalette.colorOrange
        app.capability.Capability.FILES -> ColorPalette.colorSteelPale
        else -> {
            // Any receiver outside the sixteen listed cases ends here, so callers must not pass
            // other values.
            throw IllegalStateException("$this icon is not supported!")
        }
    }
}

/**
 * Most ids come from DrawableKeys, the alias for icons.R.drawable. BOOKMARKS and QR_CODES instead
 * come from DrawableRes.
 */
fun Capability.toIconRes(): Int {
    return when (this) {
        app.capability.Capability.CONTACTS -> DrawableKeys.ic_contacts
        app.capability.Capability.CALL_LOGS -> DrawableKeys.ic_call_log
        app.capability.Capability.SMS -> DrawableKeys.ic_sms
        app.capability.Capability.MMS -> DrawableKeys.ic_mms
        app.capability.Capability.PICTURES -> DrawableKeys.ic_pictures
        app.capability.Capability.VIDEOS -> DrawableKeys.ic_videos
        app.capability.Capability.AUDIOS -> DrawableKeys.ic_music_clone
        app.capability.Capability.APPS -> DrawableKeys.ic_apps
        app.capability.Capability.WHATSAPP -> DrawableKeys.ic_whatsapp
        // LINE and MEMOS reuse ic_settings, so they look the same as SETTINGS. A distinct icon for
        // either needs its own branch value here.
        app.capability.Capability.LINE -> DrawableKeys.ic_settings
        app.capability.Capability.MEMOS -> DrawableKeys.ic_settings
        app.capability.Capability.CALENDERS -> DrawableKeys.ic_calendar
        app.capability.Capability.SETTINGS -> DrawableKeys.ic_settings
        app.capability.Capability.BOOKMARKS -> DrawableRes.ic_bookmarks
        app.capability.Capability.QR_CODES -> DrawableRes.ic_qr_codes
        app.capability.Capability.FILES -> DrawableKeys.ic_files
        else -> {
            // The message names "icon", and toCategoryId and toTitleRes throw with this same text.
            throw IllegalStateException("$this icon is not supported!")
        }
    }
}

/**
 * Unlike the icon and palette mappings, each of the sixteen cases gets its own string id. For
 * example, LINE gives line_backup and AUDIOS gives audio.
 */
fun Capability.toTitleRes(): Int {
    return when (this) {
        app.capability.Capability.CONTACTS -> StringResourceIds.contacts
        app.capability.Capability.CALL_LOGS -> StringResourceIds.call_logs
        app.capability.Capability.SMS -> StringResourceIds.sms
        app.capability.Capability.MMS -> StringResourceIds.mms
        app.capability.Capability.PICTURES -> StringResourceIds.pictures
        app.capability.Capability.VIDEOS -> StringResourceIds.videos
        app.capability.Capability.AUDIOS -> StringResourceIds.audio
        app.capability.Capability.APPS -> StringResourceIds.applications
        app.capability.Capability.WHATSAPP -> StringResourceIds.whatsapp
        app.capability.Capability.LINE -> StringResourceIds.line_backup
        app.capability.Capability.MEMOS -> StringResourceIds.memos
        app.capability.Capability.CALENDERS -> StringResourceIds.calendars
        app.capability.Capability.SETTINGS -> StringResourceIds.settings
        app.capability.Capability.BOOKMARKS -> StringResourceIds.bookmarks
        app.capability.Capability.QR_CODES -> StringResourceIds.qr_codes
        app.capability.Capability.FILES -> StringResourceIds.files
        else -> {
            throw IllegalStateException("$this icon is not supported!")
        }
    }
}
