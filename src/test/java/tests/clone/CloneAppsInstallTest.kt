package tests.clone

import android.content.Intent
import android.content.pm.PackageInstaller
import android.os.Looper
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import app.core.SharedValueHolder
import app.di.AppSingletonComponent
import com.brabedor.datatransferapp.filesharing.App
import com.zalrozo.beam.clone.presentation.activity.CloneMainActivity
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowPackageInstaller
import tests.clickText
import tests.waitForText
import transfer.TransferredApplicationStore
import java.io.File
import java.time.Duration

/** A received app whose APK came along: Install writes the APK into a package installer session and commits it. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [CloneAppsInstallTest.StagingSession::class])
class CloneAppsInstallTest {

    /** Robolectric's session has no system server behind it to take the staging progress. */
    @Implements(PackageInstaller.Session::class)
    class StagingSession : ShadowPackageInstaller.ShadowSession() {
        @Implementation
        fun setStagingProgress(progress: Float) = Unit
    }

    @After
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun installingAReceivedApkCommitsAnInstallSession() {
        val component = ApplicationProvider.getApplicationContext<App>().component as AppSingletonComponent
        // What the phone does on starting the app: App Startup runs the manifest's initializers (the installer's among them).
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${component.context().packageName}.androidx-startup")
        val apk = File(component.context().filesDir, "clone/notes/base.apk").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(20_000) { 7 }) }
        component.keyValueStore().store(TransferredApplicationStore.KEY, """[{"appName":"Notes","pkgName":"com.example.notes","apk_path":"${apk.path}"}]""")
        shadowOf(component.context().packageManager).setCanRequestPackageInstalls(true)
        val action = Intent("com.zalrozo.clone.android.action.OPEN_PENDING_APPS_ACTION").setPackage(component.context().packageName)
        val root = Robolectric.buildActivity(CloneMainActivity::class.java, action).setup().get().window.decorView

        root.waitForText("Notes")
        root.clickText("Install")

        // The APK is written on the io dispatcher; the session waits for its status once committed.
        repeat(100) { if (SharedValueHolder.getCurrent() == null) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(20) } }
        val installer = component.context().packageManager.packageInstaller
        val session = installer.allSessions.single() // one session for the app's APK
        shadowOf(installer).setSessionSucceeds(session.sessionId)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(SharedValueHolder.getCurrent()) // the session's status reached the install
    }
}
