package app.files

import android.app.PendingIntent
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import androidx.activity.result.IntentSenderRequest

/**
 * The system's requests (Android 11 and up) to delete the given media for good or to move them to
 * its trash; each asks the user before anything goes. The items are the media's content uris.
 */
class MediaStoreRequestFactory(private val context: Context) : IntentRequestFactory {

    override fun buildDeleteRequest(items: List<*>): IntentSenderRequest =
        request(MediaStore.createDeleteRequest(context.contentResolver, items.filterIsInstance<Uri>()))

    override fun buildTrashRequest(items: List<*>): IntentSenderRequest =
        request(MediaStore.createTrashRequest(context.contentResolver, items.filterIsInstance<Uri>(), true))

    private fun request(intent: PendingIntent) = IntentSenderRequest.Builder(intent.intentSender).build()
}
