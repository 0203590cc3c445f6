package tests.clone

import android.app.Application
import android.content.Intent
import android.content.pm.PackageInstaller
import androidx.test.core.app.ApplicationProvider
import app.core.SharedValueHolder
import app.install.InstallResultCallback
import app.notify.NotifyChannelHelper
import com.zalrozo.apk.installer.impl.installer.InstallationEventsReceiver
import com.zalrozo.apk.installer.impl.installer.PackageInstallerApi21
import installer.ReinitializationException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import result.InstallResult

@RunWith(RobolectricTestRunner::class)
class InstallationEventsReceiverTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val results = mutableListOf<Any>()

    @Before
    fun setUp() {
        try { NotifyChannelHelper.init(app) } catch (_: ReinitializationException) {}
        SharedValueHolder.setCurrent(object : InstallResultCallback {
            override fun onResult(result: InstallResult) { results += result }
            override fun onError(error: Throwable) { results += error }
        })
    }

    private fun status(status: Int) = Intent(InstallationEventsReceiver.action)
        .putExtra(PackageInstaller.EXTRA_SESSION_ID, 7)
        .putExtra(PackageInstaller.EXTRA_STATUS, status)

    @Test
    fun pendingUserActionStartsTheConfirmationInANewTask() {
        val confirm = Intent("android.content.pm.action.CONFIRM_INSTALL")
        InstallationEventsReceiver().onReceive(
            app, status(PackageInstaller.STATUS_PENDING_USER_ACTION).putExtra(Intent.EXTRA_INTENT, confirm),
        )
        val started = shadowOf(app).nextStartedActivity
        assertEquals(PackageInstallerApi21.InstallLauncherActivity::class.java.name, started.component?.className)
        assertTrue(started.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        assertEquals(confirm.action, started.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)?.action)
        assertEquals(7, started.getIntExtra(PackageInstaller.EXTRA_SESSION_ID, -1))
        assertTrue(results.isEmpty())
    }

    @Test
    fun otherStatusesAndAMissingConfirmationReachTheCallback() {
        val receiver = InstallationEventsReceiver()
        receiver.onReceive(app, status(PackageInstaller.STATUS_PENDING_USER_ACTION))
        receiver.onReceive(
            app, status(PackageInstaller.STATUS_FAILURE_CONFLICT)
                .putExtra(PackageInstaller.EXTRA_OTHER_PACKAGE_NAME, "other.app"),
        )
        receiver.onReceive(app, Intent("unrelated").putExtra(PackageInstaller.EXTRA_STATUS, 0))
        receiver.onReceive(app, status(PackageInstaller.STATUS_SUCCESS))
        assertEquals(3, results.size)
        assertTrue(results[0] is IllegalArgumentException)
        assertEquals("other.app", (results[1] as InstallResult.Failure).otherPackageName)
        assertEquals(InstallResult.Success, results[2])
    }
}
