package com.zalrozo.bookmarks.ui.ui.screens.category_list

import android.content.Intent
import app.data.query.Destination
import com.zalrozo.bookmarks.ui.ui.screens.common.model.Category

/**
 * One-time events the bookmark list screens send to their composables: a route to open, a link to
 * view, an activity to start, or finishing the activity.
 */
sealed interface NavigationEvent {
    data class NavigateEvent(val destination: Destination) : NavigationEvent
    data class OpenUriEvent(val uri: String) : NavigationEvent
    data object FinishActivityEvent : NavigationEvent
    data class NoOpEvent(val category: Category) : NavigationEvent
    data class StartActivityEvent(val intent: Intent) : NavigationEvent
}
