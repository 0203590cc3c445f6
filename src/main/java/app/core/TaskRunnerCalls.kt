package app.core

import app.apk.ApkFile
import dispatch.DispatchOptions
import dispatch.InstallResult

/** The runner's install, with the task's names for its arguments: its result once the session has ended. */
internal suspend fun TaskRunner.execute(apks: Array<out ApkFile>, updateNotification: DispatchOptions): InstallResult {
    @Suppress("UNCHECKED_CAST")
    return execute(apks as Array<ApkFile>, updateNotification) as InstallResult
}
