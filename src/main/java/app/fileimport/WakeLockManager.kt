/*
 * Wraps one screen-dim wake lock tagged with the application id, created in init and then reused
 * by acquire and release.
 */
package app.fileimport

import android.os.PowerManager
import app.config3.AppConfiguration
import app.storage2.WakeLock

class WakeLockManager(
    private val powerManager: PowerManager,
    private val config: AppConfiguration
) : WakeLock {
    private var wakeLock: PowerManager.WakeLock? = null

    init {
        createWakeLock()
    }

    override fun acquire(timeoutMillis: Long) {
        if (wakeLock == null) createWakeLock()
        // Acquiring only when the lock is not held keeps its reference count at one, so a single
        // release frees it.
        if (wakeLock?.isHeld == false) {
            // The lock times out after timeoutMillis if it is never released.
            wakeLock?.acquire(timeoutMillis)
        }
    }

    private fun createWakeLock() {
        wakeLock = powerManager.newWakeLock(
            PowerManager.SCREEN_DIM_WAKE_LOCK,
            config.applicationInfo.applicationId + ":WAKE_LOCK"
        )
    }

    override fun release() {
        // Releasing a lock that is not held throws, so this check lets extra release calls pass
        // without effect.
        if (wakeLock?.isHeld == true) {
            wakeLock?.release()
        }
    }
}
