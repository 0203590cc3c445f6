/*
 * Builds the Android Intents that act on scan results: viewing links, maps and store pages,
 * dialing, composing email, and adding contacts or calendar events. Each override reads one
 * ScanResult details object and returns a new Intent. Some wrap it in a chooser titled with the
 * caller's title. The only state is the Context, which socialIntent uses to ask the package
 * manager whether a platform app can handle the link. vcardIntent relies on mapPhoneType and
 * mapEmailType to turn free-text type labels into ContactsContract type codes. No call order is
 * needed.
 */
package app.intents

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.CalendarContract
import android.provider.ContactsContract
import androidx.core.net.toUri
import app.scan.IntentBuilder
import app.scan.ScanResult
import java.util.Locale

/**
 * Implements IntentBuilder. The context is read only in socialIntent, for activity resolution.
 */
class AndroidIntentBuilder(private val context: Context) : IntentBuilder {
    override fun socialIntent(
        socialDetails: ScanResult.SocialMediaDetails,
        title: String,
    ): Intent {
        // Trimming keeps stray whitespace from the scanned text out of the parsed URI.
        val url = socialDetails.url.trim()

        // View intent for the URL, aimed at the platform's own app when one is known
        val chooserIntent = Intent(Intent.ACTION_VIEW, url.toUri())

        // Matching is case-insensitive on both sides, so "youtube" and "YOUTUBE" both take the
        // YouTube branch.
        return when (socialDetails.platform.lowercase()) {
            "YouTube".lowercase() -> {
                // apply mutates chooserIntent itself, so the package is set on the intent that
                // resolveActivity checks next.
                chooserIntent.apply { setPackage("com.google.android.youtube") }
                // Check if the "YouTube" app is installed
                if (context.packageManager.resolveActivity(chooserIntent, 0) != null) {
                    chooserIntent
                } else {
                    // A fresh intent is built because chooserIntent still carries the pinned
                    // package, and a chooser over it would offer nothing else.
                    val uri = url.toUri()
                    Intent.createChooser(Intent(Intent.ACTION_VIEW, uri), title)
                }
            }
            "Twitter".lowercase() -> {
                // Same pin, resolve and fallback steps as the YouTube branch, with the Twitter
                // package.
                chooserIntent.apply { setPackage("com.twitter.android") }
                // Check if the "Twitter" app is installed
                if (context.packageManager.resolveActivity(chooserIntent, 0) != null) {
                    chooserIntent
                } else {
                    val uri = url.toUri()
                    Intent.createChooser(Intent(Intent.ACTION_VIEW, uri), title)
                }
            }
            "Instagram".lowercase() -> {
                chooserIntent.apply { setPackage("com.instagram.android") }
                // Check if the "Instagram" app is installed
                if (context.packageManager.resolveActivity(chooserIntent, 0) != null) {
                    chooserIntent
                } else {
                    val uri = url.toUri()
                    Intent.createChooser(Intent(Intent.ACTION_VIEW, uri), title)
                }
            }
            "Facebook".lowercase() -> {
                chooserIntent.apply { setPackage("com.facebook.katana") }
                // Check if the "Facebook" app is installed
                if (context.packageManager.resolveActivity(chooserIntent, 0) != null) {
                    chooserIntent
                } else {
                    val uri = url.toUri()
                    Intent.createChooser(Intent(Intent.ACTION_VIEW, uri), title)
                }
            }
            "LinkedIn".lowercase() -> {
                chooserIntent.apply { setPackage("com.linkedin.android") }
                // Check if the "LinkedIn" app is installed
                if (context.packageManager.resolveActivity(chooserIntent, 0) != null) {
                    chooserIntent
                } else {
                    val uri = url.toUri()
                    Intent.createChooser(Intent(Intent.ACTION_VIEW, uri), title)
                }
            }
            else -> {
                val webUrl = url.toUri()
                Intent.createChooser(Intent(Intent.ACTION_VIEW, webUrl), title)
            }
        }
    }

    override fun addEmailContactIntent(emailDetails: ScanResult.EmailDetails): Intent {
        // A null recipient becomes an empty string, so the EMAIL extra is always present.
        val emailId = emailDetails.recipientEmail?.trim().orEmpty()

        val intent =
            Intent(ContactsContract.Intents.Insert.ACTION).apply {
                // This MIME type makes the contacts app open its new-contact form prefilled from
                // the extras.
                type = ContactsContract.RawContacts.CONTENT_TYPE

                putExtra(ContactsContract.Intents.Insert.EMAIL, emailId)
            }

        return intent
    }

    override fun locationIntent(
        locationDetails: ScanResult.LocationDetails,
        title: String,
        forceGoogleMaps: Boolean,
    ): Intent {
        val lat = locationDetails.latitude
        val lng = locationDetails.longitude
        // Used when the scan carried no title, so the pin is never unnamed.
        val label = locationDetails.title ?: "Scanned Location"

        // Ensure coordinates are separated by a comma
        val uri = "geo:$lat,$lng?q=$lat,$lng($label)".toUri()

        val intent = Intent(Intent.ACTION_VIEW, uri)

        // When forced, only Google Maps can take the intent, though it is still wrapped in a
        // chooser.
        if (forceGoogleMaps) {
            intent.apply {
                setPackage("com.google.android.apps.maps")
            }
        }
        return Intent.createChooser(intent, title)
    }

    override fun appLinkIntent(appLinkDetails: ScanResult.AppLinkDetails): Intent {
        val url = appLinkDetails.storeUrl.trim()
        return Intent(Intent.ACTION_VIEW).apply {
            data = url.toUri()
            // A plain substring test, so any URL containing this host goes to the Play Store app.
            // Other store links open in whatever handles them, with no chooser.
            if (url.contains("play.google.com")) {
                setPackage("com.android.vending")
            }
        }
    }

    override fun urlIntent(
        urlDetails: ScanResult.UrlDetails,
        title: String,
    ): Intent {
        val url = urlDetails.url.trim()
        val uri = url.toUri()
        return Intent.createChooser(Intent(Intent.ACTION_VIEW, uri), title)
    }

    override fun dialPhoneIntent(phoneDetails: ScanResult.PhoneNumberDetails): Intent {
        // A null number yields "tel:", which opens the dialer with an empty field.
        val cleaned = phoneDetails.phoneNumber?.trim().orEmpty()
        return Intent(Intent.ACTION_DIAL).apply {
            data = "tel:$cleaned".toUri()
        }
    }

    override fun addPhoneContactIntent(phoneDetails: ScanResult.PhoneNumberDetails): Intent {
        val phone = phoneDetails.phoneNumber?.trim().orEmpty()

        val intent =
            Intent(ContactsContract.Intents.Insert.ACTION).apply {
                type = ContactsContract.RawContacts.CONTENT_TYPE

                putExtra(ContactsContract.Intents.Insert.PHONE, phone)
            }

        return intent
    }

    override fun emailIntent(
        emailDetails: ScanResult.EmailDetails,
        title: String,
    ): Intent {
        val intent =
            Intent(Intent.ACTION_SENDTO).apply {
                // SENDTO with a bare mailto URI limits handlers to email apps. The recipient
                // travels in EXTRA_EMAIL, which expects a String array.
                data = "mailto:".toUri()
                putExtra(Intent.EXTRA_EMAIL, arrayOf(emailDetails.recipientEmail))
                putExtra(Intent.EXTRA_SUBJECT, emailDetails.subject)
                putExtra(Intent.EXTRA_TEXT, emailDetails.body)
            }

        return Intent.createChooser(intent, title)
    }

    /**
     * Opens the calendar app's insert screen prefilled with the event fields.
     */
    override fun calendarEventIntent(eventDetails: ScanResult.CalendarEventDetails): Intent =
        Intent(Intent.ACTION_INSERT).apply {
            data = CalendarContract.Events.CONTENT_URI
            putExtra(CalendarContract.Events.TITLE, eventDetails.eventTitle)
            putExtra(CalendarContract.Events.EVENT_LOCATION, eventDetails.location)
            putExtra(CalendarContract.Events.DESCRIPTION, eventDetails.description)

            // Times are passed as epoch milliseconds and only when present, so a missing time
            // leaves the calendar app's own default.
            eventDetails.startTime?.let {
                putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, it.time)
            }

            eventDetails.endTime?.let {
                putExtra(CalendarContract.EXTRA_EVENT_END_TIME, it.time)
            }
        }

    override fun vcardIntent(vcardDetails: ScanResult.VCardDetails): Intent {
        val intent =
            Intent(ContactsContract.Intents.Insert.ACTION).apply {
                type = ContactsContract.RawContacts.CONTENT_TYPE

                // Standard fields
                putExtra(ContactsContract.Intents.Insert.NAME, vcardDetails.fullName)
                putExtra(ContactsContract.Intents.Insert.COMPANY, vcardDetails.company)
                putExtra(ContactsContract.Intents.Insert.JOB_TITLE, vcardDetails.title)

                // Each ContentValues is one Data row whose MIMETYPE says whether it is a phone or
                // an email. The list lets a contact carry several numbers and addresses at once.
                val data = ArrayList<ContentValues>()

                // Phone numbers
                vcardDetails.phoneNumbers.forEach { (number, typeStr) ->
                    val (typeCode, label) = mapPhoneType(typeStr)

                    ContentValues().apply {
                        put(
                            ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
                        )
                        put(ContactsContract.CommonDataKinds.Phone.NUMBER, number)
                        put(ContactsContract.CommonDataKinds.Phone.TYPE, typeCode)
                        // Built-in types carry their own display name, so a label is stored only
                        // for custom types.
                        if (typeCode == ContactsContract.CommonDataKinds.Phone.TYPE_CUSTOM) {
                            put(
                                ContactsContract.CommonDataKinds.Phone.LABEL,
                                label,
                            )
                        }
                        data.add(this)
                    }
                }

                // Emails
                vcardDetails.emails.forEach { (address, typeStr) ->
                    val (typeCode, label) = mapEmailType(typeStr)
                    ContentValues().apply {
                        put(
                            ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE,
                        )
                        put(ContactsContract.CommonDataKinds.Email.DATA, address)
                        put(ContactsContract.CommonDataKinds.Email.TYPE, typeCode)
                        if (typeCode == ContactsContract.CommonDataKinds.Email.TYPE_CUSTOM) {
                            put(ContactsContract.CommonDataKinds.Email.LABEL, label)
                        }
                        data.add(this)
                    }
                }

                // Attach the structured data back into the Intent
                putParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA, data)
            }
        return intent
    }

    /**
     * Match is a case-insensitive substring test in order. "work cell" becomes TYPE_WORK because
     * WORK is checked first. A null type becomes TYPE_OTHER with no label. "Fax" becomes
     * TYPE_CUSTOM with the label "Fax" in its original casing.
     */
    fun mapPhoneType(rawType: String?): Pair<Int, String?> {
        val upper = rawType?.uppercase() ?: return ContactsContract.CommonDataKinds.Phone.TYPE_OTHER to null
        return when {
            upper.contains("WORK") -> ContactsContract.CommonDataKinds.Phone.TYPE_WORK to null
            upper.contains("HOME") -> ContactsContract.CommonDataKinds.Phone.TYPE_HOME to null
            upper.contains("CELL") || upper.contains("MOBILE") ->
                ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE to null
            else ->
                ContactsContract.CommonDataKinds.Phone.TYPE_CUSTOM to
                    rawType
        }
    }

    /**
     * Works like mapPhoneType but has no mobile case. For example, "INTERNET" becomes TYPE_CUSTOM
     * labelled "INTERNET".
     */
    fun mapEmailType(rawType: String?): Pair<Int, String?> {
        val upper = rawType?.uppercase() ?: return ContactsContract.CommonDataKinds.Email.TYPE_OTHER to null
        return when {
            upper.contains("WORK") -> ContactsContract.CommonDataKinds.Email.TYPE_WORK to null
            upper.contains("HOME") -> ContactsContract.CommonDataKinds.Email.TYPE_HOME to null
            else ->
                ContactsContract.CommonDataKinds.Email.TYPE_CUSTOM to
                    rawType
        }
    }
}
