package tests.uikit

import android.Manifest
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.Settings
import androidx.core.content.ContextCompat
import androidx.test.core.app.ApplicationProvider
import app.config3.AppConfiguration
import app.config3.ApplicationInfo2
import app.config3.DeviceType
import app.config3.LogLevel
import app.config3.NetworkConfiguration
import app.config3.WebLinks
import app.permission.api.PermissionChecker
import app.permission.api.PermissionHandler
import app.permission.models.PermissionRequest
import app.permissions.SmsPermissionHandler
import app.shareintent.AppSettingsIntents
import com.zalrozo.permission.api.model.PermissionType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import osversion.OsVersionChecker

@RunWith(RobolectricTestRunner::class)
class PermissionHandlerTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    /** The device's answer for the camera permission, as the screen's checker reads it. */
    private val checker = object : PermissionChecker {
        override fun isGranted(type: PermissionType) = isManifestGranted(Manifest.permission.CAMERA)
        override fun isManifestGranted(permission: String) =
            ContextCompat.checkSelfPermission(app, permission) == PackageManager.PERMISSION_GRANTED
    }

    private val handler = PermissionHandler(
        checker,
        OsVersionChecker(),
        AppSettingsIntents(
            AppConfiguration(
                ApplicationInfo2("com.example.host", "app", "1", 1), LogLevel.values().first(), { null },
                WebLinks("", "", "", null, null), DeviceType.values().first(),
                NetworkConfiguration("", { null }, { null })
            ),
            object : SmsPermissionHandler {
                override fun createDefaultSmsIntent(): Intent? = null
                override fun isDefaultSmsApp() = false
            }
        )
    )

    @Test
    fun asksForTheCameraAndReportsDeniedThenGranted() {
        assertEquals(PermissionRequest.AskPermission(Manifest.permission.CAMERA), handler.requestPermission(PermissionType.CAMERA))
        assertFalse(handler.hasPermission(PermissionType.CAMERA))
        assertTrue(handler.shouldShowRationale(PermissionType.CAMERA))

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)

        assertTrue(handler.hasPermission(PermissionType.CAMERA))
        assertFalse(handler.shouldShowRationale(PermissionType.CAMERA))
    }

    @Test
    fun settingsOnlyTypesGoThroughIntentsWithAFallback() {
        val request = handler.requestPermission(PermissionType.MANAGE_STORAGE) as PermissionRequest.IntentRequest
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, request.intent.action)
        assertEquals("package:com.example.host", request.intent.dataString)
        assertEquals(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION, request.fallbackIntent?.action)
        assertTrue(handler.isPermanentlyDenied(PermissionType.MANAGE_STORAGE))
        assertFalse(handler.isPermanentlyDenied(PermissionType.CAMERA))

        val launcher = handler.getRequestLauncher()
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, launcher.intent.action)
        assertEquals(Settings.ACTION_SETTINGS, launcher.fallbackIntent?.action)
    }
}
