package apps

/**
 * Tells whether an app is installed on the device.
 */
interface AppInstallChecker {
    fun isPackageInstalled(packageName: String): Boolean

    fun isInstalled(packageName: String): Boolean = isPackageInstalled(packageName)
}
