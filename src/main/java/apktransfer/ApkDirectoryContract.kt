package apktransfer

import java.io.File

/**
 * Where the APK files received for an app are stored.
 */
interface ApkDirectoryContract {
    /** An empty directory for the APKs of [packageName]. */
    fun getApkDirectory(packageName: String): File

    /** The folder that holds every received app's APK directory. */
    fun apkDirectory(): File
}
