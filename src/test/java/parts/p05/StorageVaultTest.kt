package parts.p05

import android.hardware.biometrics.BiometricManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.brabedor.datatransferapp.filesharing.App
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt
import parts.clickText
import parts.screenTexts
import parts.waitForText

/** The locked folder, opened from the storage home behind the phone's lock. */
@RunWith(RobolectricTestRunner::class)
class StorageVaultTest {

    @After
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun theLockedFolderAsksForThePhonesLockBeforeOpening() {
        val app = ApplicationProvider.getApplicationContext<App>()
        Shadow.extract<ShadowBiometricManager>(app.getSystemService(BiometricManager::class.java)).setCanAuthenticate(true)
        screenshotsPhone()
        val root = storageHome()
        root.waitForText("LOCKED FOLDER")
        root.clickText("LOCKED FOLDER")

        // The vault stays shut until the phone's lock lets the user through.
        assertEquals("Access locked content", ShadowBiometricPrompt.getCurrentPrompt()!!.title)
        assertTrue("LOCKED FOLDER" in root.screenTexts())

        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        root.waitForText("Locked folder")
        assertEquals(listOf("Locked folder", "0"), root.screenTexts().take(2))
    }
}
