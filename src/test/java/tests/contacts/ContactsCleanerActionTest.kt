package tests.contacts

import android.content.Intent
import android.os.Looper
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The contacts cleaner opened by its empty-name action: past the consent, straight on to the contacts without a name. */
@RunWith(RobolectricTestRunner::class)
class ContactsCleanerActionTest {

    private val screen = CleanerScreen()

    @After
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun theEmptyNameActionOpensStraightOnTheContactsWithoutAName() {
        screen.open(Intent("com.zalrozo.cc.android.action.OPEN_CONTACTS_WITH_EMPTY_NAME"))
        screen.waitFor("Missing name")
        screen.waitFor("555 0300")
    }
}
