// The install options and results of the installer (app.notify.Dispatcher, app.core.PackageInstallerTask),
// as the app's InstallAdapter calls them: options built with a confirmation mode, an install that
// succeeded (ApkSizeChanged) or failed (ApkModeChanged).
package dispatch

import ec.InstallError

/** How the installer asks the user to confirm. */
enum class ExecutionMode { IMMEDIATE, DEFERRED }

/** The options of one install. */
class DispatchOptions private constructor(val mode: ExecutionMode) {
    class Builder {
        private var mode = ExecutionMode.DEFERRED

        fun setMode(mode: ExecutionMode) = apply { this.mode = mode }

        fun build() = DispatchOptions(mode)
    }
}

/** How an install ended. */
sealed class InstallResult {
    /** The package was installed. */
    data object ApkSizeChanged : InstallResult()

    /** The package was not installed, for [error]. */
    data class ApkModeChanged(val error: InstallError) : InstallResult()

    companion object {
        /** The installer's name for a failed install. */
        fun Failure(error: InstallError): InstallResult = ApkModeChanged(error)
    }
}
