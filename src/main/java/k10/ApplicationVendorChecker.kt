package k10

import android.content.pm.PackageManager
import android.os.Build
import com.zalrozo.util.api.model.ApplicationInstallerVendor

/** Tells which store or installer put an app on this device, from the installer's package name. */
class ApplicationVendorChecker(private val packageManager: PackageManager) {

    fun a(packageName: String): ApplicationInstallerVendor {
        val installer = runCatching {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                packageManager.getInstallSourceInfo(packageName).installingPackageName
            } else {
                @Suppress("DEPRECATION")
                packageManager.getInstallerPackageName(packageName)
            }
        }.getOrNull()
        return when (installer) {
            "com.android.vending" -> ApplicationInstallerVendor.PlayStore
            "com.android.packageinstaller", "com.google.android.packageinstaller" -> ApplicationInstallerVendor.PackageInstaller
            "org.mozilla.firefox" -> ApplicationInstallerVendor.Firefox
            "com.amazon.venezia" -> ApplicationInstallerVendor.AmazonStore
            "com.android.chrome" -> ApplicationInstallerVendor.GoogleChrome
            "com.huawei.appmarket" -> ApplicationInstallerVendor.HuaweiStore
            else -> ApplicationInstallerVendor.Unknown(installer)
        }
    }
}
