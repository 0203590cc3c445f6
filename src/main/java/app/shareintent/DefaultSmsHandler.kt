/*
 * Answers the default-SMS questions for the permission handler and chooses its path by SDK level.
 * On Android Q and later it delegates to the injected provider. Below Q it builds an
 * ACTION_CHANGE_DEFAULT intent, or compares the telephony default package with this context's
 * package.
 */
package app.shareintent

import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Telephony
import app.permissions.SmsPermissionHandler

class DefaultSmsHandler(
    private val context: Context,
    private val smsRoleManager: ShareIntentProvider,
) : SmsPermissionHandler {
    override fun createDefaultSmsIntent(): Intent? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            smsRoleManager.createIntent()
        } else {
            createChangeDefaultIntent(packageName)
        }
    }

    override fun isDefaultSmsApp(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            smsRoleManager.isAvailable()
        } else {
            // A null default package counts as not being the default, and the comparison ignores
            // case.
            Telephony.Sms.getDefaultSmsPackage(context)?.equals(packageName, ignoreCase = true)
                ?: false
        }
    }

    val packageName: String get() = context.packageName

    fun createChangeDefaultIntent(packageName: String?): Intent {
        return Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT).apply {
            packageName?.let { putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, it) }
        }
    }
}
