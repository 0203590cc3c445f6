/*
 * Drives the transfer-history screen: it turns user actions into changes of two selectable views
 * of the same history (a keyed grouping and a date/category list), both inherited from the base
 * class, and keeps the selection count and formatted total size in the UI state in step with them.
 * Deletion runs in a fixed order: a confirmation dialog, then a storage-permission check, then
 * removal of the files and history records on the IO dispatcher, and finally pruning of the
 * removed entries from both views. The loading flag set by the sort actions decides which view is
 * read as the source of the selection when deleting.
 */
package com.zalrozo.beam.share.presentation.history

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import app.transfer2.TransferHistoryViewModel
import com.zalrozo.permission.api.model.PermissionType
import app.dialog.screens.DeleteDialogFactory
import app.core.dispatch.DispatcherProvider
import formatting.BytesFormatter
import java.io.File
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.migration.mapper.ListTransformer
import app.history2.HistoryUiState
import app.ui.util.NavigationCommand
import permission.PermissionManager
import share.navigation.ShareRoute
import app.scanner2.ScannerHost
import system.OsVersionChecker
import transfer.files.TransferredFileStore

class HistoryViewModel(
    adRepository: ScannerHost,
    private val dispatcher: DispatcherProvider,
    private val contentMapper: ListTransformer,
    private val transferredFileHistory: TransferredFileStore,
    private val bytesFormatter: BytesFormatter,
    private val dialogProvider: DeleteDialogFactory,
    private val osVersionChecker: OsVersionChecker,
    private val permissionManager: PermissionManager
) : TransferHistoryViewModel<HistoryUiState>(
    transferHistory = transferredFileHistory,
    contentMapper = contentMapper,
    permissionManager = permissionManager,
    adRepository = adRepository
) {

    /**
     * Starting state handed to the base class, so the screen opens with selection mode off.
     */
    private val _uiState = HistoryUiState(isSelectionEnabled = false)

    override val initialState: HistoryUiState
        get() = _uiState

    /**
     * Held in Compose state so composables that read searchQuery recompose when it changes; null
     * means no query.
     */
    private val _searchQuery = mutableStateOf<String?>(null)
    val searchQuery get() = _searchQuery.value

    /**
     * Each action is handled in its own coroutine on viewModelScope, because the sort branches
     * suspend while scrolling the grid and the navigation emit may suspend.
     */
    fun onEvent(event: HistoryAction) {
        viewModelScope.launch {
            when (event) {
                is HistoryAction.ClearSearch -> _searchQuery.value = null

                is HistoryAction.Back -> emitAndSendEvent { idleAction() }

                HistoryAction.DeleteClicked -> onDeleteClicked()

                is HistoryAction.EntryGroupClicked -> toggleItemSelection(
                    event.groupKey,
                    event.itemIndex
                )

                is HistoryAction.GridCellClicked -> toggleNestedItemSelection(
                    event.headerIndex,
                    event.categoryGroupIndex, event.contentIndex
                )

                is HistoryAction.SortBySize -> {
                    // A false flag makes deleteSelected later read the selection from
                    // groupedState; SortByDate sets it true, which makes deleteSelected read from
                    // listState instead.
                    loadingState.value = false
                    groupedState.value =
                        groupedState.value.mapValues { group ->
                            group.value.sortedByDescending { it.dataContent.size }
                        }
                    // Scrolls back to the top so the largest items, now first in each group, are
                    // in view after the reorder.
                    event.gridState.scrollToItem(0)
                }

                is HistoryAction.SortByDate -> {
                    loadingState.value = true
                    groupedState.value =
                        groupedState.value.mapValues { group ->
                            group.value.sortedByDescending { it.dataContent.date }
                        }
                    event.gridState.scrollToItem(0)
                }

                is HistoryAction.ContentSelected -> {
                    val path = event.path
                    // Only a path that still exists on disk becomes the query; a missing file
                    // leaves the current query unchanged.
                    if (File(path).exists()) {
                        _searchQuery.value = path
                    }
                }

                // Deselects items in both views, since either may hold the selection, then resets
                // the counters so the selection bar closes.
                HistoryAction.ClearSelection -> {
                    groupedState.update { currentMap ->
                        currentMap.mapValues { group ->
                            group.value.map { item ->
                                if (item.selected) item.copy(selected = false) else item
                            }
                        }
                    }
                    listState.update { currentState ->
                        currentState.map { dateGroup ->
                            val updatedNestedGroups = dateGroup.categoryGroups.map { nestedGroup ->
                                val updatedItems = nestedGroup.dataList.map { item ->
                                    if (item.selected) item.copy(selected = false) else item
                                }
                                nestedGroup.copy(dataList = updatedItems)
                            }
                            dateGroup.copy(categoryGroups = updatedNestedGroups)
                        }
                    }
                    updateUiState {
                        copy(
                            isLoading = false,
                            isSelectionEnabled = false,
                            totalCount = 0,
                            selectionSize = ""
                        )
                    }
                }
            }
        }
    }

    /**
     * Drops every selected item from both views; deleteSelected relies on this after marking
     * exactly the removed entries as selected.
     */
    private fun removeSelectedItems() {
        groupedState.update { currentMap ->
            currentMap.mapValues {
                it.value.filter { data -> !data.selected }
            }
        }
        listState.update { currentState ->
            currentState.map { dateGroup ->
                val updatedNestedGroups = dateGroup.categoryGroups.map { nestedGroup ->
                    val filteredItems = nestedGroup.dataList.filter { item -> !item.selected }
                    nestedGroup.copy(dataList = filteredItems)
                }
                dateGroup.copy(categoryGroups = updatedNestedGroups)
            }
        }
        updateUiState {
            copy(
                isSelectionEnabled = false,
                selectionSize = "",
                totalCount = 0,
                noFilesFound = groupedState.value.values.all { it.isEmpty() },
                isLoading = false
            )
        }
    }

    /**
     * Flips one item in groupedState, then recomputes the totals from every group rather than
     * adjusting them by one item. For example, with two selected items of 1000 and 500 bytes,
     * totalCount becomes 2 and the formatted size comes from 1500.
     */
    fun toggleItemSelection(groupKey: Int, itemIndex: Int) {
        groupedState.update { currentMap ->
            val itemList = currentMap[groupKey] ?: return@update currentMap

            if (itemIndex in itemList.indices) {
                val updatedItemList = itemList.mapIndexed { index, item ->
                    if (index == itemIndex) {
                        item.copy(selected = !item.selected)
                    } else {
                        item
                    }
                }

                // Copies the map instead of mutating it, so the StateFlow update sees a new value.
                currentMap.toMutableMap().apply { put(groupKey, updatedItemList) }
            } else {
                currentMap
            }
        }
        val selectedItems = groupedState.value.values
            .flatten()
            .filter { it.selected }
        val totalSize = selectedItems.sumOf { it.dataContent.size }
        updateUiState {
            copy(
                isSelectionEnabled = selectedItems.isNotEmpty(),
                selectionSize = bytesFormatter.format(totalSize, showUnit = true),
                totalCount = selectedItems.size
            )
        }
    }

    /**
     * Works like toggleItemSelection but on listState, addressed by date header, category group
     * and item position. Indices that are out of range match nothing, so the list is left as it
     * was.
     */
    fun toggleNestedItemSelection(headerIndex: Int, categoryGroupIndex: Int, contentIndex: Int) {
        listState.update { currentState ->
            currentState.mapIndexed { index, dateGroup ->
                if (index == headerIndex) {
                    val updatedNestedGroups =
                        dateGroup.categoryGroups.mapIndexed { nestedIndex, nestedGroup ->
                            if (nestedIndex == categoryGroupIndex) {
                                val updatedItems = nestedGroup.dataList.mapIndexed { itemIndex, item
                                    ->
                                    if (itemIndex == contentIndex) {
                                        item.copy(selected = !item.selected)
                                    } else {
                                        item
                                    }
                                }
                                nestedGroup.copy(dataList = updatedItems)
                            } else {
                                nestedGroup
                            }
                        }
                    dateGroup.copy(categoryGroups = updatedNestedGroups)
                } else {
                    dateGroup
                }
            }
        }

        // The totals here count only listState, so selections held only in groupedState are not
        // included.
        val allItems = listState.value.flatMap { dateGroup ->
            dateGroup.categoryGroups.flatMap { nestedGroup -> nestedGroup.dataList }
        }
        val selectedItems = allItems.filter { it.selected }
        val totalSize = selectedItems.sumOf { it.dataContent.size }

        updateUiState {
            copy(
                isSelectionEnabled = selectedItems.isNotEmpty(),
                totalCount = selectedItems.size,
                selectionSize = bytesFormatter.format(totalSize, showUnit = true)
            )
        }
    }

    // Newer Android versions need all-files access; older ones need write/read storage.
    private fun ensureStoragePermission(onGranted: () -> Unit) {
        viewModelScope.launch {
            // onGranted runs only when permission is already held; otherwise the user is sent to
            // the permission route and the pending deletion does not run.
            if (osVersionChecker.isAtLeastR()) {
                if (permissionManager.isGranted(PermissionType.MANAGE_STORAGE)) {
                    onGranted()
                } else {
                    emitAndSendEvent {
                        NavigationCommand.Navigate(ShareRoute.Permission(listOf(PermissionType.MANAGE_STORAGE)))
                    }
                }
            } else {
                if (permissionManager.isGranted(PermissionType.WRITE_STORAGE)) {
                    onGranted()
                } else {
                    emitAndSendEvent {
                        NavigationCommand.Navigate(ShareRoute.Permission(listOf(PermissionType.WRITE_STORAGE,PermissionType.READ_STORAGE)))
                    }
                }
            }
        }
    }

    // Returns false as soon as a file is missing or cannot be deleted.
    private fun deleteFiles(filePaths: List<String>): Boolean {
        for (path in filePaths) {
            val file = File(path)
            if (!file.exists() || !file.delete()) {
                return false
            }
        }
        // An empty list deletes nothing and reports success.
        return true
    }

    private fun dismissDialogs() {
        updateUiState {
            copy(dialogConfiguration = null)
        }
    }

    /**
     * Used by the Back action to navigate up one screen.
     */
    private fun idleAction(): NavigationCommand {
        return NavigationCommand.NavigateBack
    }

    /**
     * Collects the selected items on the calling thread, before the IO coroutine starts, so that
     * later selection changes do not alter what gets deleted.
     */
    private fun deleteSelected() {
        updateUiState {
            copy(isLoading = true)
        }
        // A true loading flag (set by SortByDate) takes the selection from the date/category list;
        // false takes it from the keyed groups.
        val filteredItem = if (loadingState.value) {
            listState.value.flatMap { dateGroup ->
                dateGroup.categoryGroups.flatMap { nestedGroup -> nestedGroup.dataList }
            }
        } else {
            groupedState.value.values.flatten()
        }.filter { it.selected }
            .map { it.dataContent }
        viewModelScope.launch(dispatcher.io) {
            val paths = filteredItem.map { it.path }

            // Each path is deleted on its own so one failure does not stop the rest. A path counts
            // as removed if it was deleted or no longer exists. A file that exists but cannot be
            // deleted is kept, for example two of three selected paths removed and the third left
            // in place.
            val removedPaths = paths.filter { deleteFiles(listOf(it)) || !File(it).exists() }.toSet()
            val removedItems = filteredItem.filter { it.path in removedPaths }

            // Only removed items are mapped and erased from the stored history, so records for
            // files that are kept stay in the store.
            val mappedItems = contentMapper.filterList(removedItems)
            transferredFileHistory.deleteFiles(mappedItems)
            // Marks exactly the removed entries as selected, so removeSelectedItems drops only those.
            groupedState.update { currentMap ->
                currentMap.mapValues { group ->
                    group.value.map { it.copy(selected = it.dataContent.path in removedPaths) }
                }
            }
            // Applies the same marking to listState, so both views drop the same paths and any
            // item whose deletion failed ends up deselected but still listed.
            listState.update { currentState ->
                currentState.map { dateGroup ->
                    dateGroup.copy(categoryGroups = dateGroup.categoryGroups.map { nestedGroup ->
                        nestedGroup.copy(dataList = nestedGroup.dataList.map {
                            it.copy(selected = it.dataContent.path in removedPaths)
                        })
                    })
                }
            }
            removeSelectedItems()
        }
    }

    /**
     * The dialog is wired to the confirm and cancel handlers below and is shown by putting its
     * configuration into the UI state.
     */
    private fun onDeleteClicked() {
        val dialogConfig = dialogProvider.buildDeleteDialog(
            onConfirm = ::onDeleteConfirmed,
            onDismiss = ::onDeleteCancelled
        )
        updateUiState {
            copy(dialogConfiguration = dialogConfig)
        }
    }

    /**
     * The dialog is closed first, so it does not stay on screen while the permission check or the
     * deletion runs.
     */
    private fun onDeleteConfirmed() {
        dismissDialogs()
        ensureStoragePermission {
            deleteSelected()
        }
    }

    private fun onDeleteCancelled() {
        dismissDialogs()
    }
}
