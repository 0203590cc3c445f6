package com.zalrozo.beam.subscription.ui.legacy.screen.common

// The names this package's importers use; each is the one class that serves them.
typealias SubscriptionViewState = app.listing.SubscriptionViewState
