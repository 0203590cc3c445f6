package com.zalrozo.beam.clone.presentation.sender_dashboard

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewModelScope
import app.capability2.ApkItem
import app.ui.components3.ExtendedWindowCategory
import app.ui.components3.WindowCategory
import app.ui.components3.WindowSize
import app.ui.util.NavigationCommand
import com.zalrozo.beam.clone.presentation.sender_dashboard.add_extension.AddExtensionUiAction
import kotlinx.coroutines.flow.SharedFlow
import senderstate.SenderDashboardUiState
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import java.util.WeakHashMap

// The file-type picker's calls (CustomFiles), on the dashboard's view model and the picker's own parts.

/** The dashboard's events under the name the picker gives them. */
typealias DashboardEvent = SenderDashboardEvents

/** "All" ticked or unticked: every file type follows. */
fun SenderDashboardEvents.Companion.SelectAll(enabled: Boolean): SenderDashboardEvents = SenderDashboardEvents.FlagEnabled(enabled)

/** The add-extension sheet went away unsaved. */
val SenderDashboardEvents.Companion.ResetEvent: SenderDashboardEvents get() = SenderDashboardEvents.DismissAddNewFileExtension

/** What the picker shows: the file types being picked (the dashboard's editable copy) and whether the add-extension sheet is up. */
data class FileTypesUiState(val capabilities: List<ApkItem>, val showAddExtension: Boolean)

private val fileTypesStates = WeakHashMap<SenderDashboardViewModel, StateFlow<FileTypesUiState>>()

private fun SenderDashboardUiState.toFileTypesUiState() = FileTypesUiState(editableFiles, showAddExtensionDialog)

/** The picker's state, read from the dashboard's (one flow for each view model). */
fun SenderDashboardViewModel.getState(): StateFlow<FileTypesUiState> = synchronized(fileTypesStates) {
    fileTypesStates.getOrPut(this) {
        state.map { it.toFileTypesUiState() }.stateIn(viewModelScope, SharingStarted.Eagerly, state.value.toFileTypesUiState())
    }
}

fun SenderDashboardViewModel.getEvents(): SharedFlow<NavigationCommand> = events

fun SenderDashboardViewModel.onAddExtensionAction(action: AddExtensionUiAction) = handleAddExtensionAction(action)

internal suspend fun EventCollector.emit(event: NavigationCommand) = invoke(event)

fun WindowSize.deviceLayoutOf(): ExtendedWindowCategory = extendedCategory

fun WindowSize.windowCategoryOf(): WindowCategory = category

private typealias SelectableTiles = SelectableItemsContent
private typealias AddTile = AddExtensionItemContent

/** A file type's tile in the picker's grid, at [index] of [extensions]. */
@Composable
internal fun LazyGridItemScope.SelectableItemsContent(
    windowCategory: WindowCategory,
    extensions: List<ApkItem>,
    onEvent: (SenderDashboardEvents) -> Unit,
    index: Int,
) = SelectableTiles(windowCategory, extensions, onEvent).renderItem(this, index)

/** The grid's first tile, which opens the add-extension sheet. */
@Composable
internal fun LazyGridItemScope.AddExtensionItemContent(
    windowCategory: WindowCategory,
    onEvent: (SenderDashboardEvents) -> Unit,
) = AddTile(windowCategory, onEvent).renderItem(this)

@Composable
fun CustomExtensionItem(windowCategory: WindowCategory, customFilesCapabilityData: ApkItem, onClick: () -> Unit) =
    CustomExtensionItem(Modifier, windowCategory, customFilesCapabilityData, onClick)

@Composable
fun CustomExtensionItemSquare(windowCategory: WindowCategory, customFilesCapabilityData: ApkItem, onClick: () -> Unit) =
    CustomExtensionItemSquare(Modifier, windowCategory, customFilesCapabilityData, onClick)
