package app.receiver.state

/**
 * One transferred app offered for install: its label, package, the received APK (null when only the
 * store can install it) and where its install stands.
 */
data class AppInstallRequest(
    val name: String,
    val packageName: String,
    val apkPath: String?,
    val status: InstallStatus = InstallStatus.NOT_INSTALLED,
) {
    enum class InstallStatus { NOT_INSTALLED, INSTALLING, INSTALLED }
}
