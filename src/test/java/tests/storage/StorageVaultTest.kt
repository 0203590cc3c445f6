package tests.storage

import android.hardware.biometrics.BiometricManager
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.di.AppSingletonComponent
import app.storage4.VaultScreenBindings
import app.ui.components3.WindowType
import com.zalrozo.beam.melnolia.presentation.locked.LockViewModel
import com.brabedor.datatransferapp.filesharing.App
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt
import java.io.File
import java.time.Duration
import tests.clickText
import tests.screenTexts
import tests.waitForText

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

    @Test
    fun selectAllInTheVaultCountsEveryLockedFile() {
        val app = ApplicationProvider.getApplicationContext<App>()
        File(app.filesDir, "safeStorage").apply { mkdirs() }.let { File(it, "a.jpg").writeText("a"); File(it, "b.jpg").writeText("bb") }
        val vault = VaultScreenBindings.viewModel(app.component as AppSingletonComponent, LockViewModel::class.java, SavedStateHandle()) as LockViewModel
        fun settle() = repeat(20) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
        settle()
        vault.toggleSelectAll()
        settle()
        assertEquals(2, vault.currentState.selectionCount)
        assertTrue(vault.currentState.isSelectionModeEnabled)
    }

    @Test
    fun theVaultOffersTheLockFolderActionOnlyWhileNoPhoneLockGuardsIt() {
        val app = ApplicationProvider.getApplicationContext<App>()
        fun lockFolderAvailable(): Boolean {
            val vault = VaultScreenBindings.viewModel(app.component as AppSingletonComponent, LockViewModel::class.java, SavedStateHandle()) as LockViewModel
            vault.setWindowType(WindowType.Compact)
            shadowOf(Looper.getMainLooper()).idle()
            return vault.currentState.isLockFolderAvailable
        }

        val phoneLock = Shadow.extract<ShadowBiometricManager>(app.getSystemService(BiometricManager::class.java))
        phoneLock.setCanAuthenticate(false)
        assertTrue(lockFolderAvailable())
        phoneLock.setCanAuthenticate(true)
        assertFalse(lockFolderAvailable())
    }
}
