// Stand-in for the package installer of the Simple Installer library (not served here; the tree's own
// copy of it, app/notify/Dispatcher.java with app/core/*, stays out of the build like the other library
// copies): a phone's package installer can't be had here, so it installs nothing and every install
// ends as not installed.
package app.notify

import app.apk.ApkSource
import dispatch.DispatchOptions
import dispatch.InstallResult

interface Dispatcher {
    /** Installs the APKs (a base APK and its splits) as one package. */
    suspend fun dispatch(vararg apks: ApkSource, options: DispatchOptions): InstallResult

    companion object {
        /** The app's one installer. */
        val instance: Dispatcher = object : Dispatcher {
            override suspend fun dispatch(vararg apks: ApkSource, options: DispatchOptions): InstallResult =
                InstallResult.ApkModeChanged("no package installer here")
        }
    }
}
