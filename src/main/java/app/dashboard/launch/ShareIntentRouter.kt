/*
 * Picks the intent to launch from an incoming one. Send actions that carry a MIME type are
 * rewritten into internal text-shared or content-shared actions, and every other case opens
 * HomeActivity.
 */
package app.dashboard.launch

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.di.AppSingletonComponent
import com.brabedor.datatransferapp.filesharing.App
import com.zalrozo.beam.dashboard.activities.home.HomeActivity
import kotlinx.coroutines.runBlocking

class ShareIntentRouter(private val context: Context) {

    /**
     * A null intent, a non-send action and a send without a type all fall through to the
     * HomeActivity intent.
     */
    fun resolveLaunchIntent(intent: Intent?): Intent {
        return intent?.let { intent ->
            resolveShareIntent(intent)
        } ?: Intent(context, HomeActivity::class.java)
    }

    private fun resolveShareIntent(intent: Intent): Intent? {
        return when (intent.action) {
            Intent.ACTION_SEND, Intent.ACTION_SEND_MULTIPLE -> {
                when (intent.type) {
                    null -> null

                    "text/plain" -> {
                        Intent("com.zalrozo.bookmarks.android.action.TEXT_SHARED").apply {
                            // Copies every extra of the original intent, so the shared text
                            // travels with the new action.
                            putExtras(intent)
                        }
                    }

                    else -> toContentSharedIntent(intent)
                }
            }

            else -> null
        }
    }

    /**
     * The typed-less Parcelable getters are deprecated from API 33, hence the suppression.
     */
    @Suppress("DEPRECATION")
    private fun toContentSharedIntent(intent: Intent): Intent {
        // The import cache is emptied first, as the storage's own share does, so the selection lists this share's files only.
        runBlocking { ((context.applicationContext as App).component as AppSingletonComponent).contentImporter().importFiles(listOf()) }
        return Intent("com.zalrozo.share.android.action.CONTENT_SHARED").apply {
            val contents = mutableListOf<Uri>()

            // A missing stream extra yields an empty list, so EXTRA_STREAM is always set, possibly
            // empty.
            if (intent.action == Intent.ACTION_SEND_MULTIPLE) {
                contents.addAll(
                    intent.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM) ?: listOf()
                )
            } else {
                contents.addAll(listOfNotNull(intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)))
            }

            putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(contents))
        }
    }

    companion object
}
