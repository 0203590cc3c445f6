/*
 * Defines the closed set of events the sender selection screen passes through one callback.
 * Objects carry no data; the classes carry a path, query, index, flag or item.
 */
package com.zalrozo.beam.share.presentation.sender.selection

import content.Content as ContentItem

sealed interface SelectionAction {
    data object ScreenIntroCompleted : SelectionAction
    data object Continue : SelectionAction

    /**
     * FileSelected, FileAdded, SearchQuery, SelectIndex, SetPosition, SetValue and ItemSelected
     * are plain classes, so they compare by identity: two FileSelected with the same path are not
     * equal, unlike ToggleSelectAll.
     */
    class FileSelected(val filePath: String) : SelectionAction

    class FileAdded(val filePath: String) : SelectionAction

    class SearchQuery(val query: String) : SelectionAction

    data class ToggleSelectAll(val select: Boolean) : SelectionAction

    data object OnPermissionGranted : SelectionAction
    data object ShowIntro : SelectionAction
    data object OnBackPress : SelectionAction
    data object ResetSelection : SelectionAction

    data object ResetReplayCache : SelectionAction

    class SelectIndex(val index: Int) : SelectionAction

    class SetPosition(val index: Int) : SelectionAction

    class SetValue(val value: Boolean) : SelectionAction

    /**
     * Carries both the position and the item, so a handler does not have to look the item up
     * again.
     */
    class ItemSelected(
        val index: Int,
        val item: ContentItem,
    ) : SelectionAction

    /** Holds the actions under the names the landscape phone layout gives them (share/selection/screens/SelectionLmlNames.kt). */
    companion object
}
