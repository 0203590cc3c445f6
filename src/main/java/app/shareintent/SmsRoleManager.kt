package app.shareintent

import android.app.role.RoleManager
import android.content.Context
import android.content.Intent

/**
 * Manages SMS role requests for Android Q (API 29) and higher.
 *
 * On Android Q+, RoleManager is used to request RoleManager.ROLE_SMS instead of ACTION_CHANGE_DEFAULT.
 */
class SmsRoleManager(private val context: Context) : ShareIntentProvider {

    /**
     * Create an Intent to request the SMS role.
     * Only works on Android Q+ (API 29+) with RoleManager.
     *
     * @return Intent to request SMS role, or null if the role is neither held nor available
     */
    override fun createIntent(): Intent? {
        // A request intent is returned when this app already holds the role or the device offers
        // it. The result is null only when both checks fail.
        return if (isAvailable() || isSmsRoleAvailable()) {
            roleManager.createRequestRoleIntent(RoleManager.ROLE_SMS)
        } else {
            null
        }
    }

    /**
     * Check if this package holds the SMS role.
     */
    override fun isAvailable(): Boolean = roleManager.isRoleHeld(RoleManager.ROLE_SMS)

    /**
     * Check if the SMS role is available on this device.
     */
    fun isSmsRoleAvailable(): Boolean = roleManager.isRoleAvailable(RoleManager.ROLE_SMS)

    /**
     * RoleManager is fetched again on every access rather than cached.
     */
    val roleManager: RoleManager get() = context.getSystemService(Context.ROLE_SERVICE) as RoleManager
}
