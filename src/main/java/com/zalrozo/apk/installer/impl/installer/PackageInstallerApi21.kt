package com.zalrozo.apk.installer.impl.installer

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInstaller
import android.os.Build
import android.os.Bundle
import app.core.SharedValueHolder

/**
 * Installer on the PackageInstaller session API: the confirmation activity and the session callback.
 */
object PackageInstallerApi21 {

    /**
     * Shows the system's install confirmation (EXTRA_INTENT) and closes when it returns; the session
     * result itself arrives through InstallationEventsReceiver.
     */
    class InstallLauncherActivity : Activity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            if (savedInstanceState != null) return
            val confirm: Intent? = if (Build.VERSION.SDK_INT >= 33) {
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
