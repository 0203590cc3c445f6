package app.permission3

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import app.config3.AppConfiguration
import app.di.AppSingletonComponent
import app.permission.PermissionScreenProvider
import app.permission.api.DevicePermissionChecker
import app.permission.api.PermissionHandler
import app.permission.api.PermissionManager
import app.shareintent.AppSettingsIntents
import app.shareintent.DefaultSmsHandler
import app.shareintent.SmsRoleManager
import com.zalrozo.permission.screen.PermissionsViewModel
import osversion.OsVersionChecker

/** What the component hands the shared permission screen: its view model and the screen provider the features take. */
object PermissionBindings {

    @JvmStatic
    fun permissionManager(context: Context, configuration: AppConfiguration): PermissionManager =
        PermissionHandler(DevicePermissionChecker(context, OsVersionChecker()), OsVersionChecker(),
            AppSettingsIntents(configuration, DefaultSmsHandler(context, SmsRoleManager(context))))

    @JvmStatic
    fun permissionsViewModel(component: AppSingletonComponent, handle: SavedStateHandle) =
        PermissionsViewModel(permissionManager(component.context(), component.appConfiguration()), handle, component.experiments())

    @JvmStatic
    fun screenProvider(): PermissionScreenProvider = PermissionScreenProviderImpl()
}
