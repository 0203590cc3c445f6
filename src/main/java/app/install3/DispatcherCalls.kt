package app.install3

import app.apk.ApkFile
import app.notify.Dispatcher
import dispatch.DispatchOptions
import dispatch.InstallResult

/** Installs the APKs (a base APK and its splits) as one package through the app's one install task. */
suspend fun Dispatcher.DispatcherImpl.dispatch(vararg apks: ApkFile, options: DispatchOptions): InstallResult =
    runner.install(*apks, listener = options)
