package tests.contacts

import android.os.Looper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The contacts cleaner opened by its link: the first-run consent, then the summary of the device's contacts. */
@RunWith(RobolectricTestRunner::class)
class ContactsCleanerLinkTest {

    private val screen = CleanerScreen()

    @After
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun theLinkOpensTheConsentThenTheSummaryOfTheDeviceContacts() {
        screen.open()
        screen.waitFor("4 contacts")
        screen.waitFor("Fix 1 incomplete contacts")
        screen.waitFor("2 contacts can be merged")
    }

}
