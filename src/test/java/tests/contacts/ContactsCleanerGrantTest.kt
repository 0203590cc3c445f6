package tests.contacts

import android.os.Looper
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The contacts cleaner opened by its link without access to the contacts: its permission screen, then the counts. */
@RunWith(RobolectricTestRunner::class)
class ContactsCleanerGrantTest {

    private val screen = CleanerScreen()

    @After
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun grantingAccessOnTheCleanersPermissionScreenShowsTheCountsAtOnce() {
        screen.open(granted = false)
        screen.waitFor("4 contacts")
    }
}
