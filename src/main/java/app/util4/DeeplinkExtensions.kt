/*
 * Opens a URI through an implicit intent, with the default view action or a given one.
 */
package app.util4

import android.content.Context
import android.content.Intent
import android.net.Uri

fun Context.openDeeplink(deeplink: String) {
    // A failure to start an activity is silently ignored.
    runCatching {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(deeplink)))
    }
}

fun Context.openDeeplinkWithAction(deeplink: String, action: String) {
    runCatching {
        startActivity(Intent(action, Uri.parse(deeplink)))
    }
}
