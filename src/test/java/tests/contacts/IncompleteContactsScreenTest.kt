package tests.contacts

import android.os.Looper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Removing incomplete contacts from the cleaner: the contact without a name leaves the device. */
@RunWith(RobolectricTestRunner::class)
class IncompleteContactsScreenTest {

    private val screen = CleanerScreen()

    @After
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun aContactWithoutANameIsRemovedFromTheDevice() {
        screen.open()
        screen.waitFor("Fix 1 incomplete contacts")
        screen.click("Remove incomplete contacts")
        screen.waitFor("Missing name")
        screen.click("Missing name")
        screen.waitFor("555 0300")
        screen.clickLastInside("555 0300")
        screen.waitFor("Delete")
        screen.click("Delete")
        screen.waitFor("Confirm deletion")
        screen.click("Delete", dialog = true)
        screen.waitFor("1 incomplete contact was deleted.")
        assertEquals(listOf("Alice", "Alice", "Bob"), screen.device.contacts().values.map { it.first }.sortedBy { it })
    }
}
