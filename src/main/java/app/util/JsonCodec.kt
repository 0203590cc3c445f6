/*
 * Converts ProfileApi, DashboardEvent and String-to-String header maps to and from JSON with the
 * default Json instance, and cancels notifications by id. Empty input is handled by hand: an empty
 * config string gives ProfileApi(smallIcon = -1), and an empty header string gives an empty map.
 */
package app.util

import android.content.Context
import app.logging4.ProfileApi
import injection.support.o0_2
import injection.support.w2_2
import events.DashboardEvent
import androidx.core.app.NotificationManagerCompat
import kotlinx.serialization.json.Json

object JsonCodec {
    fun cancelNotification(context: Context, notificationId: Int) {
        NotificationManagerCompat.from(context).cancel(notificationId)
    }

    fun decodeConfig(jsonStr: String): ProfileApi {
        // An empty string never reaches the parser; it yields a ProfileApi whose smallIcon is -1.
        if (jsonStr.length == 0) return ProfileApi(smallIcon = -1)
        return Json.decodeFromString(ProfileApi.serializer(), jsonStr)
    }

    fun decodeHeaders(jsonString: String): HashMap<String, String> {
        if (jsonString.length == 0) return HashMap()
        return Json.decodeFromString(
            o0_2(w2_2.a, w2_2.a),
            jsonString
        )
    }

    fun decodeMetadata(jsonStr: String): DashboardEvent {
        return Json.decodeFromString(DashboardEvent.serializer(), jsonStr)
    }

    fun encodeHeaders(headers: HashMap<String, String>): String {
        // An empty map becomes "" rather than "{}", and decodeHeaders turns "" back into an empty
        // map, so the two round-trip.
        if (headers.isEmpty()) return ""
        return Json.encodeToString(o0_2(w2_2.a, w2_2.a), headers)
    }

    fun ProfileApi.encodeConfig(): String {
        return Json.encodeToString(ProfileApi.serializer(), this)
    }

    /**
     * Extension form, used as event.encodeMetadata(); decodeMetadata reverses it.
     */
    fun DashboardEvent.encodeMetadata(): String {
        return Json.encodeToString(DashboardEvent.serializer(), this)
    }
}
