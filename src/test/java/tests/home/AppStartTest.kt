package tests.home

import androidx.test.core.app.ApplicationProvider
import app.di.AppSingletonComponent
import com.brabedor.datatransferapp.filesharing.App
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import platform.Platform
import worker.AppWorkerFactory

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun appStartsInjectedWithItsComponentUnpaidBillingAndWorkerFactory() {
        val app = ApplicationProvider.getApplicationContext<App>()
        assertTrue(app.component is AppSingletonComponent)
        assertSame(app, (app.component as AppSingletonComponent).application())
        assertFalse(app.subscriptionRepository.isPremium())
        assertTrue(app.workManagerConfiguration.workerFactory is AppWorkerFactory)
        assertSame(app.newImageLoader(), app.newImageLoader())
        assertTrue(Platform.instance.options != null)
    }
}
