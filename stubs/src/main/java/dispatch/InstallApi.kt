// Stand-in for the install options and results of the Simple Installer library (not served here), as
// the app's InstallAdapter calls them: options built with a confirmation mode, an install that
// succeeded (ApkSizeChanged) or failed (ApkModeChanged).
package dispatch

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

    /** The package was not installed, with the installer's reason. */
    data class ApkModeChanged(val reason: String) : InstallResult()
}
