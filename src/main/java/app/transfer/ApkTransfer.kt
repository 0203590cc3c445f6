/*
 * Declares how APK data is received: parse app details from bytes, assign file paths to splits,
 * and react to per-file status messages.
 */
package app.transfer

import com.zalrozo.migration.internal.data.model.ApplicationRemote

interface ApkTransfer : ListContactsViewModel {
    fun parseDetails(apkInfo: ByteArray): AppDetails
    fun withSplitPaths(apkInfo: ApplicationRemote): ApplicationRemote
    fun handleStatus(data: ByteArray)

    data class AppDetails(val name: String, val packageName: String, val size: Long)
}
