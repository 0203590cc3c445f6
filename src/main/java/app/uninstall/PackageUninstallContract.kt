/*
 * Opens the system uninstall screen for a package name. On return, it reports success when
 * CalendarSource no longer contains that package, ignoring the result code.
 */
package app.uninstall

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContract
import app.calendar.CalendarSource

class PackageUninstallContract : ActivityResultContract<Any, Boolean>() {
    lateinit var packageName: String

    override fun createIntent(context: Context, input: Any): Intent {
        return createDeleteIntent(context, input as String)
    }

    fun createDeleteIntent(context: Context, input: String): Intent {
        // Stored for parseResult, so parseResult throws if called before an intent was created.
        this.packageName = input

        return Intent(Intent.ACTION_DELETE, Uri.parse("package:$input"))
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
        return !CalendarSource.contains(packageName)
    }
}
