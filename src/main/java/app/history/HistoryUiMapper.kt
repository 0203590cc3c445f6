/*
 * Turns stored scanner history entries into display rows for the history list. map walks the input
 * in order and, for each entry, looks up a category label, icon and tint, builds a subtitle from
 * the entry's text, and formats the entry's date twice, once as a date and once as a time. The
 * three category lookups are pure when expressions over QrCodeCategory. Only the label lookup and
 * the date formatting use the injected collaborators.
 */
package app.history

import androidx.compose.ui.graphics.Color
import app.format.DateFormatter
import app.format2.DateFormatPattern
import app.resources.StringResource
import app.scan.ScannerHistoryItem
import com.zalrozo.scanner.engine.api.QrCodeCategory
import app.resources3.DrawableIds
import theme.color.ColorResource

class HistoryUiMapper(
    private val stringResource: StringResource,
    private val colorResource: ColorResource,
    private val dateFormatter: DateFormatter
) : HistoryMapper {

    /**
     * Returns one HistoryUiItem per input entry in the same order, so empty input gives an empty
     * list; each row keeps a reference to its source entry in originalItem.
     */
    override fun map(items: List<ScannerHistoryItem>): List<HistoryUiItem> {
        // dateText and timeText both come from item.date: dateText through formatDate, and
        // timeText through format with the HOUR_MIN_AM pattern; each result is turned into text
        // with toString().
        return items.map { item ->
            HistoryUiItem(
                id = item.id,
                categoryTitle = stringResource.getString(categoryLabelResId(item.category)),
                categorySubTitle = categoryDetail(item.category, item),
                dateText = dateFormatter.formatDate(
                    item.date
                ).toString(),
                timeText = dateFormatter.format(
                    item.date,
                    DateFormatPattern.HOUR_MIN_AM,
                    true
                ).toString(),
                icon = categoryIconResId(item.category),
                iconTint = categoryColor(item.category),
                originalItem = item
            )
        }
    }

    /**
     * This when has no else branch, so it must list every category, and a new category makes it
     * fail to compile until it is mapped.
     */
    fun categoryLabelResId(category: QrCodeCategory): Int {
        return when (category) {
            QrCodeCategory.VCARD -> app.resources3.StringResourceIds.v_card
            QrCodeCategory.TEXT -> app.resources3.StringResourceIds.text
            QrCodeCategory.URL -> app.resources3.StringResourceIds.urls
            QrCodeCategory.WIFI -> app.resources3.StringResourceIds.wifi
            QrCodeCategory.SOCIAL_MEDIA -> app.resources3.StringResourceIds.social_media
            QrCodeCategory.EMAIL -> app.resources3.StringResourceIds.email
            QrCodeCategory.PHONE_NUMBER -> app.resources3.StringResourceIds.phone_number
            QrCodeCategory.APP_LINK -> app.resources3.StringResourceIds.app_links
            QrCodeCategory.LOCATION -> app.resources3.StringResourceIds.location
            QrCodeCategory.CALENDAR_EVENT -> app.resources3.StringResourceIds.calender
            // UNKNOWN reuses the TEXT label, so codes of an unrecognised kind are labelled as
            // text.
            QrCodeCategory.UNKNOWN -> app.resources3.StringResourceIds.text
        }
    }

    fun categoryIconResId(category: QrCodeCategory): Int {
        return when (category) {
            QrCodeCategory.VCARD -> DrawableIds.ic_vcard
            QrCodeCategory.TEXT -> DrawableIds.ic_scanner_text
            QrCodeCategory.URL -> DrawableIds.ic_scanner_url
            QrCodeCategory.WIFI -> DrawableIds.ic_scanner_wifi
            QrCodeCategory.SOCIAL_MEDIA -> DrawableIds.ic_scanner_social_media
            QrCodeCategory.EMAIL -> DrawableIds.ic_scanner_mail
            QrCodeCategory.PHONE_NUMBER -> DrawableIds.ic_scanner_phone
            QrCodeCategory.APP_LINK -> DrawableIds.ic_scanner_app_link
            QrCodeCategory.LOCATION -> DrawableIds.ic_scanner_location
            QrCodeCategory.CALENDAR_EVENT -> DrawableIds.ic_scanner_calender
            // UNKNOWN falls back to the text icon in the same way.
            QrCodeCategory.UNKNOWN -> DrawableIds.ic_scanner_text
        }
    }

    /**
     * Builds the row's second line. In every branch, takeIf { it.isNotEmpty() } treats an empty
     * subtitle the same as a null one. The category is passed separately, though map always passes
     * item.category.
     */
    fun categoryDetail(category: QrCodeCategory, item: ScannerHistoryItem): String {
        return when (category) {
            // For these categories, a subtitle of "Home" is shown as is, while an empty subtitle
            // with rawText "hello" shows "hello".
            QrCodeCategory.VCARD,
            QrCodeCategory.TEXT,
            QrCodeCategory.URL,
            QrCodeCategory.SOCIAL_MEDIA,
            QrCodeCategory.APP_LINK,
            QrCodeCategory.LOCATION,
            QrCodeCategory.UNKNOWN -> item.subtitle?.takeIf { it.isNotEmpty() } ?: item.rawText

            // Only a present subtitle gets the prefix, so "Home" becomes "SSID: Home", while a
            // missing one falls back to bare rawText with no prefix.
            QrCodeCategory.WIFI -> item.subtitle?.takeIf { it.isNotEmpty() }?.let { "SSID: $it" } ?: item.rawText
            // EMAIL never falls back to rawText: a missing subtitle gives the fixed placeholder
            // "mailto: --".
            QrCodeCategory.EMAIL -> item.subtitle?.takeIf { it.isNotEmpty() }?.let { "mailto: $it" } ?: "mailto: --"
            // Works like EMAIL, with a "tel: " prefix and the "tel: --" placeholder.
            QrCodeCategory.PHONE_NUMBER -> item.subtitle?.takeIf { it.isNotEmpty() }?.let { "tel: $it" } ?: "tel: --"
            // With no subtitle, the scan's own date and time are joined by " | ", giving the same
            // two values that map stores in dateText and timeText.
            QrCodeCategory.CALENDAR_EVENT -> item.subtitle?.takeIf { it.isNotEmpty() }
                ?: "${
                    dateFormatter.formatDate(
                        item.date
                    )
                } | ${dateFormatter.format(item.date, DateFormatPattern.HOUR_MIN_AM, true)}"
        }
    }

    /**
     * Unlike the two lookups above, this when has an else branch, so UNKNOWN and any future
     * category get defaultColor instead of a compile error.
     */
    fun categoryColor(category: QrCodeCategory): Color {
        return when (category) {
            QrCodeCategory.VCARD -> HistoryCategoryColors.vcardColor
            QrCodeCategory.TEXT -> HistoryCategoryColors.textColor
            QrCodeCategory.URL -> HistoryCategoryColors.urlColor
            QrCodeCategory.WIFI -> HistoryCategoryColors.wifiColor
            QrCodeCategory.SOCIAL_MEDIA -> HistoryCategoryColors.socialMediaColor
            QrCodeCategory.EMAIL -> HistoryCategoryColors.emailColor
            QrCodeCategory.PHONE_NUMBER -> HistoryCategoryColors.phoneNumberColor
            QrCodeCategory.APP_LINK -> HistoryCategoryColors.appLinkColor
            QrCodeCategory.LOCATION -> HistoryCategoryColors.locationColor
            QrCodeCategory.CALENDAR_EVENT -> HistoryCategoryColors.calendarEventColor
            else -> HistoryCategoryColors.defaultColor
        }
    }

    /**
     * The tints repeat in a cycle of four values: the vcard, text, url and wifi values are reused
     * in that order by the categories that follow, and defaultColor equals vcardColor.
     */
    object HistoryCategoryColors {
        val vcardColor = Color(0xFFE8EEFE)
        val textColor = Color(0xFFECF9EE)
        val urlColor = Color(0xFFFCEBEC)
        val wifiColor = Color(0xFFFFF5E6)
        private val unknownColor = Color(0xFFE8EEFE)
        val socialMediaColor = Color(0xFFECF9EE)
        val emailColor = Color(0xFFFCEBEC)
        val phoneNumberColor = Color(0xFFFFF5E6)
        val appLinkColor = Color(0xFFE8EEFE)
        val locationColor = Color(0xFFECF9EE)
        val calendarEventColor = Color(0xFFFCEBEC)
        val defaultColor = Color(0xFFE8EEFE)
    }
}
