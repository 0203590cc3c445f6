package app.util

import android.content.Context
import app.logging4.ProfileApi
import injection.support.o0_2
import injection.support.w2_2
import events.DashboardEvent
import q5.n_2

object JsonCodec {
    fun cancelNotification(context: Context, notificationId: Int) {
        n_2.e(context).b(notificationId)
    }

    fun decodeConfig(jsonStr: String): ProfileApi {
        // An empty string yields a default ProfileApi with smallIcon = -1 and is never parsed.
        if (jsonStr.length == 0) return ProfileApi(smallIcon = -1)
        return ce0.b_2.d.b(ProfileApi.serializer(), jsonStr)
    }

    fun decodeHeaders(jsonString: String): HashMap<String, String> {
        // An empty string yields an empty map and is never parsed.
        if (jsonString.length == 0) return HashMap()
        return ce0.b_2.d.b(
            o0_2(w2_2.a, w2_2.a),
            jsonString
        )
    }

    fun decodeMetadata(jsonStr: String): DashboardEvent {
        // Has no empty-string guard, so any input goes straight to the parser.
        return ce0.b_2.d.b(DashboardEvent.serializer(), jsonStr)
    }

    fun encodeHeaders(headers: HashMap<String, String>): String {
        // An empty map encodes to "", which decodeHeaders maps back to an empty map.
        if (headers.isEmpty()) return ""
        return ce0.b_2.d.c(o0_2(w2_2.a, w2_2.a), headers)
    }

    fun ProfileApi.encodeConfig(): String {
        return ce0.b_2.d.c(ProfileApi.serializer(), this)
    }

    fun DashboardEvent.encodeMetadata(): String {
        return ce0.b_2.d.c(DashboardEvent.serializer(), this)
    }
}
