package com.zalrozo.beam.clone.presentation.sender_dashboard

/** What the dashboard's view model last handled of its own: nothing yet, or extensions the user added. */
sealed interface SenderDashboardEvent {
    data object None : SenderDashboardEvent

    /** [text] as typed: one or more extensions separated by commas. */
    data class ExtensionsAdded(val text: String) : SenderDashboardEvent
}
