package com.zalrozo.apk.installer.impl.installer

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInstaller
import android.os.Build
import android.os.Bundle
import app.apk.ApkFile
import app.core.SessionWriteCoroutine
import app.core.SharedValueHolder
import app.core.TaskRunner
import app.install.InstallResultCallback
import app.notify.NotifyChannelHelper
import dispatch.DispatchOptions
import dispatch.InstallResult
import ec.InstallError
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import result.InstallResult as SessionResult

/**
 * Installer on the PackageInstaller session API: writes the APKs into one session, commits it and waits for the
 * session's status (InstallationEventsReceiver); also the confirmation activity and the session callback.
 */
object PackageInstallerApi21 : TaskRunner {

    /** How far the running install has written its APKs, from 0 to 1. */
    private val progress = MutableSharedFlow<Float>(replay = 1, extraBufferCapacity = 1)

    override fun getDispatcher(): SharedFlow<Float> = progress

    override suspend fun execute(events: Array<ApkFile>, fileInfo: DispatchOptions): Any? = install(events, fileInfo)

    /**
     * The APKs (a base APK and its splits) go into one session as one package; a session that can't be
     * written is abandoned.
     */
    private suspend fun install(apks: Array<ApkFile>, options: DispatchOptions): InstallResult {
        val context = NotifyChannelHelper.getContext()
        val packageInstaller = context.packageManager.packageInstaller
        val sessionId = packageInstaller.createSession(
            PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL)
        )
        val session = packageInstaller.openSession(sessionId)
        return try {
            withContext(Dispatchers.IO) {
                apks.forEachIndexed { index, apk ->
                    // Closes both streams when the APK is written.
                    SessionWriteCoroutine(apk.size(), 0, apk.inputStream(), session.openWrite("$index.apk", 0, apk.size()), session)(this)
                    progress.tryEmit((index + 1f) / apks.size)
                }
            }
            commit(context, session, sessionId)
        } catch (e: CancellationException) {
            session.abandon()
            throw e
        } catch (e: Exception) {
            session.abandon()
            InstallResult.Failure(InstallError.Aborted(e))
        } finally {
            session.close()
        }
    }

    /** Commits the session; its status comes back to InstallationEventsReceiver, which hands it to the current callback. */
    private suspend fun commit(context: Context, session: PackageInstaller.Session, sessionId: Int): InstallResult =
        suspendCancellableCoroutine { continuation ->
            SharedValueHolder.setCurrent(object : InstallResultCallback {
                override fun onResult(result: SessionResult) {
                    SharedValueHolder.setCurrent(null)
                    continuation.resume(
                        when (result) {
                            SessionResult.Success -> InstallResult.ApkSizeChanged
                            is SessionResult.Failure -> InstallResult.Failure(InstallError.Rejected(result.status, result.message))
                        }
                    )
                }

                override fun onError(error: Throwable) {
                    SharedValueHolder.setCurrent(null)
                    continuation.resume(InstallResult.Failure(InstallError.Aborted(error)))
                }
            })
            // The system fills in the status extras, so the intent must stay mutable.
            val flags = PendingIntent.FLAG_UPDATE_CURRENT or
                (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0)
            val status = Intent(InstallationEventsReceiver.action).setPackage(context.packageName)
            session.commit(PendingIntent.getBroadcast(context, sessionId, status, flags).intentSender)
        }

    /**
     * Shows the system's install confirmation (EXTRA_INTENT) and closes when it returns; the session
     * result itself arrives through InstallationEventsReceiver.
     */
    class InstallLauncherActivity : Activity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            if (savedInstanceState != null) return
            val confirm: Intent? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra(Intent.EXTRA_INTENT)
            }
            if (confirm == null) {
                SharedValueHolder.getCurrent()?.onError(IllegalArgumentException("confirmationIntent was null."))
                finish()
                return
            }
            @Suppress("DEPRECATION")
            startActivityForResult(confirm, CONFIRM_REQUEST)
        }

        @Deprecated("Deprecated in Java")
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            @Suppress("DEPRECATION")
            super.onActivityResult(requestCode, resultCode, data)
            if (requestCode == CONFIRM_REQUEST) finish()
        }

        private companion object {
            const val CONFIRM_REQUEST = 1
        }
    }

    /**
     * Session callback registered while a session runs (SessionCallbackRegistration).
     */
    open class InstallSessionCallback : PackageInstaller.SessionCallback() {
        override fun onCreated(sessionId: Int) = Unit
        override fun onBadgingChanged(sessionId: Int) = Unit
        override fun onActiveChanged(sessionId: Int, active: Boolean) = Unit
        override fun onProgressChanged(sessionId: Int, progress: Float) = Unit
        override fun onFinished(sessionId: Int, success: Boolean) = Unit
    }
}
