package apps

import android.content.Context
import android.content.Intent

/**
 * Opens an installed app through the launcher intent its package declares; nothing opens when the
 * package has none (not installed, or no launcher activity).
 */
class PackageIntentLauncher(private val context: Context) : AppIntentLauncher {
    override fun launch(packageName: String, newTask: Boolean) {
        val intent = context.packageManager.getLaunchIntentForPackage(packageName) ?: return
        if (newTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
