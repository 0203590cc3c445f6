package app.share

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.core.os.bundleOf

/**
 * ActivityNavigator
 *
 * A simple, reusable helper for navigating between activities or starting system intents
 * (such as URI-based actions like sharing a file, opening a link, etc.).
 */

class ActivityNavigator(private val context: Context) {

    fun openUri(uri: Uri) {
        context.startActivity(Intent(Intent.ACTION_VIEW, uri))
    }

    /**
     * Starts a new activity with optional extras and flags.
     *
     * @param cls The activity class to open.
     * @param bundle The bundle of extras to pass into the activity.
     * @param flags Optional intent flags to attach.
     */

    fun openActivity(
        cls: Class<*>,
        bundle: Bundle = bundleOf(),
        flags: List<Number> = emptyList(),
    ) {
        val intent = Intent(context, cls).apply {
            putExtras(bundle)
            // Flags arrive as Number, are converted with toInt, and are OR-ed into the intent.
            flags.forEach { addFlags(it.toInt()) }
        }
        context.startActivity(intent)
    }

    /**
     * Opens a file, link, or any URI using the appropriate system app.
     *
     * @param uri The content, file, or web URI to open.
     * @param action The intent action (defaults to [Intent.ACTION_VIEW]).
     * @param type Optional MIME type to specify data type (e.g., "application/pdf").
     * @param flags Optional intent flags.
     */

    fun openUriWithAction(
        uri: Uri,
        action: String = Intent.ACTION_VIEW,
        type: String? = null,
        flags: List<Number> = emptyList()
    ) {

        val uriStr = uri.toString()
        // A Uri that prints as empty or "null" is logged and ignored, and nothing is started.
        if (uriStr.isBlank() || uriStr == "null") {
            Log.e("Morgan", "Navigator: Cannot open intent with empty URI")
            return
        }

        try {
            val intent = Intent(action).apply {
                // setData clears the type and setType clears the data, so both must be set
                // together.
                if (type != null) {
                    setDataAndType(uri, type)
                } else {
                    data = uri
                }
                flags.forEach { addFlags(it.toInt()) }
                // Always added because the context may not be an Activity, and starting an
                // activity from a non-Activity context requires a new task.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // Failures such as no app handling the intent are caught here, so this method does not
            // throw.
            context.startActivity(intent)
        } catch (e: Exception) {
            Log.e("Morgan", "Navigator: Failed to start activity for $uriStr")
            // Toast errors are swallowed so the error path itself never throws.
            runCatching {
                Toast.makeText(context, "Cannot open contact details", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
