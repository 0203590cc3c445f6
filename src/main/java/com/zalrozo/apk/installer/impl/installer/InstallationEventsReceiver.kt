/*
 * Receives PackageInstaller session status broadcasts that carry the action built in the companion
 * object, and routes them by status. A pending-user-action status forwards the system confirmation
 * intent, plus the session id, to PackageInstallerApi21.InstallLauncherActivity. Every other
 * status is packed into an InstallResult and passed to whatever SharedValueHolder.getCurrent()
 * returns. If that holder has no current value, the result or error is dropped silently.
 */
package com.zalrozo.apk.installer.impl.installer

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInstaller
import android.os.Build
import app.core.SharedValueHolder
import app.notify.NotifyChannelHelper
import result.InstallResult

class InstallationEventsReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // Broadcasts with any other action are ignored.
        if (intent.action == action) {
            val sessionId =
                intent.getIntExtra(PackageInstaller.EXTRA_SESSION_ID, -1)
            // -1 is the fallback when the status extra is missing; it doesn't match
            // STATUS_PENDING_USER_ACTION, so it goes to the else branch and reaches
            // InstallResult.create unchanged.
            when (val status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, -1)) {
                PackageInstaller.STATUS_PENDING_USER_ACTION -> {
                    // API 33 and up use the typed getParcelableExtra overload; older levels need
                    // the deprecated untyped one.
                    val intent2: Intent? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        intent.getParcelableExtra(
                            Intent.EXTRA_INTENT,
                            Intent::class.java,
                        )
                    } else {
                        @Suppress("DEPRECATION")
                        intent.getParcelableExtra(Intent.EXTRA_INTENT)
                    }

                    if (intent2 != null) {
                        // FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not
                        // an activity.
                        context.startActivity(
                            Intent(context, PackageInstallerApi21.InstallLauncherActivity::class.java)
                                .putExtra(Intent.EXTRA_INTENT, intent2)
                                .putExtra(PackageInstaller.EXTRA_SESSION_ID, sessionId)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                        )
                    } else {
                        // Strange situation.
                        SharedValueHolder.getCurrent()?.onError(IllegalArgumentException("confirmationIntent was null."))
                    }
                }

                else -> {
                    // Each of these extras may be absent and is passed on as null.
                    val message = intent.getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE)
                    val otherPackageName = intent.getStringExtra(PackageInstaller.EXTRA_OTHER_PACKAGE_NAME)
                    val storagePath = intent.getStringExtra(PackageInstaller.EXTRA_STORAGE_PATH)
                    SharedValueHolder.getCurrent()?.onResult(
                        InstallResult.create(
                            status,
                            message,
                            otherPackageName,
                            storagePath,
                        ),
                    )
                }
            }
        }
    }

    companion object {
        val action: String
            get() = actionLazy.value

        /**
         * Built once, on first access; for a package "x.y" the action is
         * "x.y.INSTALLATION_STATUS".
         */
        private val actionLazy = lazy {
            buildActionName()
        }

        private fun buildActionName(): String {
            return NotifyChannelHelper.getAppPackageName() + ".INSTALLATION_STATUS"
        }
    }
}
