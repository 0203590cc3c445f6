/*
 * Builds the cache folder that holds APK files and hands out an emptied subfolder for each
 * package; getApkDirectory creates that folder first, then wipes and recreates the package folder.
 */
package app.transfer4

import apktransfer.ApkDirectoryContract
import app.config3.AppConfiguration
import app.storage2.FileLocator
import java.io.File

class ApkDirectories(
    private val applicationConfiguration: AppConfiguration,
    private val directoryProvider: FileLocator
) : ApkDirectoryContract {
    override fun getApkDirectory(packageName: String): File {
        val appDirectory = apkDirectory().ensureDir()
        // Any earlier contents for the same package are deleted on every call.
        return File(appDirectory, packageName + File.separator).ensureEmptyDir()
    }
    
    override fun apkDirectory(): File =
        File(directoryProvider.getCacheDir(), "${applicationConfiguration.applicationInfo.applicationId}Apks/")

    private fun File.ensureDir(): File {
        // mkdir creates only the last path level, and its result is not checked.
        if (!exists()) mkdir()
        return this
    }
    
    // Recreates the directory so that it starts out empty.
    private fun File.ensureEmptyDir(): File {
        if (exists()) {
            deleteRecursively()
            mkdir()
        } else {
            mkdir()
        }
        return this
    }
}
