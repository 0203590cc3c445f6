package tests.scanner

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.di4.DaoProvider
import app.format3.DateFormatterImpl
import app.history.HistoryUiMapper
import app.intents.QrCodeRepository
import app.scan.ParsedResult
import app.scan.ScanResult
import com.zalrozo.scanner.engine.api.QrCodeCategory
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import strings.StringResource
import theme.color.ColorResolver

@RunWith(RobolectricTestRunner::class)
class QrScanParseAndHistoryTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val db = DaoProvider.provideScannerDatabase(context)
    private val repository = QrCodeRepository(db)

    @After
    fun close() = db.close()

    @Test
    fun scannedTextsAreParsedIntoTheirKindAndStoredInHistory() = runBlocking {
        val url = repository.parseRawText("https://example.com/a").getOrThrow().single()
        val wifi = repository.parseRawText("WIFI:T:WPA;S:Home\\;Net;P:pa55;;").getOrThrow().single()
        val vcard = repository.parseRawText(
            "BEGIN:VCARD\nVERSION:3.0\nFN:Ann Lee\nORG:Acme\nTEL;TYPE=CELL:+111\nTEL:+222\nEMAIL:ann@example.com\nEND:VCARD"
        ).getOrThrow().single()
        val event = repository.parseRawText(
            "BEGIN:VEVENT\nSUMMARY:Review\nDTSTART:20260102T090000Z\nDTEND:20260102T100000Z\nLOCATION:Room 4\nEND:VEVENT"
        ).getOrThrow().single()

        assertEquals(ParsedResult.Url("https://example.com/a", "https://example.com/a"), url.parsedResult)
        assertEquals(ParsedResult.Wifi(wifi.parsedResult.rawText, "Home;Net", "pa55", "WPA"), wifi.parsedResult)
        val card = vcard.parsedResult as ParsedResult.VCard
        assertEquals(listOf("Ann Lee", "Acme"), listOf(card.fullName, card.company))
        assertEquals(listOf("+111", "+222"), card.phoneNumbers)
        val meeting = event.parsedResult as ParsedResult.CalendarEvent
        assertEquals(3_600_000L, meeting.endTime!!.time - meeting.startTime!!.time)
        assertEquals(1767344400000L, meeting.startTime!!.time)

        val history = repository.getScanHistory().first()
        assertEquals(
            setOf(QrCodeCategory.URL to "https://example.com/a", QrCodeCategory.WIFI to "Home;Net",
                QrCodeCategory.VCARD to "Ann Lee", QrCodeCategory.CALENDAR_EVENT to "Review"),
            history.map { it.category to it.subtitle }.toSet()
        )
        val storedWifi = db.syncDao.getByScanIds(listOf(wifi.scanId)).single()
        assertEquals(listOf("Home;Net", "pa55", "WPA"), listOf(storedWifi.ssid, storedWifi.password, storedWifi.encryptionType))
        val storedCard = db.folderDao.getProfilesByScanIds(listOf(vcard.scanId)).single()
        assertEquals(listOf("Ann Lee", 2, 1), listOf(storedCard.profile.fullName, storedCard.phoneNumbers.size, storedCard.emails.size))
        assertEquals("Room 4", db.codeDao.getByScanIds(listOf(event.scanId)).single().location)
    }

    @Test
    fun historyListShowsEachScanWithItsCategoryTitleAndDetail() = runBlocking {
        repository.parseRawText("WIFI:S:Cafe;T:nopass;;")
        repository.parseRawText("MATMSG:SUB:No address;;")
        val mapper = HistoryUiMapper(StringResource(context), ColorResolver(context), DateFormatterImpl(object : datetime.DateTimeProvider {}))

        val rows = mapper.map(repository.getScanHistory().first())

        assertEquals(
            setOf("Wi-Fi" to "SSID: Cafe", "Email" to "mailto: --"),
            rows.map { it.categoryTitle to it.categorySubTitle }.toSet()
        )
        assertTrue(rows.all { it.dateText.isNotEmpty() && it.timeText.isNotEmpty() })
    }

    @Test
    fun storedScansComeBackAsDetailsInTheAskedOrderAndDeleteRemovesThem() = runBlocking {
        val wifi = repository.parseRawText("WIFI:S:Cafe;T:WEP;P:k;;").getOrThrow().single().scanId
        val card = repository.parseRawText("BEGIN:VCARD\nFN:Bo\nTEL:+9\nADR:;;Main St;Town\nEND:VCARD").getOrThrow().single().scanId
        val link = repository.parseRawText("https://example.com/x").getOrThrow().single().scanId

        val details = repository.getScanResults(listOf(link, card, wifi)).getOrThrow()

        assertEquals(listOf(link, card, wifi), details.map { it.id })
        assertEquals("https://example.com/favicon.ico", (details[0] as ScanResult.UrlDetails).favUrl)
        val vcard = details[1] as ScanResult.VCardDetails
        assertEquals(listOf("+9" to null), vcard.phoneNumbers)
        assertEquals(listOf("Main St, Town" to null), vcard.addresses)
        assertEquals("Cafe", (details[2] as ScanResult.WifiDetails).ssid)

        repository.deleteScan(card)
        assertEquals(listOf(link, wifi), repository.getScanResults(listOf(link, card, wifi)).getOrThrow().map { it.id })
        assertTrue(db.folderDao.getProfilesByScanIds(listOf(card)).isEmpty())
    }

    @Test
    fun blankPayloadFailsAndStoresNothingWhileUnknownTextIsKeptAsText() = runBlocking {
        assertTrue(repository.parseRawText("   ").isFailure)
        assertEquals(0, db.tagDao.observeCount().first())

        val text = repository.parseRawText("just some words").getOrThrow().single()
        assertEquals(QrCodeCategory.TEXT, text.parsedResult.category)
        assertEquals("just some words", db.exportDao.getByScanIds(listOf(text.scanId)).single().content)
    }

    @Test
    fun aMailLinkWithAPlainPercentSignInItsSubjectIsStillParsedAndStored() = runBlocking {
        val mail = repository.parseRawText("mailto:shop@b.c?subject=50% off").getOrThrow().single()
        assertEquals(ParsedResult.Email("mailto:shop@b.c?subject=50% off", "shop@b.c", "50% off", null), mail.parsedResult)
    }

    @Test
    fun linksAreToldApartByHostAndScheme() {
        fun kind(text: String) = runBlocking { repository.parseRawText(text).getOrThrow().single().parsedResult }
        assertEquals(QrCodeCategory.SOCIAL_MEDIA, kind("https://www.instagram.com/someone").category)
        assertTrue(kind("https://maps.app.goo.gl/xyz") is ParsedResult.GoogleMapsUrl)
        assertEquals("com.example.app", (kind("https://play.google.com/store/apps/details?id=com.example.app") as ParsedResult.AppLink).link.appName)
        assertEquals(ParsedResult.Email("mailto:a@b.c?subject=Hi%20there", "a@b.c", "Hi there", null), kind("mailto:a@b.c?subject=Hi%20there"))
        assertEquals(ParsedResult.PhoneNumber("tel:+123", "+123"), kind("tel:+123"))
        assertEquals(ParsedResult.Location("geo:1.5,2.5", null, "1.5", "2.5"), kind("geo:1.5,2.5"))
    }
}
