// Stand-in for Firebase Dynamic Links' link data (see FirebaseDynamicLinks): the deep link and the utm_* query
// parameters of the link that carried it.
package com.google.firebase.dynamiclinks

import android.net.Uri
import android.os.Bundle

class PendingDynamicLinkData(val link: Uri?, source: Uri) {
    val utmParameters: Bundle = Bundle().apply {
        source.queryParameterNames.filter { it.startsWith("utm_") }
            .forEach { putString(it, source.getQueryParameter(it)) }
    }
}
