package app.allmedia

import app.media.model.DirectoryModel as MediaFolder
import app.media7.FoldersData as Tabs
import app.media7.MediaType2
import app.showcase.ShowcaseState
import app.text.compose.ShowcaseViewData
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration

/**
 * Defaults describe the screen before any data arrives, with the progress dialog shown. Being a
 * data class, updates should go through copy, since StateFlow compares by equals and skips a state
 * equal to the current one.
 */
/** A row of the media grid: a media entry or a group header. */
typealias MediaFile2 = Any?

data class AllMediaState(
    val title: String = "",
    val toastMessage: String? = null,

    /*Progress dialog*/
    val isInProgress: Boolean = true,
    /*Empty Folder*/
    val noMediaFound: Boolean = false,
    val showFavorite: Boolean = true,
    /*Show Lock Folder Option*/
    val isAtLeastAndroid11: Boolean = false,
    val isLockFolderAvailable: Boolean = false,
    val isImageAnalyzingInProgress: Boolean = false,
    val isSortByDateSelected: Boolean = true,
    /*Multi Select*/
    val isSelectionModeEnabled: Boolean = false,
    val isAllMediaSelected: Boolean = false,
    val shouldShowPreview: Boolean = false,
    val selectionCount: Int = 0,
    val gridSize: Int = 2,
    val shouldShowEasySelection: Boolean = false,
    val selectedSize: String? = null,
    //Screen Intro
    val showScreenIntro: Boolean = false,
    /* showcase*/
    val threeDotShowcaseData: ShowcaseViewData? = null,
    /*showcase view data*/
    val showcaseViewData: List<ShowcaseViewData> = listOf(),
    /*Showcase state*/
    val showcaseState: ShowcaseState = ShowcaseState(),

    //Dialog
    val dialogConfiguration: DialogConfiguration? = null,

    val foldersList: List<MediaFolder> = listOf(),
    val folderType: MediaType2 = MediaType2.MyFolders,
    val mediaList: List<MediaFile2> = listOf(),
    val tabsList: List<Tabs> = listOf(),
    val selectedTabIndex: Int = 0,
    val hasSelection: Boolean = false,
    val isAllSelected: Boolean = false,
    val selectedFolderIndex: Int = 0,
    val selectionTitle: String = "",
    val previewItem: MediaFile2? = null,
    val previewItems: List<MediaFile2> = listOf(),
    val myFoldersList: List<com.zalrozo.storage.engine.api.old.model.MyFolderEntity> = listOf(),
    val sourceMediaList: List<MediaFile2> = listOf(),
) {
    // The names the list, preview and action code read these flags by.
    val inProgress: Boolean get() = isInProgress
    val selectionModeEnabled: Boolean get() = isSelectionModeEnabled
    val allMediaSelected: Boolean get() = isAllSelected
    val atLeastAndroid11: Boolean get() = isAtLeastAndroid11
    val lockFolderAvailable: Boolean get() = isLockFolderAvailable
    val isLoading: Boolean get() = isInProgress
    val isSelectionMode: Boolean get() = isSelectionModeEnabled
    val allSelected: Boolean get() = isAllSelected
    val isDeleteEnabled: Boolean get() = hasSelection
    val isShareEnabled: Boolean get() = hasSelection
    val selectedCount: Int get() = selectionCount
    val sizeText: String? get() = selectedSize
    val gridColumns: Int get() = gridSize
    val tabs: List<Tabs> get() = tabsList
    val mediaType: MediaType2 get() = folderType
    val mediaCategory: MediaType2 get() = folderType
    val category: MediaType2 get() = folderType
    /** The media rows, headers left out. */
    val itemCount: Int get() = mediaList.count { it is com.zalrozo.storage.engine.api.old.model.MediaEntity }
    val totalCount: Int get() = itemCount
    val mediaCount: Int get() = itemCount
    /** The header's showcase step. */
    val showcaseTarget: ShowcaseViewData? get() = threeDotShowcaseData
    val toolbarShowcase: ShowcaseViewData? get() = threeDotShowcaseData
    val showcaseInfo: ShowcaseViewData? get() = threeDotShowcaseData
    val showcaseStep: ShowcaseViewData? get() = threeDotShowcaseData
    // The other-media layouts' names for the same flags, read where the all-media layouts read theirs.
    val showBottomDivider: Boolean get() = isAllSelected
    val showSelection: Boolean get() = isSelectionModeEnabled
    val showSubTitle: Boolean get() = isInProgress
    val isSortVisible: Boolean get() = isInProgress
    val isFastScrolling: Boolean get() = isInProgress
    val subtitle: String? get() = selectedSize
    /** The how-to action is offered only while media was found. */
    val isTipsSeen: Boolean get() = noMediaFound
    val isShowcaseCompleted: Boolean get() = noMediaFound
    val isIntroShown: Boolean get() = noMediaFound
    /** The selection bar's delete goes to the system's trash from Android 11. */
    val showSort: Boolean get() = isAtLeastAndroid11
    val isMultiselectEnable: Boolean get() = isAtLeastAndroid11
    /** The selection bar offers the locked folder where the device can lock. */
    val showBottomSheet: Boolean get() = isLockFolderAvailable
    val isShowcase: Boolean get() = isLockFolderAvailable
}
