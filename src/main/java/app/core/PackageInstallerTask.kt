/*
 * Runs one install session at a time by handing APKs to a TaskRunner and tearing down afterwards.
 * The install entry point guards with isInstalling, returns a Failure for an empty APK list,
 * records the APKs as pending, and delegates to execute. Cleanup runs in a finally block whether
 * execute returns or throws. It disposes the pending APKs and cancels the installer notification.
 * If the shared pending-finish flag is set, it publishes true to the shared state flow and clears
 * the flag.
 */
package app.core

import app.notify.Dispatcher
import app.core.AppState.enabled as isSessionFinishPending
import app.core.AppState.idCounter as notificationId
import app.core.AppState.stateFlow as sessionFinished
import app.apk.ApkFile
import ec.InstallError
import ec.InstallListener
import ec.InstallResult
import installer.NotInitializedException
import jc.notificationManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

public class PackageInstallerTask internal constructor(
    private val packageInstaller: TaskRunner,
) : Dispatcher {

    var isInstalling: Boolean = false
        private set

    private val progress = packageInstaller.dispatcher
    private var pendingApks: Array<out ApkFile> = emptyArray()
    private val scope = CoroutineScope(context = Dispatchers.Default + SupervisorJob())

    public suspend fun install(
        vararg apks: ApkFile,
        listener: InstallListener,
    ): InstallResult = installApks(apks, listener)


    private suspend fun installApks(
        apks: Array<out ApkFile>,
        updateNotification: InstallListener,
    ): InstallResult {
        // A second call during an active session throws IllegalStateException instead of returning
        // a Failure; the empty-list check runs before the flag is set, so it triggers no cleanup.
        check(isInstalling.not()) { "Can't install while another install session is active." }
        if (apks.isEmpty()) {
            val error = InstallError.Invalid(
                message = "No APKs provided."
            )
            return InstallResult.Failure(error = error)
        }

        isInstalling = true
        pendingApks = apks

        try {
            return packageInstaller.execute(
                apks = apks,
                updateNotification = updateNotification,
            )
        } finally {
            cleanup()
        }
    }

    private fun cleanup() {
        try {
            try {
                pendingApks.forEach { apk -> apk.dispose() }

                notificationManager.cancel("PACKAGE_INSTALLER_NOTIFICATION", notificationId.get())

            } catch (nie: NotInitializedException) {
                nie.printStackTrace()
            }


        } finally {
            // Runs even if disposing or cancelling throws something other than
            // NotInitializedException, so the busy flag and the pending array are always reset.
            if (isSessionFinishPending) {
                sessionFinished.value = true
                isSessionFinishPending = false
            }
            pendingApks = emptyArray()
            isInstalling = false

        }
    }

}
