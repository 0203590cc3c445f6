package result

import android.content.pm.PackageInstaller

/**
 * The outcome of a PackageInstaller session, as its status broadcast reports it.
 */
sealed class InstallResult {
    data object Success : InstallResult()

    data class Failure(
        val status: Int,
        val message: String?,
        val otherPackageName: String?,
        val storagePath: String?,
    ) : InstallResult()

    companion object {
        fun create(status: Int, message: String?, otherPackageName: String?, storagePath: String?): InstallResult =
            if (status == PackageInstaller.STATUS_SUCCESS) Success
            else Failure(status, message, otherPackageName, storagePath)
    }
}
