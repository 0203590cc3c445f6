package categoryicon

import capabilities.Capability
import app.resources4.DrawableRes
import app.ui.theme.ColorPalette
import icons.DrawableKeys
import app.resources3.StringResourceIds

/**
 * Maps each capability to a ColorPalette value. Any capability not listed throws
 * IllegalStateException, so a new Capability needs a branch here and in the two mappings below.
 */
fun Capability.toCategoryId(): Long {
    return when (this) {
        capabilities.Capability.CONTACTS -> ColorPalette.colorPeachSoft
        capabilities.Capability.CALL_LOGS -> ColorPalette.colorSteelSoft
        capabilities.Capability.SMS -> ColorPalette.colorOrangeLight
        capabilities.Capability.MMS -> ColorPalette.colorPeachWarm
        capabilities.Capability.PICTURES -> ColorPalette.colorTealSoft
        capabilities.Capability.VIDEOS -> ColorPalette.colorSteelLight
        capabilities.Capability.AUDIOS -> ColorPalette.colorPeachLight
        capabilities.Capability.APPS -> ColorPalette.colorOrangeDeep
        capabilities.Capability.WHATSAPP -> ColorPalette.colorTealBright
        // LINE, MEMOS and SETTINGS share colorTealMuted, and BOOKMARKS and QR_CODES share
        // colorOrange.
        capabilities.Capability.LINE -> ColorPalette.colorTealMuted
        capabilities.Capability.MEMOS -> ColorPalette.colorTealMuted
        capabilities.Capability.CALENDERS -> ColorPalette.colorSteelBlue
        capabilities.Capability.SETTINGS -> ColorPalette.colorTealMuted
        capabilities.Capability.BOOKMARKS -> ColorPalette.colorOrange
        capabilities.Capability.QR_CODES -> ColorPalette.colorOrange
        capabilities.Capability.FILES -> ColorPalette.colorSteelPale
        else -> {
            throw IllegalStateException("$this icon is not supported!")
        }
    }
}

fun Capability.toIconRes(): Int {
    return when (this) {
        capabilities.Capability.CONTACTS -> DrawableKeys.ic_contacts
        capabilities.Capability.CALL_LOGS -> DrawableKeys.ic_call_log
        capabilities.Capability.SMS -> DrawableKeys.ic_sms
        capabilities.Capability.MMS -> DrawableKeys.ic_mms
        capabilities.Capability.PICTURES -> DrawableKeys.ic_pictures
        capabilities.Capability.VIDEOS -> DrawableKeys.ic_videos
        capabilities.Capability.AUDIOS -> DrawableKeys.ic_music_clone
        capabilities.Capability.APPS -> DrawableKeys.ic_apps
        capabilities.Capability.WHATSAPP -> DrawableKeys.ic_whatsapp
        // LINE, MEMOS and SETTINGS all use the settings icon.
        capabilities.Capability.LINE -> DrawableKeys.ic_settings
        capabilities.Capability.MEMOS -> DrawableKeys.ic_settings
        capabilities.Capability.CALENDERS -> DrawableKeys.ic_calendar
        capabilities.Capability.SETTINGS -> DrawableKeys.ic_settings
        // BOOKMARKS and QR_CODES take their drawables from DrawableRes. The other capabilities use
        // DrawableKeys.
        capabilities.Capability.BOOKMARKS -> DrawableRes.ic_bookmarks
        capabilities.Capability.QR_CODES -> DrawableRes.ic_qr_codes
        capabilities.Capability.FILES -> DrawableKeys.ic_files
        else -> {
            throw IllegalStateException("$this icon is not supported!")
        }
    }
}

/**
 * Covers the same capabilities as the color and icon mappings. Unlisted ones throw.
 */
fun Capability.toTitleRes(): Int {
    return when (this) {
        capabilities.Capability.CONTACTS -> StringResourceIds.contacts
        capabilities.Capability.CALL_LOGS -> StringResourceIds.call_logs
        capabilities.Capability.SMS -> StringResourceIds.sms
        capabilities.Capability.MMS -> StringResourceIds.mms
        capabilities.Capability.PICTURES -> StringResourceIds.pictures
        capabilities.Capability.VIDEOS -> StringResourceIds.videos
        capabilities.Capability.AUDIOS -> StringResourceIds.audio
        capabilities.Capability.APPS -> StringResourceIds.applications
        capabilities.Capability.WHATSAPP -> StringResourceIds.whatsapp
        capabilities.Capability.LINE -> StringResourceIds.line_backup
        capabilities.Capability.MEMOS -> StringResourceIds.memos
        capabilities.Capability.CALENDERS -> StringResourceIds.calendars
        capabilities.Capability.SETTINGS -> StringResourceIds.settings
        capabilities.Capability.BOOKMARKS -> StringResourceIds.bookmarks
        capabilities.Capability.QR_CODES -> StringResourceIds.qr_codes
        capabilities.Capability.FILES -> StringResourceIds.files
        else -> {
            throw IllegalStateException("$this icon is not supported!")
        }
    }
}
