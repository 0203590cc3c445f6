package app.database.dao

import app.model4.AppLink
import app.model4.CalendarEventData
import app.model4.EmailData
import app.model4.LocationData
import app.model4.PhoneNumberData
import app.model4.ScannedCode
import app.model4.SocialMediaLink
import app.model4.TextData
import app.model4.UrlData
import app.model4.VCardAddress
import app.model4.VCardEmail
import app.model4.VCardPhoneNumber
import app.model4.VCardProfile
import app.model4.WifiData
import kotlinx.coroutines.flow.Flow

/** The scanner database's DAO contracts, one per table, as the DAO classes beside them implement them. */
interface QrCodeDao {
    fun observeAll(): Flow<List<ScannedCode>>
    fun observeCount(): Flow<Int>
    suspend fun getAllIds(): List<Long>
    suspend fun insert(scanned: ScannedCode): Long
    suspend fun findIdByRawText(rawText: String): Long?
    suspend fun deleteById(id: Long)
    suspend fun getByIds(ids: List<Long>): List<ScannedCode>
}

interface TextDataRepository {
    suspend fun insert(text: TextData)
    suspend fun getByScanIds(scanIds: List<Long>): List<TextData>
}

interface UrlRepository {
    suspend fun insert(urls: List<UrlData>)
    suspend fun getByScanIds(scanIds: List<Long>): List<UrlData>
}

interface WifiDataRepository {
    suspend fun insert(wifiData: WifiData)
    suspend fun getByScanIds(scanIds: List<Long>): List<WifiData>
}

interface EmailRepository {
    suspend fun insert(email: EmailData)
    suspend fun getByScanIds(scanIds: List<Long>): List<EmailData>
}

interface LocationRepository {
    suspend fun insert(location: LocationData)
    suspend fun getByScanIds(scanIds: List<Long>): List<LocationData>
}

interface CalendarEventRepository {
    suspend fun insert(event: CalendarEventData)
    suspend fun getByScanIds(scanIds: List<Long>): List<CalendarEventData>
}

interface SocialMediaLinkRepository {
    suspend fun insert(links: List<SocialMediaLink>)
    suspend fun getByScanIds(scanIds: List<Long>): List<SocialMediaLink>
}

interface AppLinkRepository {
    suspend fun insert(appLinks: List<AppLink>)
    suspend fun getByScanIds(scanIds: List<Long>): List<AppLink>
}

interface PhoneNumberDao {
    suspend fun insertPhoneNumber(phoneNumber: PhoneNumberData)
    suspend fun getPhoneNumbersByScanIds(scanIds: List<Long>): List<PhoneNumberData>
}

interface VcardDao {
    suspend fun insertProfile(profile: VCardProfile): Long
    suspend fun insertPhoneNumbers(phoneNumbers: List<VCardPhoneNumber>)
    suspend fun insertEmails(emails: List<VCardEmail>)
    suspend fun insertAddresses(addresses: List<VCardAddress>)
    suspend fun getProfilesByScanIds(scanIds: List<Long>): List<FullVCard>
}
