/*
 * Models the decoded content of a scanned QR code as a closed set of variants, each holding the
 * raw text plus the fields pulled from it. Every variant fixes its category in its own body, so
 * two variants can share one: Location and GoogleMapsUrl both report LOCATION. Because the class
 * is sealed, a when over ParsedResult can cover every variant without an else branch.
 */
package app.scan

import com.zalrozo.scanner.engine.api.QrCodeCategory
import java.util.Date

/**
 * Sealed class representing different types of parsed QR code content
 */
sealed class ParsedResult {

    /**
     * Set in each subclass body rather than its constructor, so it is left out of the data class
     * equals, hashCode, copy and toString.
     */
    abstract val category: QrCodeCategory
    abstract val rawText: String

    data class PhoneNumber(
        override val rawText: String,
        val phoneNumber: String?
    ) : ParsedResult() {
        override val category = QrCodeCategory.PHONE_NUMBER
    }

    data class Email(
        override val rawText: String,
        val emailAddress: String?,
        val subject: String?,
        val body: String?
    ) : ParsedResult() {
        override val category = QrCodeCategory.EMAIL
    }

    data class Wifi(
        override val rawText: String,
        val ssid: String?,
        val password: String?,
        val encryptionType: String?
    ) : ParsedResult() {
        override val category = QrCodeCategory.WIFI
    }

    /**
     * The list fields are non-null, so a card with no phones, emails or addresses carries empty
     * lists rather than null.
     */
    data class VCard(
        override val rawText: String,
        val fullName: String?,
        val title: String?,
        val company: String?,
        val profileUrl: String?,
        val phoneNumbers: List<String>,
        val emails: List<String>,
        val addresses: List<String>
    ) : ParsedResult() {
        override val category = QrCodeCategory.VCARD
    }

    data class CalendarEvent(
        override val rawText: String,
        val title: String?,
        val startTime: Date?,
        val endTime: Date?,
        val location: String?,
        val description: String?
    ) : ParsedResult() {
        override val category = QrCodeCategory.CALENDAR_EVENT
    }

    data class Location(
        override val rawText: String,
        val title: String?,
        val latitude: String?,
        val longitude: String?
    ) : ParsedResult() {
        override val category = QrCodeCategory.LOCATION
    }

    data class SocialMedia(
        override val rawText: String,
        val link: SocialMediaItem
    ) : ParsedResult() {
        override val category = QrCodeCategory.SOCIAL_MEDIA
    }

    data class AppLink(
        override val rawText: String,
        val link: AppItem
    ) : ParsedResult() {
        override val category = QrCodeCategory.APP_LINK
    }

    data class GoogleMapsUrl(
        override val rawText: String,
        val shortUrl: String
    ) : ParsedResult() {
        /**
         * Reports LOCATION like Location does, so code that needs to tell the two apart must check
         * the subclass, not the category.
         */
        override val category = QrCodeCategory.LOCATION
    }

    data class Url(
        override val rawText: String,
        val url: String
    ) : ParsedResult() {
        override val category = QrCodeCategory.URL
    }

    data class Text(override val rawText: String) : ParsedResult() {
        override val category = QrCodeCategory.TEXT
    }
}
