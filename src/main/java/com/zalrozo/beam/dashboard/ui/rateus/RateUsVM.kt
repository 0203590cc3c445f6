/*
 * Drives a rate-us prompt. The screen reports the chosen star rating, and on submit the view model
 * closes the prompt and routes the user either to the app store or to an in-app feedback screen.
 */
package com.zalrozo.beam.dashboard.ui.rateus

import android.content.Context
import android.content.Intent
import androidx.lifecycle.viewModelScope
import com.zalrozo.beam.dashboard.activities.feedback.FeedbackActivity
import kotlinx.coroutines.launch
import app.rating2.RateUsState
import app.store.AppStoreProvider
import store.api.AppStoreLinkProvider
import app.ui.util.NavigationCommand
import ui.base.FlowViewModel

class RateUsVM(private val appStoreLinkProvider: AppStoreLinkProvider) :
    FlowViewModel<RateUsState>() {

    private val uiState = RateUsState()
    override fun initialState(): RateUsState {
        return uiState
    }

    /**
     * Emits two navigation commands in order: back first, then the destination. The rating is read
     * from the latest state. A rating of 4 or 5 opens the store, while 3 or below opens
     * FeedbackActivity, which is the only branch that uses context.
     */
    fun requestReview(context: Context) {
        viewModelScope.launch {
            emitValue { navigateBack() }
            if (currentState().currentRating > 3) {
                emitValue { buildLaunchIntentWithFallBack() }
            } else {
                emitValue { buildFeedbackLaunch(context) }
            }
        }
    }

    fun updateRating(rating: Int) {
        updateUiState { copy(currentRating = rating) }
    }

    private fun navigateBack(): NavigationCommand = NavigationCommand.NavigateBack
    private fun buildFeedbackLaunch(context: Context): NavigationCommand {
        return NavigationCommand.LaunchIntent(Intent(context, FeedbackActivity::class.java))
    }

    /**
     * Both intents view a URI for this app from the store link provider, differing only in the
     * boolean passed to buildUri.
     */
    private fun buildLaunchIntentWithFallBack(): NavigationCommand {
        return NavigationCommand.LaunchIntentWithFallBack(
            Intent(
                Intent.ACTION_VIEW,
                appStoreLinkProvider.buildUri(AppStoreProvider.OurApp(), true)
            ),
            Intent(
                Intent.ACTION_VIEW,
                appStoreLinkProvider.buildUri(AppStoreProvider.OurApp(), false)
            )
        )
    }
}
