/*
 * Closed set of event values: parameterless events are data objects, so each is a single instance
 * with readable toString, while the rest carry a flag, a MediaType or a FragmentActivity; being
 * sealed, a when over HomeEvent can be exhaustive without else.
 */
package com.zalrozo.beam.melnolia.presentation.home

import androidx.fragment.app.FragmentActivity
import com.zalrozo.beam.melnolia.presentation.util.MediaType

sealed interface HomeEvent {
    data object BackPress : HomeEvent
    data object ScreenIntroCompleted : HomeEvent
    data object MyFoldersButton : HomeEvent
    data object DownloadsButton : HomeEvent
    data object MessagesButton : HomeEvent
    data object FavoriteButton : HomeEvent
    data object TrashButton : HomeEvent
    /**
     * Plain classes, not data classes, so two instances with equal payloads compare unequal.
     */
    class BooleanChanged(val enabled: Boolean) : HomeEvent
    class MediaTypeChanged(val mediaType: MediaType) : HomeEvent
    /**
     * Holds the FragmentActivity itself, so any retained event keeps that activity reachable.
     */
    class ActivityLaunch(val activity: FragmentActivity) : HomeEvent
    class ActivityOpen(val activity: FragmentActivity) : HomeEvent
    data object ResetReplayCache : HomeEvent
    data object OnRescan : HomeEvent
    data object OnDuplicateRecommendation : HomeEvent
    data object OnSimilarRecommendation : HomeEvent
    data object OnAuthSuccess : HomeEvent
}
