/*
 * Registers the install-session callback and unregisters it once the given scope's job completes,
 * so the callback lives only as long as that scope.
 */
package com.zalrozo.apk.installer.impl.installer

import android.content.pm.PackageInstaller
import kotlinx.coroutines.CoroutineScope as m0_2
import kotlinx.coroutines.job

class SessionCallbackRegistration(
    private val installer: PackageInstaller,
    private val callback: PackageInstallerApi21.InstallSessionCallback,
) {
    suspend operator fun invoke(scope: m0_2) {
        installer.registerSessionCallback(callback)
        // The scope must hold a Job, or this lookup throws; the handler runs on normal completion,
        // cancellation or failure.
        scope.coroutineContext.job.invokeOnCompletion {
            installer.unregisterSessionCallback(callback)
        }
    }
}
