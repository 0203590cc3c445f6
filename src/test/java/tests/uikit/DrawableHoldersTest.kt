package tests.uikit

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.test.core.app.ApplicationProvider
import app.capability.Capability
import categoryicon.toCategoryId
import categoryicon.toIconRes
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DrawableHoldersTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun everyTransferCapabilityHasAnIconTheAppCanDraw() {
        for (capability in Capability.defaultSet()) {
            assertNotNull(capability.name, ContextCompat.getDrawable(context, capability.toIconRes()))
        }
        // LINE, MEMOS and SETTINGS share the settings icon.
        assertEquals(Capability.SETTINGS.toIconRes(), Capability.LINE.toIconRes())
        assertEquals(Capability.SETTINGS.toIconRes(), Capability.MEMOS.toIconRes())
    }

    @Test
    fun anUnknownCapabilityHasNoIconOrColour() {
        assertThrows(IllegalStateException::class.java) { Capability.UNKNOWN.toIconRes() }
        assertThrows(IllegalStateException::class.java) { Capability.UNKNOWN.toCategoryId() }
    }
}
