/*
 * Immutable snapshot of content selection state covering tabs, filters, media list, search,
 * previews, messages and two showcase states; every field has a default, so
 * ContentSelectionState() yields a starting state.
 */
package content

import app.core2.ContentType
import app.showcase.ShowcaseState
import filter.ContentFilter

/**
 * Updated values can be made with copy(); filterItems defaults to every ContentFilter entry in
 * declaration order.
 */
data class ContentSelectionState(
    val selectedTabIndex: Int = 0,
    val selectedFilterIndex: Int = 0,
    val selectedContentType: ContentType = ContentType.PICTURE,
    val showProgress: Boolean = false,
    val totalCount: Int = 0,
    val selectionSize: String = "",
    val tabItems: List<String> = emptyList(),
    val filterItems: List<ContentFilter> = ContentFilter.entries,
    val mediaList: List<Content> = emptyList(),
    val showScreenIntro: Boolean = false,
    val searchView: Boolean = false,
    val searchQuery: String = "",
    val showFileDetails: String? = null,
    val showImagePreview: String? = null,
    val showcaseState: ShowcaseState = ShowcaseState(),
    val showcaseStateApp: ShowcaseState = ShowcaseState(),
    val infoMessage: String? = null,
    val dialogMessage: String? = null,
)
