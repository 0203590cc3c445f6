/*
 * Adapts the application repository to AppInfoSource by turning each non-system ApplicationInfo it
 * returns into an ApplicationDetails. Both load methods ask the repository to leave out system
 * apps, then map every result through toAppInfo.
 */
package app.mms

import com.zalrozo.data.api.model.ApplicationInfo
import app.transfer5.ApplicationDetails
import applications.ApplicationRepository

class AppInfoRepository  (private val applicationRepository: ApplicationRepository): AppInfoSource {

    companion object {}

    override suspend fun loadApplications(exclude: List<String>?): List<ApplicationDetails> {
        // A null exclude list is passed on as an empty list.
        return applicationRepository.loadAppsByPackages(exclude.orEmpty(), includeSystemApps = false)
            .map { it.toAppInfo() }
    }

    /**
     * Keeps only apps whose package name appears in exclude; a null list keeps every non-system
     * app.
     */
    override suspend fun filterApplications(exclude: List<String>?): List<ApplicationDetails> {
        return applicationRepository
            .loadApps(includeSystemApps = false)
            .filter { exclude?.contains(it.packageName) ?: true }
            .map { it.toAppInfo() }
    }

    /**
     * Copies fields one to one, except that a null versionName becomes "unknown_version" and
     * apkPaths comes from getAllSourceDirs.
     */
    fun ApplicationInfo.toAppInfo(): ApplicationDetails {
        return ApplicationDetails(
            name = label,
            packageName = packageName,
            versionName = versionName ?: "unknown_version",
            versionCode = versionCode,
            size = totalSize,
            path = sourceDir,
            apkPaths = getAllSourceDirs()
        )
    }
}
