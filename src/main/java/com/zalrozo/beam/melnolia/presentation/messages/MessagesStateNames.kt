package com.zalrozo.beam.melnolia.presentation.messages

import android.net.Uri
import androidx.activity.result.IntentSenderRequest
import android.content.Intent
import app.account.ModuleType
import app.destinations.FileExplorerScreenDestination
import app.destinations.MediaInformationDialogDestination
import app.destinations.MessagesListPreviewDestination
import app.destinations.PermissionScreenDestination
import app.files.FileMover
import app.files.IntentRequestFactory
import app.media.model.MediaSelection
import app.media7.ImageModel
import app.media7.MediaState
import app.reminder2.ReminderPolicy
import app.storage2.ContentImporter
import com.zalrozo.beam.melnolia.presentation.util.MediaType
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration
import com.zalrozo.permission.api.model.PermissionType
import com.zalrozo.storage.engine.api.old.model.MediaEntity
import core.ClutterFlyCore
import destinations.PermissionDestination
import fileexplorer.FileExplorerMode
import formatting.BytesFormatter
import java.io.File
import app.core.dispatch.DispatcherProvider
import kotlinx.coroutines.flow.Flow

// The names the messages view model and its helpers read and write the storage types by.

/** The messages screen's first state: its title, the Android version and no loading yet. */
internal fun MediaListUiState(
    title: String,
    isAtLeastAndroid11: Boolean,
    mediaType: MediaType,
    showHeader: Boolean,
): MediaState = MediaState(
    title = title,
    isAtLeastAndroid11 = isAtLeastAndroid11,
    mediaType = mediaType,
    showScreenIntro = showHeader,
    isInProgress = false,
)

internal val MediaState.items: List<ImageModel> get() = mediaList
internal val MediaState.allMediaSelected: Boolean get() = isAllMediaSelected
internal val MediaState.inProgress: Boolean get() = isInProgress
internal val MediaState.mediaData: List<ImageModel> get() = mediaList
/** True while the list is grouped by folder (the date sort), false while grouped by size. */
internal val MediaState.grouping: Boolean get() = isSortByDateSelected

internal val MediaState.selectionModeEnabled: Boolean get() = isSelectionModeEnabled

/**
 * MediaState's copy under the messages view model's names: the list (items, mediaData), the
 * selection mode (hasSelection, isSelectionMode, selectionModeEnabled), select-all, the counts and
 * size labels, loading (isLoading, shouldShowLoader), the empty list, the intro (shouldShowEmpty),
 * the date sort (showDialog), the toast (message) and the dialog. A name left out keeps its value.
 */
internal fun MediaState.copy(
    items: List<ImageModel>? = null,
    mediaData: List<ImageModel>? = null,
    mediaList: List<ImageModel> = this.mediaList,
    hasSelection: Boolean? = null,
    isSelectionMode: Boolean? = null,
    selectionModeEnabled: Boolean? = null,
    isAllSelected: Boolean? = null,
    selectAllChecked: Boolean? = null,
    selectedCount: Int? = null,
    selectedMediaCount: Int? = null,
    selectedSize: String? = this.selectedSize,
    selectedMediaSize: String? = null,
    selectionLabel: String? = null,
    isLoading: Boolean? = null,
    shouldShowLoader: Boolean? = null,
    isEmpty: Boolean = noMediaFound,
    shouldShowEmpty: Boolean = showScreenIntro,
    showDialog: Boolean = isSortByDateSelected,
    message: String? = toastMessage,
    dialogConfiguration: DialogConfiguration? = this.dialogConfiguration,
): MediaState = copy(
    mediaList = items ?: mediaData ?: mediaList,
    isSelectionModeEnabled = hasSelection ?: isSelectionMode ?: selectionModeEnabled ?: isSelectionModeEnabled,
    isAllMediaSelected = isAllSelected ?: selectAllChecked ?: isAllMediaSelected,
    selectionCount = selectedCount ?: selectedMediaCount ?: selectionCount,
    selectedSize = selectedMediaSize ?: selectionLabel ?: selectedSize,
    isInProgress = isLoading ?: shouldShowLoader ?: isInProgress,
    noMediaFound = isEmpty,
    showScreenIntro = shouldShowEmpty,
    isSortByDateSelected = showDialog,
    toastMessage = message,
    dialogConfiguration = dialogConfiguration,
)

internal fun MediaEntity.copy(isFavorite: Boolean): MediaEntity = copy(favourite = isFavorite)

internal fun MediaSelection.copy(isSelected: Boolean): MediaSelection = copy(isAllMediaSelected = isSelected)

internal val MediaEntity.uriString: String get() = uri

internal fun IntentRequestFactory.trashRequest(uris: List<Uri>): IntentSenderRequest = buildTrashRequest(uris)

internal fun IntentRequestFactory.deleteRequest(uris: List<Uri>): IntentSenderRequest = buildDeleteRequest(uris)

/** The intent that shares [files]. */
internal suspend fun ContentImporter.importFiles(files: List<File>): Intent =
    importFiles(files.map { file -> Uri.fromFile(file) }) as Intent

/** Moves the selected media (the session's selected items) into the locked folder. */
@Suppress("UNCHECKED_CAST")
internal suspend fun FileMover.moveMediaFiles(): Flow<Boolean> =
    moveMediaFiles(null) as Flow<Boolean>

internal fun BytesFormatter.formatSize(bytes: Long, shortForm: Boolean): String =
    if (shortForm) formatSizeCompact(bytes) else formatSize(bytes)

internal fun BytesFormatter.format(value: Long, isShort: Boolean): String = formatSize(value, shortForm = isShort)

internal fun DispatcherProvider.io() = io

internal fun ReminderPolicy.recordUsage(type: ModuleType) = scheduleReminder(type)

internal suspend fun ClutterFlyCore.trash(paths: List<String>, isTrashed: Boolean) = trashMedia(paths, isTrashed)

internal suspend fun ClutterFlyCore.delete(media: List<MediaEntity>) = deleteMedia(media)

internal fun PermissionDestination.route(types: Array<PermissionType>) = PermissionScreenDestination.createRoute(types)

internal fun FileExplorerScreenDestination.route(mode: FileExplorerMode) = buildRoute(mode)

/** The file explorer, moving the selection (or copying it when [isMove] is false). */
internal fun FileExplorerScreenDestination.route(isMove: Boolean, isCopy: Boolean) =
    buildRoute(if (isMove && !isCopy) FileExplorerMode.MOVE_MEDIA else FileExplorerMode.COPY_MEDIA)

internal fun MediaInformationDialogDestination.buildRoute(media: MediaEntity) = createRoute(media)

internal fun MessagesListPreviewDestination.createRoute(initialIndex: Long) = createRoute(selectedItemId = initialIndex)

/** Shares the selected media. */
internal suspend fun shareSelected(viewModel: MessagesViewModel) = SelectedMediaImporter(viewModel).importSelected()

/** After the media went to the folder the file explorer returned, the selection is cleared. */
internal fun handleMovedSuccess(viewModel: MessagesViewModel) = viewModel.updateSelection(false)
