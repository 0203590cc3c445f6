package app.scan

import android.content.Intent

/** Builds the Intent that acts on each kind of scan result (open, dial, mail, add contact, add event). */
interface IntentBuilder {
    fun socialIntent(socialDetails: ScanResult.SocialMediaDetails, title: String): Intent
    fun addEmailContactIntent(emailDetails: ScanResult.EmailDetails): Intent
    fun locationIntent(locationDetails: ScanResult.LocationDetails, title: String, forceGoogleMaps: Boolean): Intent
    fun appLinkIntent(appLinkDetails: ScanResult.AppLinkDetails): Intent
    fun urlIntent(urlDetails: ScanResult.UrlDetails, title: String): Intent
    fun dialPhoneIntent(phoneDetails: ScanResult.PhoneNumberDetails): Intent
    fun addPhoneContactIntent(phoneDetails: ScanResult.PhoneNumberDetails): Intent
    fun emailIntent(emailDetails: ScanResult.EmailDetails, title: String): Intent
    fun calendarEventIntent(eventDetails: ScanResult.CalendarEventDetails): Intent
    fun vcardIntent(vcardDetails: ScanResult.VCardDetails): Intent
}
