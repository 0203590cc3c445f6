/*
 * Starts another app by package name, falling back to its store page when the package has no
 * launch intent and the caller asks for that.
 */
package app.packages

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.packages.api.AppLaunchService

class AppLauncher(private val context: Context) : AppLaunchService {
    override fun openApp(packageName: String, openStoreIfMissing: Boolean) {
        // Every throwable, such as no app handling the market link, is swallowed, so callers get
        // no signal either way.
        try {
            val launchIntent = context.packageManager.getLaunchIntentForPackage(packageName)

            if (launchIntent != null) {
                // NEW_TASK is needed because the context may not be an Activity.
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(launchIntent)
            } else {
                if (openStoreIfMissing) {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    val storeUrl = "market://details?id=$packageName"
                    intent.data = Uri.parse(storeUrl)
                    context.startActivity(intent)
                }
            }
        } catch (e: Throwable) {
            // Launch failures are silently ignored.
        }
    }
}
