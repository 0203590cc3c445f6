package com.zalrozo.beam.clone.presentation.transferring.completed

import android.content.Context

/** The names the phone layout gives the completed screen's events; each is a [CompletedDataScreenEvent]. */
internal object OptimizeEvents {
    val BackPressed = CompletedDataScreenEvent.OnBackPress
    val HideRateUs = CompletedDataScreenEvent.HideRateUs

    fun OpenDeeplink(deeplink: String, context: Context) = CompletedDataScreenEvent.OpenDeeplink(deeplink, context)
}
