package app.scan

import java.util.Date

/**
 * A sealed interface representing the various types of information that can be extracted from a scanned QR code.
 * Each subtype corresponds to a specific category (e.g., URL, Wi-Fi, VCard).
 * Each result is associated with an ID, the raw scanned text, and the time it was scanned.
 */
sealed interface ScanResult {
    /**
     * Every subtype is a data class, and its equals() compares all constructor properties, not
     * just the id. Two results with the same id but different fields are therefore unequal.
     */
    val id: Long
    /**
     * This is non-null in every subtype, while most parsed fields are nullable. The scanned text
     * stays available even when parsing fills nothing.
     */
    val rawText: String
    /**
     * java.util.Date is mutable, and a data class copy() is shallow, so a copy shares the same
     * Date instance as the original. Changing it through one result changes the other too. The
     * same applies to startTime and endTime in CalendarEventDetails.
     */
    val scannedAt: Date

    /** For plain text content. */
    data class TextDetails(
        override val id: Long,
        override val rawText: String,
        override val scannedAt: Date,
        val content: String
    ) : ScanResult

    /** For URLs. */
    data class UrlDetails(
        override val id: Long,
        override val rawText: String,
        override val scannedAt: Date,
        val url: String,
        val favUrl: String,
    ) : ScanResult

    /** For phone numbers. */
    data class PhoneNumberDetails(
        override val id: Long,
        override val rawText: String,
        override val scannedAt: Date,
        val phoneNumber: String?
    ) : ScanResult

    /** For geographic locations. */
    data class LocationDetails(
        override val id: Long,
        override val rawText: String,
        override val scannedAt: Date,
        val title: String?,
        val latitude: Double?,
        val longitude: Double?
    ) : ScanResult

    /** For Wi-Fi network credentials. */
    data class WifiDetails(
        override val id: Long,
        override val rawText: String,
        override val scannedAt: Date,
        val ssid: String?,
        val password: String?,
        val encryptionType: String?
    ) : ScanResult

    /** For Email messages. */
    data class EmailDetails(
        override val id: Long,
        override val rawText: String,
        override val scannedAt: Date,
        val recipientEmail: String?,
        val subject: String?,
        val body: String?,
    ) : ScanResult

    /** For Social Media profiles. */
    data class SocialMediaDetails(
        override val id: Long,
        override val rawText: String,
        override val scannedAt: Date,
        val platform: String,
        val url: String,
        val favUrl: String,
    ) : ScanResult

    /** For vCard contacts. */
    data class VCardDetails(
        override val id: Long,
        override val rawText: String,
        override val scannedAt: Date,
        val fullName: String?,
        val title: String?,
        val company: String?,
        val phoneNumbers: List<Pair<String?, String?>>,
        val emails: List<Pair<String?, String?>>,
        val addresses: List<Pair<String?, String?>>,
    ) : ScanResult

    /** For calendar events. */
    data class CalendarEventDetails(
        override val id: Long,
        override val rawText: String,
        override val scannedAt: Date,
        val eventTitle: String?,
        val startTime: Date?,
        val endTime: Date?,
        val location: String?,
        val description: String?
    ) : ScanResult

    /** For app links. */
    data class AppLinkDetails(
        override val id: Long,
        override val rawText: String,
        override val scannedAt: Date,
        val appName: String,
        val storeUrl: String,
        val favUrl: String,
    ) : ScanResult

    /** For unrecognized formats. */
    data class UnknownDetails(
        override val id: Long,
        override val rawText: String,
        override val scannedAt: Date,
        val content: String
    ) : ScanResult
}
