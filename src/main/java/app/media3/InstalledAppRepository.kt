/*
 * Reads installed packages from PackageManager and turns them into ApplicationInfo models.
 * loadApps and loadAppsByPackages share getInstalledPackagesFiltered, which can drop system apps,
 * and buildApplicationInfo, which reads the label, version, install times, source paths and an
 * icon bitmap, and takes installerVendor from applicationVendorChecker; both sort by most recent
 * update first. getAppInfo looks up one package with permission, metadata and signing flags and
 * runs it through the same builder. Only loadApps switches to dispatcher.io; the other two run on
 * the caller's context.
 */
package app.media3

import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import androidx.core.content.pm.PackageInfoCompat
import androidx.core.graphics.drawable.toBitmap
import com.zalrozo.data.api.model.ApplicationInfo
import es.ApplicationRepository
import k10.ApplicationVendorChecker
import kotlinx.coroutines.withContext
import osversion.OsVersionChecker
import app.core.dispatch.DispatcherProvider

class InstalledAppRepository(
    private val packageManager: PackageManager,
    private val dispatcher: DispatcherProvider,
    private val applicationVendorChecker: ApplicationVendorChecker,
    private val osVersionChecker: OsVersionChecker,
) : ApplicationRepository {

    override suspend fun loadApps(
        includeSystemApps: Boolean
    ): List<ApplicationInfo> =
        withContext(dispatcher.io) {
            packageManager
                .getInstalledPackagesFiltered(includeSystemApps)
                .mapNotNull {
                    // mapNotNull drops packages whose applicationInfo is null.
                    it.buildApplicationInfo()
                }
                .sortedByDescending {
                    // Most recently updated first; for example, update times 100, 300, 200 come
                    // out as 300, 200, 100.
                    it.lastUpdateTime
                }
        }

    override suspend fun loadAppsByPackages(
        packageNames: List<String>,
        includeSystemApps: Boolean
    ): List<ApplicationInfo> = packageManager
        .getInstalledPackagesFiltered(includeSystemApps)
        .mapNotNull {
            it.buildApplicationInfo()
        }
        .filter { applicationInfo ->
            applicationInfo.packageName in packageNames
        }
        .sortedByDescending {
            it.lastUpdateTime
        }

    override fun getAppInfo(packageName: String): ApplicationInfo? =
        packageManager
            .getPackageInfo(
                packageName,
                PackageManager.GET_PERMISSIONS or
                    PackageManager.GET_META_DATA or
                    if (osVersionChecker.b()) {
                        PackageManager.GET_SIGNING_CERTIFICATES
                    } else {
                        @Suppress("DEPRECATION")
                        PackageManager.GET_SIGNATURES
                    },
            )
            .buildApplicationInfo()

    private fun PackageManager.getInstalledPackagesFiltered(
        includeSystemApps: Boolean,
    ): List<PackageInfo> {
        // Only GET_META_DATA is requested here, so these PackageInfo objects carry no permissions
        // or signatures.
        val installedPackages = getInstalledPackages(
            PackageManager.GET_META_DATA
        )
        return installedPackages
            .filter {
                // When includeSystemApps is false, a package with a null applicationInfo gives
                // null == false, which is false, so it is dropped along with the system apps.
                includeSystemApps || it.applicationInfo?.isSystemApp() == false
            }
    }

    private fun android.content.pm.ApplicationInfo.isSystemApp() =
        flags and android.content.pm.ApplicationInfo.FLAG_SYSTEM != 0 ||
            flags and android.content.pm.ApplicationInfo.FLAG_UPDATED_SYSTEM_APP != 0

    private fun PackageInfo.buildApplicationInfo(): ApplicationInfo? {
        val pkgApplicationInfo = applicationInfo ?: return null
        val packageName = pkgApplicationInfo.packageName
        val label = pkgApplicationInfo.loadLabel(packageManager).toString()
        val versionName = versionName
        // getLongVersionCode puts versionCodeMajor in the upper 32 bits; toInt keeps only the
        // lower 32 bits, which is the plain versionCode.
        val versionCode = PackageInfoCompat.getLongVersionCode(this).toInt()
        val installTime = firstInstallTime
        val updateTime = lastUpdateTime
        val sourceDir = pkgApplicationInfo.sourceDir
        // Packages without split APKs have null splitSourceDirs, which becomes an empty list.
        val splitSourceDirs = pkgApplicationInfo.splitSourceDirs ?: emptyArray()

        val vendorName = applicationVendorChecker.a(packageName)

        // If loading the icon or converting it to a bitmap throws, icon is left null and the app
        // is still returned.
        val iconBitmap = runCatching {
            packageManager.getApplicationIcon(pkgApplicationInfo).toBitmap()
        }.getOrNull()

        return ApplicationInfo(
            packageName = packageName,
            label = label,
            versionName = versionName,
            versionCode = versionCode,
            icon = iconBitmap,
            sourceDir = sourceDir,
            firstInstallTime = installTime,
            lastUpdateTime = updateTime,
            installerVendor = vendorName,
            splitSourceDirs = splitSourceDirs.toList()
        )
    }
}
