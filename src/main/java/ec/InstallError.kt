package ec

/** Why an install failed. */
sealed class InstallError {
    /** The install was asked for wrongly (no APKs). */
    data class Invalid(val message: String) : InstallError()

    /** The phone's package installer refused the session with [status] (a PackageInstaller.STATUS_* value). */
    data class Rejected(val status: Int, val message: String?) : InstallError()

    /** The session could not be written or confirmed. */
    data class Aborted(val cause: Throwable) : InstallError()
}
