package com.zalrozo.beam.melnolia.presentation.file_explorer

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.navigation.NavController
import app.compose.text.FontWeightType
import app.compose.text.TextTypeface
import app.media.model.DirectoryModel
import app.ui.components3.WindowCategory
import app.ui.components3.WindowSize
import app.ui.components3.isCompact
import com.ramcosta.composedestinations.result.ResultBackNavigator
import kotlinx.coroutines.flow.filterNotNull

/** What the explorer screen reports to its view model. */
sealed interface FileExplorerEvent {
    data class FolderNameSubmitted(val name: String) : FileExplorerEvent
    data object ShowCreateFolderDialog : FileExplorerEvent
    data object RefreshList : FileExplorerEvent
    data object BackPressed : FileExplorerEvent
    data class AddNewFolder(val resultKey: String) : FileExplorerEvent
    data class DirectoryClick(val directory: DirectoryModel) : FileExplorerEvent
}

/** The explorer view model's own actions. */
sealed interface ExplorerEvent {
    data class Folder(val name: String, val path: String)
    data class CreateFolder(val name: String) : ExplorerEvent
    data class NewFolder(val name: String) : ExplorerEvent
    data class Open(val folder: Folder) : ExplorerEvent
    data object Up : ExplorerEvent
    data object Confirm : ExplorerEvent
    data object Ignore : ExplorerEvent
}

/** The screen's events as the view model's actions: a new folder is asked of the add-folder screen under the screen's result key. */
fun FileExplorerViewModel.onEvent(event: FileExplorerEvent) = onEvent(
    when (event) {
        is FileExplorerEvent.FolderNameSubmitted -> ExplorerEvent.NewFolder(event.name)
        is FileExplorerEvent.AddNewFolder -> ExplorerEvent.CreateFolder(event.resultKey)
        FileExplorerEvent.ShowCreateFolderDialog -> ExplorerEvent.CreateFolder(ADD_FOLDER_RESULT_KEY)
        is FileExplorerEvent.DirectoryClick -> ExplorerEvent.Open(ExplorerEvent.Folder(event.directory.name, event.directory.directoryPath))
        FileExplorerEvent.BackPressed -> ExplorerEvent.Up
        FileExplorerEvent.RefreshList -> ExplorerEvent.Open(ExplorerEvent.Folder(currentState.title, currentState.currentDirectoryPath))
    }
)

private const val ADD_FOLDER_RESULT_KEY = "add_new_folder_name_key"

/** Hands the explorer's chosen path back to the screen that opened it. */
typealias BackNavigator = ResultBackNavigator<String>

/** The explorer's sizes. */
class ExplorerDimens(
    val extraSmall: Dp = 4.dp, val small: Dp = 8.dp, val medium: Dp = 16.dp, val iconPadding: Dp = 8.dp,
    val iconSize: Dp = 40.dp, val buttonMinWidth: Dp = 200.dp, val listBottomPadding: Dp = 80.dp, val gridCellMinSize: Dp = 64.dp,
)

val MaterialThemeDimens = staticCompositionLocalOf { ExplorerDimens() }

internal val WindowSize.windowType: WindowCategory get() = category
internal fun WindowCategory.isCompactWidth() = isCompact()
internal fun WindowCategory.isWideLayout() = !isCompact()

/** A text of the explorer: its type style and weight. */
internal fun TextModel(text: String, type: TextTypeface, weight: FontWeightType, maxLines: Int, overflow: TextOverflow) =
    app.compose.text.TextModel(text, type, weight, maxLines = maxLines, overflow = overflow)

/** Keeps [observer] on [lifecycle] while the screen is shown. */
@Composable
internal fun LifecycleEventsEffect(observer: LifecycleObserver, lifecycle: Lifecycle) {
    DisposableEffect(lifecycle, observer) {
        lifecycle.addObserver(observer)
        onDispose { lifecycle.removeObserver(observer) }
    }
}

/** Delivers, once, the value a screen opened from here left under [key] in this entry's saved state. */
@Composable
internal fun NavigationResultEffect(navController: NavController, key: String, onResult: (String) -> Unit) {
    val handle = navController.currentBackStackEntry?.savedStateHandle ?: return
    LaunchedEffect(handle, key) {
        handle.getStateFlow<String?>(key, null).filterNotNull().collect {
            handle.remove<String>(key)
            onResult(it)
        }
    }
}
