package app.capability2

import app.capability.Capability
import app.drawables.R.drawable as DrawableResources
import app.resources3.StringResourceIds
import app.transfer5.TransferDataModel
import app.ui.theme.ColorPalette
import androidx.compose.ui.graphics.Color as l1_2

/**
 * Represents data model for capability type.
 *
 * @param iconId capability image resource.
 * @param textId capability name resource.
 * @param iconBgColor capability icon background color.
 * @param alphaValueForIconBg alpha value for icon background color. Default 0.16.
 * @param isSelected capability is selected or not.  Default false.
 * @param sizeOrCountFormatted total size or count formatted data.
 * @param currentSizeOrCountFormatted transferred size of count formatted data.
 * @param totalSizeAndCount total size and count data of capability.
 * @param skippedSizeAndCount skipped size and count data.
 * @param currentSizeOrCount transferring size and count data of capability.
 * @param progress current progress of capability.
 * @param remainingTime remaining time the current capability transfer.
 * @param capability information about which type of capability.
 * @param transferringState capability transferring state. Default TransferStatus.QUEUE.
 */
data class CapabilityData(
    val iconId: Int,
    val textId: Int,
    val iconBgColor: l1_2,
    val alphaValueForIconBg: Float = 0.16f,
    var isSelected: Boolean = false,
    var sizeOrCountFormatted: String = "",
    var currentSizeOrCountFormatted: String = "",
    var totalSizeAndCount: Long = 0,
    var skippedSizeAndCount: Long = 0,
    var currentSizeOrCount: Long = 0,
    var progress: Float = -1f,
    var remainingTime: Long = 0,
    val capability: Capability,
    var transferringState: TransferDataModel.TransferStatus = TransferDataModel.TransferStatus.QUEUE
) {
    /** The names the transfer item components read: icon and its tint, the state, what has moved so far and the whole. */
    val icon: Int get() = iconId
    val iconBackgroundColor: l1_2 get() = iconBgColor
    val iconBackgroundAlpha: Float get() = alphaValueForIconBg
    val status: TransferDataModel.TransferStatus get() = transferringState
    val formattedSize: String get() = currentSizeOrCountFormatted
    val capabilityFormattedSize: String get() = sizeOrCountFormatted
    val sizeOrCount: Long get() = currentSizeOrCount
    val transferredSize: Long get() = currentSizeOrCount

    /** The names the sender's transfer layouts read: icon, name, the icon's tint as a gradient, what has moved and the whole. */
    val iconRes: Int get() = iconId
    val nameRes: Int get() = textId
    /** The names the old phone's dashboard tiles read: the name and the count or size on this phone. */
    val titleRes: Int get() = textId
    val description: String get() = sizeOrCountFormatted
    val type: Capability get() = capability
    val title: Int get() = textId
    val subtitle: String get() = sizeOrCountFormatted
    val gradientStartColor: l1_2 get() = iconBgColor.copy(alpha = alphaValueForIconBg)
    val gradientEndColor: l1_2 get() = iconBgColor.copy(alpha = alphaValueForIconBg)
    val transferredBytes: Long get() = currentSizeOrCount
    val transferredFormatted: String get() = currentSizeOrCountFormatted
    val totalFormatted: String get() = sizeOrCountFormatted

    /**
     * One list built once with the companion and shared by every reader. Its entries have var
     * fields, so setting isSelected or progress on an entry here changes it for all users of this
     * list; use copy() for independent state. Because data class equals and hashCode include those
     * var fields, changing an entry held in a hash set or used as a map key breaks lookups. Each
     * entry names a distinct Capability, and every alpha passed here is either the default 0.16 or
     * 0.1.
     */
    companion object {
        /**
         * List of supported Capabilities.
         */
        val capabilities =
            listOf(
                CapabilityData(
                    DrawableResources.ic_calendar,
                    StringResourceIds.calendars,
                    l1_2(ColorPalette.iconBgColor1.toULong()),
                    0.16f,
                    capability = Capability.CALENDERS,
                ),

                CapabilityData(
                    DrawableResources.ic_pictures,
                    StringResourceIds.pictures,
                    l1_2(ColorPalette.iconBgColor6.toULong()),
                    0.1f,
                    capability = Capability.PICTURES,
                ),

                CapabilityData(
                    DrawableResources.ic_music_clone,
                    StringResourceIds.audio,
                    l1_2(ColorPalette.iconBgColor7.toULong()),
                    0.1f,
                    capability = Capability.AUDIOS,
                ),

                CapabilityData(
                    DrawableResources.ic_videos,
                    StringResourceIds.videos,
                    l1_2(ColorPalette.iconBgColor4.toULong()),
                    0.16f,
                    capability = Capability.VIDEOS,
                ),
                CapabilityData(
                    DrawableResources.ic_whatsapp,
                    StringResourceIds.whatsapp,
                    l1_2(ColorPalette.iconBgColor8.toULong()),
                    0.1f,
                    capability = Capability.WHATSAPP,
                ),

                CapabilityData(
                    DrawableResources.ic_contacts,
                    StringResourceIds.contacts,
                    l1_2(ColorPalette.iconBgColor9.toULong()),
                    0.1f,
                    capability = Capability.CONTACTS,
                ),

                CapabilityData(
                    DrawableResources.ic_apps,
                    StringResourceIds.applications,
                    l1_2(ColorPalette.iconBgColor10.toULong()),
                    0.1f,
                    capability = Capability.APPS,
                ),

                CapabilityData(
                    DrawableResources.ic_files,
                    StringResourceIds.files,
                    l1_2(ColorPalette.iconBgColor5.toULong()),
                    0.16f,
                    capability = Capability.FILES,
                ),

                CapabilityData(
                    DrawableResources.ic_mms,
                    StringResourceIds.mms,
                    l1_2(ColorPalette.iconBgColor12.toULong()),
                    0.1f,
                    capability = Capability.MMS,
                ),

                CapabilityData(
                    DrawableResources.ic_sms,
                    StringResourceIds.sms,
                    l1_2(ColorPalette.iconBgColor13.toULong()),
                    0.1f,
                    capability = Capability.SMS,
                ),

                CapabilityData(
                    DrawableResources.ic_call_log,
                    StringResourceIds.call_logs,
                    l1_2(ColorPalette.iconBgColor2.toULong()),
                    0.16f,
                    capability = Capability.CALL_LOGS,
                ),
                CapabilityData(
                    DrawableResources.ic_settings,
                    StringResourceIds.settings,
                    l1_2(ColorPalette.iconBgColor3.toULong()),
                    0.1f,
                    capability = Capability.SETTINGS,
                ),
                CapabilityData(
                    DrawableResources.ic_bookmarks,
                    StringResourceIds.bookmarks,
                    l1_2(ColorPalette.iconBgColor11.toULong()),
                    0.1f,
                    capability = Capability.BOOKMARKS,
                ),
            )
    }
}
