package tests.storage

import android.hardware.biometrics.BiometricManager
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.content.MediaStoreSource
import app.di.AppSingletonComponent
import app.dispatch3.DispatcherProvider
import app.gallery.analysis.InMemoryFileRepo
import app.gallery.analysis.MediaFileRepository
import app.gallery.analysis.SafeStorageManager
import app.settings.FlagPreferencesRepository
import com.brabedor.datatransferapp.filesharing.App
import com.zalrozo.storage.engine.api.old.model.MediaEntity
import com.zalrozo.storage.engine.impl.data.database.MediaDatabase
import core.ClutterFlyCore
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import osversion.OsVersionChecker
import tests.clickText
import tests.screenTexts
import tests.waitForText
import strings.StringResource

/** The locked folder's Delete: a photo moved into the locked folder is deleted there from the storage link, and the folder says so. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LockedFolderDeleteTest {

    @After
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun deletingAPhotoInTheLockedFolderRemovesItAndSaysSo() {
        val app = ApplicationProvider.getApplicationContext<App>()
        val component = app.component as AppSingletonComponent
        Shadow.extract<ShadowBiometricManager>(app.getSystemService(BiometricManager::class.java)).setCanAuthenticate(true)
        val sdcard = screenshotsPhone()
        sdcard.addPhoto("beach.jpg", photo(), 5_000)

        // Moved into the locked folder as VaultMoveTest moves it.
        val dao = Room.inMemoryDatabaseBuilder(app, MediaDatabase::class.java).allowMainThreadQueries().build().favoriteDao()
        val core = ClutterFlyCore(MediaStoreSource(app, OsVersionChecker()), dao, FlagPreferencesRepository(app))
        val session = InMemoryFileRepo()
        val vault = SafeStorageManager(app, core, session,
            MediaFileRepository(app, component.bytesFormatter(), DispatcherProvider(), component.appConfiguration(), StringResource(app)))
        val photoFile = File(sdcard, "DCIM/Camera/beach.jpg")
        session.setSelectedItems(listOf(MediaEntity(id = 7, name = "beach.jpg", path = photoFile.path, bucketName = "Camera", mimeType = "image/jpeg")))
        assertTrue(runBlocking { vault.moveMediaFiles(null).first() })
        val locked = File(app.filesDir, "safeStorage/beach.jpg")
        assertTrue(locked.exists())

        val root = storageHome()
        root.waitForText("LOCKED FOLDER")
        root.clickText("LOCKED FOLDER")
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        root.waitFor { "Locked folder" in it && "5KB" in it }

        val tile = root.nodes().filter { SemanticsActions.OnLongClick in it.config }.maxBy { it.boundsInRoot.height }
        tile.config[SemanticsActions.OnLongClick].action!!.invoke()
        root.waitForText("Delete")
        root.clickText("Delete")
        val confirmation = ShadowDialog.getLatestDialog().window!!.decorView
        confirmation.waitForText("DELETE")
        confirmation.clickText("DELETE")
        root.waitFor { ShadowToast.getTextOfLatestToast() != null }

        assertFalse(locked.exists())
        assertEquals("1 media deleted", ShadowToast.getTextOfLatestToast())
    }
}
