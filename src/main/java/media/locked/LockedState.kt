/*
 * Immutable UI state for a locked media screen, holding progress, selection, sorting, grid,
 * showcase and dialog data in one value.
 */
package media.locked

import app.showcase.ShowcaseState
import app.text.compose.ShowcaseViewData
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration

/**
 * The defaults describe a loading screen, with isInProgress true, nothing selected, date sort on
 * and a grid size of 2. mediaList is typed as List<Any>, so readers must check each element's
 * type.
 */
data class LockedState(
    val title: String = "",
    val toastMessage: String? = null,
    val isInProgress: Boolean = true,
    val noMediaFound: Boolean = false,
    val isAtLeastAndroid11: Boolean = false,
    val isLockFolderAvailable: Boolean = false,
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
    val mediaList: List<Any> = emptyList(),
)
