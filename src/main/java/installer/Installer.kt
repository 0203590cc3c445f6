package installer

import apk.PackageSource
import app.notify.Dispatcher
import app.install3.dispatch
import dispatch.InstallResult
import options.InstallOptions

/** Installs APKs through the phone's package installer. */
object Installer {
    /** Installs [sources] (a base APK and its splits) as one package. */
    suspend fun install(vararg sources: PackageSource, options: InstallOptions): InstallResult =
        Dispatcher.instance.dispatch(*sources, options = options.toDispatchOptions())
}
