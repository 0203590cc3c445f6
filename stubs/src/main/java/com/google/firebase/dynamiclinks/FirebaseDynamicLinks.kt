// Stand-in for Firebase Dynamic Links (the SDK is not served): resolves the long form of a dynamic
// link the app was opened with (https://<host>/?link=<deep link>&utm_source=...) to its deep link
// and campaign parameters; any other intent carries no dynamic link.
package com.google.firebase.dynamiclinks

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseDynamicLinks private constructor() {

    fun getDynamicLink(intent: Intent): Task<PendingDynamicLinkData?> {
        val data = intent.data
        val link = data?.takeIf { it.isHierarchical }?.getQueryParameter("link")
        return Tasks.forResult(link?.let { PendingDynamicLinkData(Uri.parse(it), data) })
    }

    companion object {
        private val instance = FirebaseDynamicLinks()

        @JvmStatic
        fun getInstance(): FirebaseDynamicLinks = instance
    }
}

/** A resolved dynamic link: the deep link and the utm_* parameters of the link that carried it. */
class PendingDynamicLinkData(val link: Uri?, source: Uri) {
    val utmParameters: Bundle = Bundle().apply {
        source.queryParameterNames.filter { it.startsWith("utm_") }
            .forEach { putString(it, source.getQueryParameter(it)) }
    }
}
