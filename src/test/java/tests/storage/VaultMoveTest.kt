package tests.storage

import android.content.Context
import android.hardware.biometrics.BiometricManager
import android.os.Environment
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.biometric.BiometricAuthenticator
import app.di.AppSingletonComponent
import app.dispatch3.DispatcherProvider
import app.gallery.analysis.InMemoryFileRepo
import app.gallery.analysis.MediaFileRepository
import app.gallery.analysis.SafeStorageManager
import app.settings.FlagPreferencesRepository
import app.setuplock.SetupLockDialogProvider
import app.setuplock.SetupLockEvent
import app.setuplock.SetupLockViewModel
import com.brabedor.datatransferapp.filesharing.App
import com.zalrozo.storage.engine.api.old.model.MediaEntity
import com.zalrozo.storage.engine.impl.data.database.MediaDatabase
import core.ClutterFlyCore
import app.content.MediaStoreSource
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
import osversion.OsVersionChecker
import strings.StringResource
import java.io.File

/** The locked folder: a picture moved in leaves the media list; once the lock prompt succeeds it is moved out to a folder and listed again. */
@RunWith(RobolectricTestRunner::class)
class VaultMoveTest {
    private val app = ApplicationProvider.getApplicationContext<App>()
    private val component = app.component as AppSingletonComponent
    private val dao = Room.inMemoryDatabaseBuilder(app, MediaDatabase::class.java).allowMainThreadQueries().build().favoriteDao()
    private val core = ClutterFlyCore(MediaStoreSource(app, OsVersionChecker()), dao, FlagPreferencesRepository(app))
    private val session = InMemoryFileRepo()
    private val vault = SafeStorageManager(app, core, session,
        MediaFileRepository(app, component.bytesFormatter(), DispatcherProvider(), component.appConfiguration(), StringResource(app)))

    private fun listed() = runBlocking { dao.loadAllSnapshot().map { it.name } }

    @Test
    fun aPictureMovedIntoTheLockedFolderComesBackAfterTheLockPrompt() = runBlocking {
        val camera = File(Environment.getExternalStorageDirectory(), "DCIM/Camera").apply { mkdirs() }
        val picture = File(camera, "a.jpg").apply { writeText("picture") }
        dao.insertMedia(listOf(MediaEntity(id = 7, name = "a.jpg", path = picture.path, bucketName = "Camera", mimeType = "image/jpeg")))

        session.setSelectedItems(dao.loadAllSnapshot())
        assertTrue(vault.moveMediaFiles(null).first())
        val locked = File(app.filesDir, "safeStorage/a.jpg")
        assertTrue(locked.exists())
        assertEquals(emptyList<String>(), listed())

        val lock = SetupLockViewModel(BiometricAuthenticator(app), SetupLockDialogProvider(StringResource(app)), StringResource(app))
        Shadow.extract<ShadowBiometricManager>(app.getSystemService(BiometricManager::class.java)).setCanAuthenticate(true)
        lock.showSetupLock(Robolectric.buildActivity(FragmentActivity::class.java).setup().get())
        shadowOf(Looper.getMainLooper()).idle()
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(SetupLockEvent.OnAuthenticationSucceeded, lock.events.first())

        session.setSelectedItems(listOf(MediaEntity(id = 7, name = "a.jpg", path = locked.path, bucketName = "safeStorage", mimeType = "image/jpeg")))
        val restored = File(Environment.getExternalStorageDirectory(), "Pictures/Restored")
        assertTrue(vault.moveMediaFiles(restored.path).first())
        assertTrue(File(restored, "a.jpg").exists())
        assertFalse(locked.exists())
        assertEquals(listOf("a.jpg"), listed())
    }
}
