/*
 * Wraps FirebaseMessaging topic subscribe and unsubscribe tasks as flows, each emitting one
 * SubscriptionResult when its task completes.
 */
package app.messaging2

import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flowOn

class TopicManager(
    private val messaging: FirebaseMessaging
) : Messaging {
    @ExperimentalCoroutinesApi
    override suspend fun unsubscribe(topic: String): Flow<SubscriptionResult> {
        return callbackFlow {
            // The listener fires once when the task finishes; a failure sends an Error naming the
            // topic, not the task's exception.
            messaging.unsubscribeFromTopic(topic).addOnCompleteListener { task ->
                if (task.isSuccessful) trySend(SubscriptionResult.Unsubscribed)
                else trySend(
                    SubscriptionResult.Error("$topic unSubscribed failed")
                )
            }
            // The channel is never closed here, so the flow stays open after its single result
            // until the collector cancels.
            awaitClose { }
        }.flowOn(Dispatchers.IO)
    }

    @ExperimentalCoroutinesApi
    override suspend fun subscribe(topic: String): Flow<SubscriptionResult> {
        return callbackFlow {
            messaging.subscribeToTopic(topic).addOnCompleteListener { task ->
                if (task.isSuccessful) trySend(SubscriptionResult.Subscribed)
                else trySend(
                    SubscriptionResult.Error("$topic subscribe failed")
                )
            }
            // As with unsubscribe, the flow stays open until the collector cancels.
            awaitClose { }
        }.flowOn(Dispatchers.IO)
    }
}
