package app.intents

import app.scan.AppItem
import app.scan.ParsedResult
import app.scan.SocialMediaItem
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Reads a scanned code's text into its kind: Wi-Fi, vCard, calendar event, e-mail, phone number,
 * location, app or social-media link, URL, or plain text.
 */
internal object QrTextParser {

    private val socialHosts = mapOf(
        "facebook.com" to "Facebook", "fb.com" to "Facebook", "instagram.com" to "Instagram",
        "twitter.com" to "Twitter", "x.com" to "X", "linkedin.com" to "LinkedIn",
        "youtube.com" to "YouTube", "youtu.be" to "YouTube", "tiktok.com" to "TikTok",
        "t.me" to "Telegram", "wa.me" to "WhatsApp", "snapchat.com" to "Snapchat",
        "pinterest.com" to "Pinterest"
    )

    fun parse(rawText: String): ParsedResult {
        require(rawText.isNotBlank()) { "Empty scan" }
        val text = rawText.trim()
        val upper = text.uppercase(Locale.ROOT)
        return when {
            upper.startsWith("WIFI:") -> parseWifi(rawText, text.substring(5))
            upper.startsWith("BEGIN:VCARD") -> parseVCard(rawText, text)
            upper.startsWith("BEGIN:VCALENDAR") || upper.startsWith("BEGIN:VEVENT") -> parseEvent(rawText, text)
            upper.startsWith("MATMSG:") -> {
                val f = fields(text.substring(7))
                ParsedResult.Email(rawText, f["TO"], f["SUB"], f["BODY"])
            }
            upper.startsWith("MAILTO:") -> parseMailto(rawText, text.substring(7))
            upper.startsWith("TEL:") -> ParsedResult.PhoneNumber(rawText, text.substring(4))
            upper.startsWith("GEO:") -> parseGeo(rawText, text.substring(4))
            upper.startsWith("HTTP://") || upper.startsWith("HTTPS://") || upper.startsWith("WWW.") -> parseUrl(rawText, text)
            else -> ParsedResult.Text(rawText)
        }
    }

    /** Splits `K:value;K:value;` with backslash escapes. */
    private fun fields(body: String): Map<String, String> {
        val out = mutableMapOf<String, String>()
        val part = StringBuilder()
        var i = 0
        fun flush() {
            val s = part.toString()
            val colon = s.indexOf(':')
            if (colon > 0) out.putIfAbsent(s.substring(0, colon).uppercase(Locale.ROOT), s.substring(colon + 1))
            part.setLength(0)
        }
        while (i < body.length) {
            val c = body[i]
            when {
                c == '\\' && i + 1 < body.length -> { part.append(body[i + 1]); i++ }
                c == ';' -> flush()
                else -> part.append(c)
            }
            i++
        }
        flush()
        return out
    }

    private fun parseWifi(rawText: String, body: String): ParsedResult.Wifi {
        val f = fields(body)
        return ParsedResult.Wifi(rawText, f["S"], f["P"]?.takeIf { it.isNotEmpty() }, f["T"]?.takeIf { it.isNotEmpty() })
    }

    /** Content lines as (name without parameters, value). */
    private fun lines(text: String): List<Pair<String, String>> =
        text.lines().mapNotNull { line ->
            val colon = line.indexOf(':')
            if (colon <= 0) null
            else line.substring(0, colon).substringBefore(';').uppercase(Locale.ROOT) to line.substring(colon + 1).trim()
        }

    private fun parseVCard(rawText: String, text: String): ParsedResult.VCard {
        val l = lines(text)
        fun all(key: String) = l.filter { it.first == key }.map { it.second }.filter { it.isNotEmpty() }
        val name = all("FN").firstOrNull()
            ?: all("N").firstOrNull()?.split(';')?.filter { it.isNotBlank() }?.reversed()?.joinToString(" ")
        return ParsedResult.VCard(
            rawText = rawText,
            fullName = name,
            title = all("TITLE").firstOrNull(),
            company = all("ORG").firstOrNull()?.replace(';', ' ')?.trim(),
            profileUrl = all("URL").firstOrNull(),
            phoneNumbers = all("TEL"),
            emails = all("EMAIL"),
            addresses = all("ADR").map { adr -> adr.split(';').filter { it.isNotBlank() }.joinToString(", ") }
        )
    }

    private fun parseEvent(rawText: String, text: String): ParsedResult.CalendarEvent {
        val l = lines(text).toMap()
        return ParsedResult.CalendarEvent(
            rawText, l["SUMMARY"], l["DTSTART"]?.let(::parseDate), l["DTEND"]?.let(::parseDate),
            l["LOCATION"], l["DESCRIPTION"]
        )
    }

    private fun parseDate(value: String): Date? {
        val utc = value.endsWith("Z")
        val v = value.removeSuffix("Z")
        val pattern = if (v.contains('T')) "yyyyMMdd'T'HHmmss" else "yyyyMMdd"
        return runCatching {
            SimpleDateFormat(pattern, Locale.US).apply {
                if (utc) timeZone = TimeZone.getTimeZone("UTC")
            }.parse(v)
        }.getOrNull()
    }

    private fun parseMailto(rawText: String, body: String): ParsedResult.Email {
        val address = body.substringBefore('?')
        val query = body.substringAfter('?', "").split('&').mapNotNull {
            val eq = it.indexOf('=')
            if (eq <= 0) null else it.substring(0, eq).lowercase(Locale.ROOT) to runCatching { java.net.URLDecoder.decode(it.substring(eq + 1), "UTF-8") }.getOrDefault(it.substring(eq + 1))
        }.toMap()
        return ParsedResult.Email(rawText, address.ifEmpty { null }, query["subject"], query["body"])
    }

    private fun parseGeo(rawText: String, body: String): ParsedResult.Location {
        val coords = body.substringBefore('?').split(',')
        val label = body.substringAfter("q=", "").takeIf { it.isNotEmpty() }
        return ParsedResult.Location(rawText, label, coords.getOrNull(0), coords.getOrNull(1))
    }

    private fun parseUrl(rawText: String, text: String): ParsedResult {
        val host = text.substringAfter("://").substringBefore('/').substringBefore('?')
            .lowercase(Locale.ROOT).removePrefix("www.").removePrefix("m.")
        val path = text.substringAfter("://").substringAfter('/', "")
        return when {
            host == "maps.app.goo.gl" || (host == "goo.gl" && path.startsWith("maps")) ||
                (host.startsWith("google.") && path.startsWith("maps")) -> ParsedResult.GoogleMapsUrl(rawText, text)
            host == "play.google.com" && path.startsWith("store/apps") ->
                ParsedResult.AppLink(rawText, AppItem(text.substringAfter("id=", "").substringBefore('&').ifEmpty { host }, text))
            host == "apps.apple.com" ->
                ParsedResult.AppLink(rawText, AppItem(path.split('/').firstOrNull { it.isNotEmpty() && it != "app" && it.length > 2 } ?: host, text))
            socialHosts.containsKey(host) -> ParsedResult.SocialMedia(rawText, SocialMediaItem(socialHosts.getValue(host), text))
            else -> ParsedResult.Url(rawText, text)
        }
    }
}
