package tests.storage

import android.content.Context
import android.hardware.biometrics.BiometricManager
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.biometric.BiometricAuthenticator
import app.setuplock.SetupLockDialogProvider
import app.setuplock.SetupLockEvent
import app.setuplock.SetupLockViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt
import strings.StringResource

/** The locked folder's lock, through the app's biometric helper: a device that can't lock is told so; otherwise the prompt decides. */
@RunWith(RobolectricTestRunner::class)
class VaultLockTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val strings = StringResource(context)
    private val lock = SetupLockViewModel(BiometricAuthenticator(context), SetupLockDialogProvider(strings), strings)

    private fun deviceCanAuthenticate(can: Boolean) {
        Shadow.extract<ShadowBiometricManager>(context.getSystemService(BiometricManager::class.java)).setCanAuthenticate(can)
    }

    private fun openLock(): FragmentActivity {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        lock.showSetupLock(activity)
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun aDeviceWithoutBiometricsOrScreenLockIsNotSupported() {
        deviceCanAuthenticate(false)
        assertFalse(lock.isBiometricAvailable())
        openLock()
        assertEquals(SetupLockEvent.OnDeviceNotSupported, runBlocking { lock.events.first() })
    }

    @Test
    fun thePromptUnlocksOnlyOnSuccess() {
        deviceCanAuthenticate(true)
        assertTrue(lock.isBiometricAvailable())
        openLock()
        ShadowBiometricPrompt.failCurrentSessionOnce()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(SetupLockEvent.OnAuthenticationFailed, runBlocking { lock.events.first() })
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(SetupLockEvent.OnAuthenticationSucceeded, runBlocking { lock.events.first() })
    }
}
