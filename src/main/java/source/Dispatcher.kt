package source

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInstaller
import config.DispatchConfig

/**
 * Installs the dispatched APK files (an app and its splits) in one PackageInstaller session.
 * The app context comes from [attach].
 */
object Dispatcher {
    @Volatile private var context: Context? = null

    fun attach(context: Context) {
        this.context = context.applicationContext
    }

    /** Returns the session id, or -1 when no APK was given or nothing is attached. */
    @Suppress("UNUSED_PARAMETER")
    fun dispatch(vararg items: DispatchItem, config: DispatchConfig): Int {
        val context = context ?: return -1
        val apks = items.map { it.file }.filter { it.isFile && it.extension.equals("apk", true) }
        if (apks.isEmpty()) return -1
        val installer = context.packageManager.packageInstaller
        val sessionId = installer.createSession(PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL))
        try {
            installer.openSession(sessionId).use { session ->
                apks.forEach { apk ->
                    session.openWrite(apk.name, 0, apk.length()).use { out -> apk.inputStream().use { it.copyTo(out) }; session.fsync(out) }
                }
                val status = PendingIntent.getBroadcast(context, sessionId, Intent("${context.packageName}.INSTALL_STATUS").setPackage(context.packageName),
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)
                session.commit(status.intentSender)
            }
        } catch (e: Exception) {
            runCatching { installer.abandonSession(sessionId) }
            throw e
        }
        return sessionId
    }
}
