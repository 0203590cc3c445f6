/*
 * Holds immutable state for a grouped-media screen: loading and analysis flags, selection data,
 * layout and sort options, showcase and dialog data, and the items to show; changing a value means
 * making a copy.
 */
package jalnero.screen

import app.showcase.ShowcaseState
import app.text.compose.ShowcaseViewData
import com.zalrozo.beam.melnolia.presentation.util.MediaType
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration

/**
 * Only mediaType lacks a default and must be passed in; a fresh state starts in progress, with a
 * grid size of 2, date sorting selected and nothing selected.
 */
data class MediaGroupsState(
    val title: String = "",
    val toastMessage: String? = null,
    val isInProgress: Boolean = true,
    val isImageAnalyzingInProgress: Boolean = false,
    val isVideoAnalyzingInProgress: Boolean = false,
    val isSelectionModeEnabled: Boolean = false,
    val isAllMediaSelected: Boolean = false,
    val noMediaFound: Boolean = false,
    val isAtLeastAndroid11: Boolean = false,
    val isLockFolderAvailable: Boolean = false,
    val showGroupScreenIntro: Boolean = false,
    val showScreenIntro: Boolean = false,
    val shouldShowPreview: Boolean = false,
    val gridSize: Int = 2,
    val selectionCount: Int = 0,
    val mediaType: MediaType,
    val isSortByDateSelected: Boolean = true,
    val selectedSize: String? = null,
    val viewAllShowcaseViewData: ShowcaseViewData? = null,
    val threeDotShowcaseData: ShowcaseViewData? = null,
    val showcaseViewData: List<ShowcaseViewData> = emptyList(),
    val showcaseState: ShowcaseState = ShowcaseState(),
    val groupShowcaseState: ShowcaseState = ShowcaseState(),
    val dialogConfiguration: DialogConfiguration? = null,
    val mediaList: List<Any> = emptyList(),
)
