// Stand-in for FirebaseMessaging of Firebase Cloud Messaging: the served firebase-messaging needs a Firebase project
// (set up from the google-services configuration, which this build has not) and Google's messaging servers, neither
// of which can be had here. No messaging server is reached: a topic subscription fails as FCM's own does when its
// service is unavailable. Only the calls the app makes.
package com.google.firebase.messaging

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.io.IOException

class FirebaseMessaging private constructor() {

    fun subscribeToTopic(topic: String): Task<Void> = unavailable()

    fun unsubscribeFromTopic(topic: String): Task<Void> = unavailable()

    private fun unavailable(): Task<Void> = Tasks.forException(IOException("SERVICE_NOT_AVAILABLE"))

    companion object {
        private val instance = FirebaseMessaging()

        @JvmStatic
        fun getInstance(): FirebaseMessaging = instance
    }
}
