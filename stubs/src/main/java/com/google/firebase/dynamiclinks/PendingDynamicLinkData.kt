// Stand-in for Firebase Dynamic Links' link data (see FirebaseDynamicLinks): the link and its
// utm_* query parameters.
package com.google.firebase.dynamiclinks

import android.net.Uri
import android.os.Bundle

class PendingDynamicLinkData(val link: Uri?) {
    val utmParameters: Bundle
        get() = Bundle().also { bundle ->
            link?.queryParameterNames?.filter { it.startsWith("utm_") }?.forEach { bundle.putString(it, link.getQueryParameter(it)) }
        }
}
