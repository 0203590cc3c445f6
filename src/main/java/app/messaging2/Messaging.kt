package app.messaging2

import kotlinx.coroutines.flow.Flow

/** Subscribes the device to push-message topics; each call's flow gives the outcome. */
interface Messaging {
    suspend fun subscribe(topic: String): Flow<SubscriptionResult>
    suspend fun unsubscribe(topic: String): Flow<SubscriptionResult>
}
