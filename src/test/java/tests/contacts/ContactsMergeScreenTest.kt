package tests.contacts

import android.os.Looper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Merging from the cleaner: the same-name group picked on its screen becomes one contact on the device. */
@RunWith(RobolectricTestRunner::class)
class ContactsMergeScreenTest {

    private val screen = CleanerScreen()

    @After
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun sameNameContactsPickedOnTheMergeScreenBecomeOneContactOnTheDevice() {
        screen.open()
        screen.waitFor("2 contacts can be merged")
        screen.click("Merge contacts")
        screen.waitFor("Same name")
        screen.click("Same name")
        screen.waitFor("Alice")
        screen.clickLastInside("Alice")
        screen.waitFor("Merge")
        screen.click("Merge")
        screen.waitFor("Confirm merger")
        screen.click("Merge", dialog = true)
        screen.waitFor("1 contact was merged.")
        assertEquals(listOf(listOf("555 0100", "555 0199")), screen.device.contacts().values.filter { it.first == "Alice" }.map { it.second.sorted() })
        assertEquals(3, screen.device.contacts().size)
    }

}
