/*
 * Supplies a Messaging implementation by wrapping the FirebaseMessaging singleton in a
 * TopicManager through a companion factory.
 */
package app.messaging

import app.messaging2.Messaging
import app.messaging2.TopicManager
import com.google.firebase.messaging.FirebaseMessaging

interface MessagingProvider {

    companion object {
        fun provideMessaging(): Messaging {
            return TopicManager(FirebaseMessaging.getInstance())
        }
    }
}
