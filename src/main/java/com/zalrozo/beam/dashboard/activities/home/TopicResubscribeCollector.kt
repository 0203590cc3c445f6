/*
 * Handles the result of leaving the old topic. An Unsubscribed or Error result makes the view
 * model subscribe to newTopic, so the new subscription is attempted even if leaving failed;
 * Subscribed is ignored.
 */
package com.zalrozo.beam.dashboard.activities.home

import app.messaging2.SubscriptionResult
import kotlinx.coroutines.flow.FlowCollector

internal class TopicResubscribeCollector(
    private val model: HomeViewModel,
    private val newTopic: String
) : FlowCollector<SubscriptionResult> {
    override suspend fun emit(value: SubscriptionResult) {
        handleTopicResult(value)
    }

    private fun handleTopicResult(result: SubscriptionResult) {
        when (result) {
            is SubscriptionResult.Error -> model.subscribeToTopic(newTopic)
            SubscriptionResult.Subscribed -> Unit
            SubscriptionResult.Unsubscribed -> model.subscribeToTopic(newTopic)
        }
    }
}
