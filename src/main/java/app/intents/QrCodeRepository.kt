/*
 * Stores scanned QR text in the Room database and reads it back for the history and detail
 * screens. Each scan becomes one ScannedCode history row plus one type record in a per-type DAO,
 * linked by the history row's id as scanId. parseRawText and seedDatabase send text through
 * QrTextParser and then parseScannedCodes, inside a transaction. restoreBackup writes backup items
 * the same way. getScanResults loads the history rows in bulk, joins each type table, and returns
 * the results in the caller's order.
 */
package app.intents

import android.location.Address
import android.location.Geocoder
import android.util.Log
import androidx.room.withTransaction
import app.model4.ScannedCode
import app.scan.ScanResult
import app.scan.ScannerHistoryItem
import com.zalrozo.scanner.engine.api.QrCodeCategory
import com.zalrozo.scanner.engine.impl.database.entity.QRCodesBackup
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import app.database.dao.QrCodeDao
import app.model4.AppLink
import app.model4.CalendarEventData
import app.model4.EmailData
import app.model4.LocationData
import app.model4.PhoneNumberData
import app.model4.SocialMediaLink
import app.model4.TextData
import app.model4.UrlData
import app.model4.VCardAddress
import app.model4.VCardEmail
import app.model4.VCardPhoneNumber
import app.model4.VCardProfile
import app.model4.WifiData
import app.scan.ParsedResult
import app.scan.ScanAndSaveResult
import com.zalrozo.scanner.engine.impl.database.ScannerDatabase
import java.util.Date
import javax.inject.Inject

/**
 * All DAOs come from this one injected database, so every write in a withTransaction block commits
 * or rolls back together.
 */
class QrCodeRepository @Inject constructor(
    private val scannerDatabase: ScannerDatabase
) {

    /**
     * Inserts generated scans in one transaction, so any exception rolls back every row and
     * returns failure. On success it returns validCount. A count of zero or below inserts nothing
     * and is returned as given.
     */
    suspend fun seedDatabase(count: Int): Result<Int> = try {
        // Caps the work: a request for 5000 inserts 1000 rows.
        val validCount = count.coerceAtMost(1000)
        database().withTransaction {
            // Cycles the samples: with 10 samples, i = 12 uses the third one.
            repeat(validCount) { i ->
                val baseContent = SampleQrContents.contents[i % SampleQrContents.contents.size]

                // Adds a suffix so each generated rawText is distinct. Payloads starting with
                // BEGIN:, WIFI: or MATMSG: get a new line "#i", so their leading prefix is left as
                // it was. Text holding "?" gets "&dummy_id=i". Otherwise, "hello" at i = 3 becomes
                // "hello?id=3".
                val finalContent = when {
                    baseContent.startsWith("BEGIN:") || baseContent.startsWith("WIFI:") ||
                            baseContent.startsWith("MATMSG:") -> {
                        "$baseContent\n#$i"
                    }
                    baseContent.contains("?") -> "$baseContent&dummy_id=$i"
                    else -> "$baseContent?id=$i"
                }

                // Seeded rows go through the same parse-and-store path as real scans; the returned
                // result is discarded.
                parseScannedCodes(finalContent)
            }
        }
        Result.success(validCount)
    } catch (e: Exception) {
        // The exception itself is not logged; it is only carried in the returned failure.
        Log.e("Orrin", "Database Seeding Failed")
        Result.failure(e)
    }

    /**
     * Re-maps the whole list on every emission. QrCodeCategory.valueOf throws
     * IllegalArgumentException for a stored categoryType that is not an enum name, which fails the
     * flow.
     */
    fun getScanHistory(): Flow<List<ScannerHistoryItem>> =
        qrCodeDao().observeAll()
            .map { items ->
                items.map { entity ->
                    ScannerHistoryItem(
                        id = entity.id,
                        category = QrCodeCategory.valueOf(entity.categoryType),
                        subtitle = entity.description,
                        date = entity.scannedAt,
                        rawText = entity.rawText
                    )
                }
            }

    fun observeQrCodeCount(): Flow<Int> = qrCodeDao().observeCount()

    /**
     * Runs as one transaction, so a failure part-way leaves none of the backup inserted. Items
     * whose rawText already has a stored id are skipped rather than duplicated.
     */
    suspend fun restoreBackup(backup: QRCodesBackup) = database().withTransaction {
        backup.scans.forEach { item ->
            val existingId = qrCodeDao().findIdByRawText(item.rawText)
            if (existingId != null) {
                // Acts as a continue: only this item is skipped, and the loop goes on.
                return@forEach
            }

            // Category and subtitle come from the backup item's subtype, not from re-parsing
            // rawText. The backup's scannedAt is kept rather than the current time.
            val category = categoryFor(item)
            val description = describe(item)

            val scannedCode = ScannedCode(
                rawText = item.rawText,
                categoryType = category.name,
                scannedAt = item.scannedAt,
                description = description
            )

            // The history row must be inserted first, because its generated id becomes the scanId
            // of the type record.
            val recordId = qrCodeDao().insert(scannedCode)
            saveTypeRecord(recordId, item)
        }
    }

    private fun database(): ScannerDatabase = scannerDatabase

    /**
     * History rows are read and written only through tagDao.
     */
    private fun qrCodeDao(): QrCodeDao = scannerDatabase.tagDao

    /**
     * Parses the scanned text, stores it in the history with its type record, and hands back the
     * stored id with the parsed content.
     */
    suspend fun parseRawText(rawText: String): Result<List<ScanAndSaveResult>> = try {
        // The transaction keeps the history row and its type record together. The single result is
        // wrapped in a list to match the return type.
        Result.success(listOf(database().withTransaction { parseScannedCodes(rawText) }))
    } catch (e: Exception) {
        Result.failure(e)
    }

    /**
     * Callers run this inside withTransaction. It uses the current time as scannedAt, and the
     * inserted row id links the type record written below.
     */
    private suspend fun parseScannedCodes(rawText: String): ScanAndSaveResult {
        val parsed = QrTextParser.parse(rawText)
        val scanId = qrCodeDao().insert(
            ScannedCode(
                rawText = rawText,
                categoryType = parsed.category.name,
                scannedAt = Date(),
                description = describe(parsed)
            )
        )
        val db = database()
        when (parsed) {
            is ParsedResult.Text -> db.exportDao.insert(TextData(scanId = scanId, content = parsed.rawText))
            is ParsedResult.Url -> db.categoryDao.insert(listOf(UrlData(scanId = scanId, url = parsed.url)))
            is ParsedResult.GoogleMapsUrl -> db.settingsDao.insert(LocationData(scanId = scanId, title = parsed.shortUrl, latitude = null, longitude = null))
            is ParsedResult.PhoneNumber -> db.backupDao.insertPhoneNumber(PhoneNumberData(scanId = scanId, phoneNumber = parsed.phoneNumber))
            is ParsedResult.Email -> db.historyDao.insert(EmailData(scanId = scanId, recipientEmail = parsed.emailAddress, subject = parsed.subject, body = parsed.body))
            is ParsedResult.Wifi -> db.syncDao.insert(WifiData(scanId = scanId, ssid = parsed.ssid, password = parsed.password, encryptionType = parsed.encryptionType))
            is ParsedResult.Location -> db.settingsDao.insert(LocationData(scanId = scanId, title = parsed.title, latitude = parsed.latitude?.toDoubleOrNull(), longitude = parsed.longitude?.toDoubleOrNull()))
            is ParsedResult.CalendarEvent -> db.codeDao.insert(CalendarEventData(scanId = scanId, eventTitle = parsed.title, startTime = parsed.startTime, endTime = parsed.endTime, location = parsed.location, description = parsed.description))
            is ParsedResult.SocialMedia -> db.favoriteDao.insert(listOf(SocialMediaLink(scanId = scanId, platform = parsed.link.platform, url = parsed.link.url)))
            is ParsedResult.AppLink -> db.scanDao.insert(listOf(AppLink(scanId = scanId, appName = parsed.link.appName, storeUrl = parsed.link.url)))
            is ParsedResult.VCard -> saveVCard(scanId, parsed.fullName, parsed.title, parsed.company,
                parsed.phoneNumbers.map { it to null }, parsed.emails.map { it to null }, parsed.addresses.map { it to null })
        }
        return ScanAndSaveResult(scanId, parsed)
    }

    /**
     * The profile is inserted first, and its id links every phone, email and address row. Each
     * pair is (value, type), and empty lists insert no child rows.
     */
    private suspend fun saveVCard(
        scanId: Long, fullName: String?, title: String?, company: String?,
        phones: List<Pair<String?, String?>>, emails: List<Pair<String?, String?>>, addresses: List<Pair<String?, String?>>
    ) {
        val vcardDao = database().folderDao
        val profileId = vcardDao.insertProfile(VCardProfile(scanId = scanId, fullName = fullName, title = title, company = company))
        vcardDao.insertPhoneNumbers(phones.map { VCardPhoneNumber(profileId = profileId, phoneNumber = it.first, type = it.second) })
        vcardDao.insertEmails(emails.map { VCardEmail(profileId = profileId, emailAddress = it.first, type = it.second) })
        vcardDao.insertAddresses(addresses.map { VCardAddress(profileId = profileId, address = it.first, type = it.second) })
    }

    /**
     * The stored scans with these ids, each with its type record, in the order of [ids].
     */
    suspend fun getScanResults(ids: List<Long>): Result<List<ScanResult>> = try {
        // Makes one query per type table with all scan ids, instead of one per scan. Ids with no
        // stored row are simply missing from the result. If a table holds several records for one
        // scanId, associateBy keeps the last one.
        val db = database()
        val codes = qrCodeDao().getByIds(ids)
        val scanIds = codes.map { it.id }
        val texts = db.exportDao.getByScanIds(scanIds).associateBy { it.scanId }
        val urls = db.categoryDao.getByScanIds(scanIds).associateBy { it.scanId }
        val phones = db.backupDao.getPhoneNumbersByScanIds(scanIds).associateBy { it.scanId }
        val emails = db.historyDao.getByScanIds(scanIds).associateBy { it.scanId }
        val wifis = db.syncDao.getByScanIds(scanIds).associateBy { it.scanId }
        val locations = db.settingsDao.getByScanIds(scanIds).associateBy { it.scanId }
        val events = db.codeDao.getByScanIds(scanIds).associateBy { it.scanId }
        val socials = db.favoriteDao.getByScanIds(scanIds).associateBy { it.scanId }
        val apps = db.scanDao.getByScanIds(scanIds).associateBy { it.scanId }
        val cards = db.folderDao.getProfilesByScanIds(scanIds).associateBy { it.profile.scanId }
        // Builds each result from the stored category. When the type record is missing, text,
        // unknown and link categories fall back to the raw text, and the other categories get null
        // fields.
        val results = codes.map { code ->
            val id = code.id
            val raw = code.rawText
            val at = code.scannedAt
            // An unknown categoryType throws here; the catch below turns it into a failure.
            when (QrCodeCategory.valueOf(code.categoryType)) {
                QrCodeCategory.TEXT -> ScanResult.TextDetails(id, raw, at, texts[id]?.content ?: raw)
                QrCodeCategory.UNKNOWN -> ScanResult.UnknownDetails(id, raw, at, texts[id]?.content ?: raw)
                QrCodeCategory.URL -> (urls[id]?.url ?: raw).let { ScanResult.UrlDetails(id, raw, at, it, favicon(it)) }
                QrCodeCategory.PHONE_NUMBER -> ScanResult.PhoneNumberDetails(id, raw, at, phones[id]?.phoneNumber)
                QrCodeCategory.EMAIL -> emails[id].let { ScanResult.EmailDetails(id, raw, at, it?.recipientEmail, it?.subject, it?.body) }
                QrCodeCategory.WIFI -> wifis[id].let { ScanResult.WifiDetails(id, raw, at, it?.ssid, it?.password, it?.encryptionType) }
                QrCodeCategory.LOCATION -> locations[id].let { ScanResult.LocationDetails(id, raw, at, it?.title, it?.latitude, it?.longitude) }
                QrCodeCategory.CALENDAR_EVENT -> events[id].let {
                    ScanResult.CalendarEventDetails(id, raw, at, it?.eventTitle, it?.startTime, it?.endTime, it?.location, it?.description)
                }
                QrCodeCategory.SOCIAL_MEDIA -> (socials[id]?.url ?: raw).let {
                    ScanResult.SocialMediaDetails(id, raw, at, socials[id]?.platform.orEmpty(), it, favicon(it))
                }
                QrCodeCategory.APP_LINK -> (apps[id]?.storeUrl ?: raw).let {
                    ScanResult.AppLinkDetails(id, raw, at, apps[id]?.appName.orEmpty(), it, favicon(it))
                }
                // A missing profile yields null name fields and empty lists. Child rows are cast
                // to their concrete vCard types before being turned into (value, type) pairs.
                QrCodeCategory.VCARD -> cards[id].let { card ->
                    ScanResult.VCardDetails(
                        id, raw, at, card?.profile?.fullName, card?.profile?.title, card?.profile?.company,
                        card?.phoneNumbers.orEmpty().map { it as VCardPhoneNumber }.map { it.phoneNumber to it.type },
                        card?.emails.orEmpty().map { it as VCardEmail }.map { it.emailAddress to it.type },
                        card?.addresses.orEmpty().map { it as VCardAddress }.map { it.address to it.type }
                    )
                }
            }
        }
        // Restores the caller's order, since getByIds is not relied on to return rows in the order
        // of ids. For ids [7, 3], the scan with id 7 comes first.
        Result.success(results.sortedWith(IdOrderComparator(ids)))
    } catch (e: Exception) {
        Result.failure(e)
    }

    /**
     * Only the history row is deleted by this call.
     */
    suspend fun deleteScan(id: Long) = qrCodeDao().deleteById(id)

    /** The site's own favicon, shown beside a link. */
    private fun favicon(url: String): String {
        val uri = android.net.Uri.parse(url)
        return if (uri.scheme != null && uri.host != null) "${uri.scheme}://${uri.host}/favicon.ico" else ""
    }

    /**
     * Builds the short history subtitle. A location without a title joins whichever coordinates
     * exist: latitude "1.5" and longitude "2" give "1.5,2", and two nulls give "".
     */
    private fun describe(parsed: ParsedResult): String? = when (parsed) {
        is ParsedResult.Text -> parsed.rawText
        is ParsedResult.Url -> parsed.url
        is ParsedResult.GoogleMapsUrl -> parsed.shortUrl
        is ParsedResult.PhoneNumber -> parsed.phoneNumber
        is ParsedResult.Email -> parsed.emailAddress
        is ParsedResult.Wifi -> parsed.ssid
        is ParsedResult.Location -> parsed.title ?: listOfNotNull(parsed.latitude, parsed.longitude).joinToString(",")
        is ParsedResult.CalendarEvent -> parsed.title
        is ParsedResult.SocialMedia -> parsed.link.url
        is ParsedResult.AppLink -> parsed.link.appName
        is ParsedResult.VCard -> parsed.fullName
    }

    private fun categoryFor(item: ScanResult): QrCodeCategory = when (item) {
        is ScanResult.TextDetails -> QrCodeCategory.TEXT
        is ScanResult.UrlDetails -> QrCodeCategory.URL
        is ScanResult.PhoneNumberDetails -> QrCodeCategory.PHONE_NUMBER
        is ScanResult.LocationDetails -> QrCodeCategory.LOCATION
        is ScanResult.WifiDetails -> QrCodeCategory.WIFI
        is ScanResult.EmailDetails -> QrCodeCategory.EMAIL
        is ScanResult.SocialMediaDetails -> QrCodeCategory.SOCIAL_MEDIA
        is ScanResult.VCardDetails -> QrCodeCategory.VCARD
        is ScanResult.CalendarEventDetails -> QrCodeCategory.CALENDAR_EVENT
        is ScanResult.AppLinkDetails -> QrCodeCategory.APP_LINK
        is ScanResult.UnknownDetails -> QrCodeCategory.UNKNOWN
    }

    /**
     * Subtitle for restored items. Unlike the parsed version, a location uses only its title, with
     * no coordinate fallback.
     */
    private fun describe(item: ScanResult): String? = when (item) {
        is ScanResult.TextDetails -> item.content
        is ScanResult.UrlDetails -> item.url
        is ScanResult.PhoneNumberDetails -> item.phoneNumber
        is ScanResult.LocationDetails -> item.title
        is ScanResult.WifiDetails -> item.ssid
        is ScanResult.EmailDetails -> item.recipientEmail
        is ScanResult.SocialMediaDetails -> item.url
        is ScanResult.VCardDetails -> item.fullName
        is ScanResult.CalendarEventDetails -> item.eventTitle
        is ScanResult.AppLinkDetails -> item.appName
        is ScanResult.UnknownDetails -> item.content
    }

    /**
     * Mirrors the type-record branch of parseScannedCodes, but for backup items. Unknown items
     * share the text table, and getScanResults reads them back from it.
     */
    private suspend fun saveTypeRecord(scanId: Long, item: ScanResult) {
        val db = database()
        when (item) {
            is ScanResult.TextDetails -> db.exportDao.insert(TextData(scanId = scanId, content = item.content))
            is ScanResult.UnknownDetails -> db.exportDao.insert(TextData(scanId = scanId, content = item.content))
            is ScanResult.UrlDetails -> db.categoryDao.insert(listOf(UrlData(scanId = scanId, url = item.url)))
            is ScanResult.PhoneNumberDetails -> db.backupDao.insertPhoneNumber(PhoneNumberData(scanId = scanId, phoneNumber = item.phoneNumber))
            is ScanResult.LocationDetails -> db.settingsDao.insert(LocationData(scanId = scanId, title = item.title, latitude = item.latitude, longitude = item.longitude))
            is ScanResult.WifiDetails -> db.syncDao.insert(WifiData(scanId = scanId, ssid = item.ssid, password = item.password, encryptionType = item.encryptionType))
            is ScanResult.EmailDetails -> db.historyDao.insert(EmailData(scanId = scanId, recipientEmail = item.recipientEmail, subject = item.subject, body = item.body))
            is ScanResult.SocialMediaDetails -> db.favoriteDao.insert(listOf(SocialMediaLink(scanId = scanId, platform = item.platform, url = item.url)))
            is ScanResult.VCardDetails -> saveVCard(scanId, item.fullName, item.title, item.company, item.phoneNumbers, item.emails, item.addresses)
            is ScanResult.CalendarEventDetails -> db.codeDao.insert(CalendarEventData(scanId = scanId, eventTitle = item.eventTitle, startTime = item.startTime, endTime = item.endTime, location = item.location, description = item.description))
            is ScanResult.AppLinkDetails -> db.scanDao.insert(listOf(AppLink(scanId = scanId, appName = item.appName, storeUrl = item.storeUrl)))
        }
    }

    fun formatAddress(address: Address): String =
        (0..address.maxAddressLineIndex).joinToString(", ") { address.getAddressLine(it) }

    /**
     * Orders results by their position in ids, using the first position when an id repeats. An id
     * not in the list gets -1 and sorts first.
     */
    private class IdOrderComparator(
        private val ids: List<Long>
    ) : Comparator<ScanResult> {

        override fun compare(a: ScanResult, b: ScanResult): Int {
            val posA = ids.indexOf(a.id)
            val posB = ids.indexOf(b.id)
            return compareValues(posA, posB)
        }
    }

    /**
     * Bridges the Geocoder callback to a suspended coroutine. Each callback resumes the
     * continuation with the formatted first address, or with null. Errors resume with null instead
     * of throwing.
     */
    class GeocodeResumeListener(
        private val continuation: CancellableContinuation<String?>,
        private val repository: QrCodeRepository
    ) : Geocoder.GeocodeListener {

        override fun onGeocode(addresses: List<Address>) {
            // An empty address list resumes with null.
            continuation.resumeWith(Result.success(addresses.firstOrNull()?.let { addr ->
                repository.formatAddress(addr)
            }))
        }

        override fun onError(errorMessage: String?) {
            // The error message is dropped, so callers cannot tell a failure from an empty result.
            continuation.resumeWith(Result.success(null))
        }
    }
}
