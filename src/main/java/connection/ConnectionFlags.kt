package connection

import android.content.Context

/**
 * Remembers whether the phone-to-phone link is still being set up.
 */
object ConnectionFlags {
    private const val PREFS = "connection_flags"
    private const val KEY_CONNECTING = "connecting"

    fun update(context: Context, connecting: Boolean) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_CONNECTING, connecting).apply()
    }
}
