/*
 * Records a successful subscription by storing the topic under topicKey in the view model's
 * storage, which syncTopic reads on the next start. Error and Unsubscribed leave the stored value
 * unchanged, so the next sync compares against the previous topic.
 */
package com.zalrozo.beam.dashboard.activities.home

import app.messaging2.SubscriptionResult
import kotlinx.coroutines.flow.FlowCollector

internal class TopicSubscribeCollector(
    private val model: HomeViewModel,
    private val topicKey: String,
    private val currentTopic: String
) : FlowCollector<SubscriptionResult> {
    override suspend fun emit(value: SubscriptionResult) {
        handleTopicResult(value)
    }

    private fun handleTopicResult(result: SubscriptionResult) {
        when (result) {
            is SubscriptionResult.Error -> Unit
            SubscriptionResult.Subscribed ->
                model.storage.store(
                    key = topicKey,
                    value = currentTopic,
                )

            SubscriptionResult.Unsubscribed -> Unit
        }
    }
}
