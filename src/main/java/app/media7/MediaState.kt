/*
 * Holds the whole UI state of a media screen as one immutable value, so updates make a new copy.
 * Only mediaType must be given, because every other field has a default. The getters below store
 * nothing and are recomputed from the stored fields on each read, so they stay in step with any
 * copy.
 */
package app.media7

import app.showcase.ShowcaseState
import app.text.compose.ShowcaseViewData
import com.zalrozo.beam.melnolia.presentation.util.MediaType
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration

data class MediaState(
    val title: String = "",
    val toastMessage: String? = null,// For showing toast messages
    val isInProgress: Boolean = true,
    val noMediaFound: Boolean = false,
    val isLockFolderAvailable: Boolean = false,
    val isAtLeastAndroid11: Boolean = false,
    val mediaType: MediaType,
    val isImageAnalyzingInProgress: Boolean = false,
    val isSortByDateSelected: Boolean = true,
    val isSelectionModeEnabled: Boolean = false,
    val isAllMediaSelected: Boolean = false,
    val shouldShowPreview: Boolean = false,
    val selectionCount: Int = 0,
    val gridSize: Int = 2,
    val shouldShowEasySelection: Boolean = false,
    val selectedSize: String? = null,
    val showScreenIntro: Boolean = false,
    val threeDotShowcaseData: ShowcaseViewData? = null,
    val showcaseViewData: List<ShowcaseViewData> = emptyList(),
    val showcaseState: ShowcaseState = ShowcaseState(),
    val dialogConfiguration: DialogConfiguration? = null,
    val mediaList: List<ImageModel> = emptyList(),
    val allMediaUiData: List<MediaUiData> = emptyList(),
    val tabsList: List<MediaUiData> = emptyList(),
    val selectedTabIndex: Int = 0,
) {
    // The names the messages screen and its layouts read these fields by.
    val isLoading: Boolean get() = isInProgress
    /**
     * Each alias reads its stored field directly, so changing isSelectionModeEnabled,
     * isAllMediaSelected, selectionCount or gridSize through copy changes the alias too;
     * columnCount is 2 by default.
     */
    val isSelectionMode: Boolean get() = isSelectionModeEnabled
    val isAllSelected: Boolean get() = isAllMediaSelected
    val selectedCount: Int get() = selectionCount
    val columnCount: Int get() = gridSize
    /**
     * Keeps only the FoldersData items of allMediaUiData, in their order, and is empty when there
     * are none.
     */
    val folders: List<FoldersData> get() = allMediaUiData.filterIsInstance<FoldersData>()
    /** The media rows, headers left out. */
    val totalCount: Int get() = mediaList.count { it is com.zalrozo.storage.engine.api.old.model.MediaEntity }
    /** The top bar's showcase step. */
    val showcaseTarget: ShowcaseViewData? get() = threeDotShowcaseData
}
