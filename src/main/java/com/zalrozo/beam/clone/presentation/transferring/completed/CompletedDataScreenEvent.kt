/*
 * Lists the actions the transfer-completed screen sends to its view model, which handles each one
 * in observeEvents.
 */
package com.zalrozo.beam.clone.presentation.transferring.completed

import android.content.Context

sealed interface CompletedDataScreenEvent {
    class OpenDeeplink(val deeplink: String, val context: Context) :
        CompletedDataScreenEvent

    data object OnCompletedClicked : CompletedDataScreenEvent
    data object OnBackPress : CompletedDataScreenEvent
    data object HideRateUs : CompletedDataScreenEvent
}
