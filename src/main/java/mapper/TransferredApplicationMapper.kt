package mapper

import android.content.pm.PackageManager
import app.receiver.state.AppInstallRequest
import com.zalrozo.migration.internal.models.ApplicationModel

/**
 * Turns the received apps into install requests: an app whose package is on the phone counts as
 * installed, any other still waits to be installed.
 */
class TransferredApplicationMapper(private val packageManager: PackageManager) {
    fun map(applications: List<ApplicationModel>): List<AppInstallRequest> = applications.map {
        AppInstallRequest(
            name = it.name,
            packageName = it.packageName,
            apkPath = it.apkPath,
            status = if (isInstalled(it.packageName)) AppInstallRequest.InstallStatus.INSTALLED
            else AppInstallRequest.InstallStatus.NOT_INSTALLED,
        )
    }

    private fun isInstalled(packageName: String): Boolean = try {
        packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}
