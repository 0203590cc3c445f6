package tests.storage

import androidx.test.core.app.ApplicationProvider
import app.account.ModuleType
import app.di.AppSingletonComponent
import app.scanner2.ScannerHost
import app.usage.ModuleUsageTracker
import com.brabedor.datatransferapp.filesharing.App
import com.zalrozo.beam.melnolia.presentation.activity.StorageViewModel
import java.lang.reflect.Proxy
import kotlinx.coroutines.flow.emptyFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StorageConsentTest {

    /** An ad repository with no interstitial events (no ad SDK here). */
    private val noAds = Proxy.newProxyInstance(ScannerHost::class.java.classLoader, arrayOf(ScannerHost::class.java)) { _, _, _ ->
        emptyFlow<Any>()
    } as ScannerHost

    @Test
    fun consentShowsUntilTheStorageModuleHasBeenUsed() {
        val keyValues = (ApplicationProvider.getApplicationContext<App>().component as AppSingletonComponent).keyValueStore()
        val usage = ModuleUsageTracker(keyValues)

        assertTrue(StorageViewModel(usage, noAds, keyValues).state.value.showConsent)
        assertEquals(false, keyValues.loadOrNull("action_performed_storage", Boolean::class.java))

        usage.isFirstTime(ModuleType.STORAGE, true)
        assertFalse(StorageViewModel(usage, noAds, keyValues).state.value.showConsent)
    }
}
