package app.messages

import androidx.compose.runtime.Composable
import app.media7.MediaState
import app.ui.components3.WindowSize
import app.ui.util.NavigationCommand
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.zalrozo.beam.melnolia.presentation.media_list.MediaListAction
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration
import com.zalrozo.storage.engine.api.old.model.MediaEntity
import kotlinx.coroutines.flow.Flow
import preview.PreviewScreen

/**
 * The messages' media one at a time, opened at the media [side] names: the storage preview under
 * the names the messages list gives it. The tapped media's select, favourite and details actions
 * go to [onMediaMenu], [onMediaInfo] and [onUiClicked]; the move-to-lock action shows only when
 * [openMediaInGalleryEnabled].
 */
@Composable
fun MessagesPreviewScreen(
    navigator: DestinationsNavigator,
    windowSize: WindowSize,
    gridConfig: DialogConfiguration?,
    selectionModeEnabled: Boolean,
    atLeastAndroid11: Boolean,
    openMediaInGalleryEnabled: Boolean,
    uiList: List<MediaEntity>,
    events: Flow<NavigationCommand>,
    side: Long,
    onMediaMenu: (MediaEntity) -> Unit,
    onMediaInfo: (MediaEntity) -> Unit,
    onUiClicked: (MediaEntity) -> Unit,
    handleEvent: (MediaListAction) -> Unit,
) {
    PreviewScreen(
        navigator = navigator,
        windowSize = windowSize,
        dialogConfiguration = gridConfig,
        selectionModeEnabled = selectionModeEnabled,
        atLeastAndroid11 = atLeastAndroid11,
        lockFolderAvailable = openMediaInGalleryEnabled,
        mediaList = uiList,
        events = events,
        currentMediaId = side,
        onItemSelected = onMediaMenu,
        onItemFavorite = onMediaInfo,
        onItemEdit = onUiClicked,
        sendEvent = handleEvent,
    )
}

/** The preview's names of the messages state. */
val MediaState.atLeastAndroid11: Boolean get() = isAtLeastAndroid11

val MediaState.selectionModeEnabled: Boolean get() = isSelectionModeEnabled
