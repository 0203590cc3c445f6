/*
 * Closed set of screen events, mixing user inputs with navigation, permission and intro callbacks.
 * Because the interface is sealed, a `when` over it can be exhaustive. Events that carry a payload
 * are classes, and events without one are data objects.
 */
package app.contentselection

sealed interface ContentSelectionAction {

    class SelectTab(val index: Int) : ContentSelectionAction

    class SetSearchVisible(val visible: Boolean) : ContentSelectionAction

    class SearchQueryChanged(val query: String) : ContentSelectionAction

    data object OnBackPress : ContentSelectionAction

    class SelectMedia(
        val index: Int,
        val item: ContentSelectionUiState.Content,
    ) : ContentSelectionAction

    data object OnPermissionGranted : ContentSelectionAction

    class SelectFilter(val index: Int) : ContentSelectionAction

    data object ResetReplayCache : ContentSelectionAction

    data object OnNavigated : ContentSelectionAction

    data object ResetSelection : ContentSelectionAction

    data object ScreenIntroCompleted : ContentSelectionAction

    class FilePicked(val filePath: String) : ContentSelectionAction

    data object ShowIntro : ContentSelectionAction

    data object Continue : ContentSelectionAction

    /**
     * Unlike the other events that carry a payload, this is a data class, so two instances with
     * the same flag compare equal.
     */
    data class ToggleSelectAll(val select: Boolean) : ContentSelectionAction
}
