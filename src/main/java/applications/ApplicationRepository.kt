package applications

import com.zalrozo.data.api.model.ApplicationInfo

/**
 * The apps installed on the device, newest update first.
 */
interface ApplicationRepository {

    suspend fun loadApps(includeSystemApps: Boolean): List<ApplicationInfo>

    /** The installed apps whose package name is in [packageNames]. */
    suspend fun loadAppsByPackages(packageNames: List<String>, includeSystemApps: Boolean): List<ApplicationInfo>

    fun getAppInfo(packageName: String): ApplicationInfo?
}
