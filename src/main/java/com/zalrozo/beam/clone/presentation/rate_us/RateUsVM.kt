/*
 * Backs a rate-us prompt: setRating stores the chosen rating in state, and launchRateFlow reads it
 * back to pick a destination. Each launchRateFlow call starts a coroutine in viewModelScope that
 * first emits a back-navigation event, then exactly one launch event.
 */
package com.zalrozo.beam.clone.presentation.rate_us

import android.content.Context
import android.content.Intent
import androidx.lifecycle.viewModelScope
import com.zalrozo.beam.clone.presentation.feedback.FeedbackActivity
import kotlinx.coroutines.launch
import links.AppStoreLinkProvider
import app.ui.util.NavigationCommand
import app.rating.RateUsState
import app.store.AppStoreProvider as AppStore
import app.viewmodel.StateViewModel

class RateUsVM(
    private val appStoreLinkProvider: AppStoreLinkProvider,
) : StateViewModel<RateUsState>() {

    /**
     * The default state is held in a field, so initialState returns the same instance on every
     * read.
     */
    private val uiState = RateUsState()

    override val initialState: RateUsState get() = uiState

    fun launchRateFlow(context: Context) {
        viewModelScope.launch {
            // This is emitted before either launch event below, so the back navigation always
            // comes first.
            sendEvent { NavigationCommand.NavigateBack }
            // Ratings above 3 go to the store page, lower ones to the feedback screen.
            if (currentState().currentRating > 3) {
                sendEvent {
                    // The second link, the web store page (useMarketScheme false), is the alternative
                    // intent for when the primary store link cannot be opened.
                    NavigationCommand.LaunchIntentWithFallBack(
                        successIntent = Intent(
                            Intent.ACTION_VIEW,
                            appStoreLinkProvider.buildUri(AppStore.OurApp(), true)
                        ),
                        failureIntent = Intent(
                            Intent.ACTION_VIEW,
                            appStoreLinkProvider.buildUri(AppStore.OurApp(), false)
                        )
                    )
                }
            } else {
                // For example, a rating of 3 is not above 3, so it lands here and opens
                // FeedbackActivity using the passed context.
                sendEvent {
                    NavigationCommand.LaunchIntent(
                        Intent(
                            context,
                            FeedbackActivity::class.java
                        )
                    )
                }
            }
        }
    }

    fun setRating(rating: Int) {
        // Only currentRating changes through copy, and there is no range check, so any Int is
        // stored and later compared against 3.
        setState { copy(currentRating = rating) }
    }
}
