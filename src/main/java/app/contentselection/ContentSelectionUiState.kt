/*
 * Immutable snapshot of everything the content-selection screen renders, so a change is made by
 * calling copy() with the fields that differ. Every field except continueButtonText has a default,
 * so a new state needs only that text.
 */
package app.contentselection

import app.core2.ContentType
import app.showcase.ShowcaseState
import com.zalrozo.migration.model.DataContent

data class ContentSelectionUiState(
    val selectedTabIndex: Int = 0,
    val selectedFilterIndex: Int = 0,
    val selectedContentType: ContentType = ContentType.PICTURE,
    val showProgress: Boolean = false,
    val totalCount: Int = 0,
    val selectionSize: String = "",
    val tabItems: List<*> = emptyList<Any>(),
    val filterItems: List<*> = emptyList<Any>(),
    val mediaList: List<Content> = emptyList(),
    val showScreenIntro: Boolean = false,
    val searchView: Boolean = false,
    val searchQuery: String = "",
    val continueButtonText: String,
    val showcaseState: ShowcaseState = ShowcaseState(),
    val showcaseStateApp: ShowcaseState = ShowcaseState(),
) {
    /**
     * Pairs an item with its selection flag; because it is immutable, changing the selection means
     * building a new Content.
     */
    data class Content(val dataContent: DataContent, val selected: Boolean)
}
